/*
 * Shows the detail page of a completed order. It has a gray "trade complete" button that only
 * shows a toast, and a red button that requests a refund as fake goods. onCreate sets up the views
 * and buttons, reads goods_id from the launching Intent and requests the item detail while a
 * progress dialog is shown. The handler fills the page from the detail reply. The refund request
 * goes straight through HttpUtil after its own connectivity check. Its reply is parsed into a
 * ReturnSimpleBean whose message is shown, and then the page closes.
 */
package com.norvidor.treasureonline.main.wo.shaibao;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.norvidor.treasureonline.activity.BaseShaiBaoTreasureActivity;
import com.norvidor.treasureonline.bean.BaoBeiBean;
import com.norvidor.treasureonline.bean.ReturnSimpleBean;
import com.norvidor.treasureonline.config.NetMes;
import com.norvidor.treasureonline.net.interf.HttpUtil;
import com.norvidor.treasureonline.utils.JsonHelpUtils;
import com.norvidor.treasureonline.utils.NetUtil;
import com.norvidor.treasureonline.utils.RequestParams;
import com.norvidor.treasureonline.utils.ToastUtils;
import com.taldazo.treasureonline.R;

/**
 * 订单详情--->交易完成
 */

public class InfoGmYiWanChengActivity extends BaseShaiBaoTreasureActivity {
    /**
     * Stays null until the detail reply is parsed in the handler.
     */
    private BaoBeiBean baoBeiBean;
    /**
     * Set in onCreate from the Intent extra and null if that extra is absent. The refund listener
     * reads it when clicked, so it uses that value.
     */
    String goods_id;

    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs for every message before dispatch, so the dialog opened for the detail request
            // is dismissed on success or error alike.
            closeDialog();

            switch (msg.what) {
                case NetMes.WO_DE_FA_BU_YI_WAN_CHENG_TUI_KUAN://申请退款
                    // Success and failure are not told apart here: the server's returnMsg is shown
                    // in either case and the page finishes.
                    ReturnSimpleBean simpleBean = JsonHelpUtils.analysisSimpleBean((String) msg.obj);
                    ToastUtils.ToastShort(simpleBean.getReturnMsg());
                    finish();
                    break;
                case NetMes.ERROR://网络请求失败
                    // The page stays open after a network failure.
                    ToastUtils.ToastShort(getResources().getString(R.string.net_request_fail));
                    break;
                case NetMes.BAO_BEI_XIANG_QING://宝贝详情
                    String dataString = (String) msg.obj;
                    // A null or empty reply is skipped, leaving the page without detail data and
                    // with the initial title.
                    if (!TextUtils.isEmpty(dataString)) {
                        baoBeiBean = JsonHelpUtils.analysisBaoBeiXQ(dataString);
                        initData(baoBeiBean);
                        // For type "A" and name "B" the title becomes "A-B".
                        settitleText(baoBeiBean.getGoods_type() + "-" + baoBeiBean.getGoods_name());
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settitleText("订单详情");
        // Views and buttons are set up before the request is sent, so they are ready before any
        // reply reaches the handler.
        init();
        initMyData();

        //请求数据
        goods_id = getIntent().getStringExtra("goods_id");
        showDialog();
        getTreasure(NetMes.URL_BAO_BEI_XIAN_GQIN, goods_id, NetMes.BAO_BEI_XIANG_QING, "首页-宝贝详情-晒宝-请求", handler);
    }

    /**
     * 初始化数据
     */
    private void initMyData() {
        getBtnOther1().setText("交易完成");
        getBtnOther1().setTextColor(getResources().getColor(R.color.white));
        getBtnOther1().setBackgroundResource(R.drawable.drawable_chosejianbao_graybutton);
        getBtnOther1().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This button only repeats the status as a toast and sends no request.
                ToastUtils.ToastShort("交易完成");
            }
        });

        getBtnOther2().setText("这是假货，申请退款");
        // init, which runs first, has already made this button visible. Setting it again here
        // keeps the button shown if the two calls are reordered.
        getBtnOther2().setVisibility(View.VISIBLE);
        getBtnOther2().setTextColor(getResources().getColor(R.color.white));
        getBtnOther2().setBackgroundResource(R.drawable.drawable_chosejianbao_redbutton);
        getBtnOther2().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When offline, nothing is sent and only the check-network toast appears.
                if (NetUtil.isNetConnected()) {
                    RequestParams params = new RequestParams();
                    params.put("goods_id", goods_id);
                    // The handler and code passed here are what the refund case in handler is
                    // keyed on. No dialog is opened for this request.
                    HttpUtil.getInstance().sendHttpRequest(NetMes.URL_WO_DE_FA_BU_YI_WAN_CHENG_TUI_KUAN, params,
                            new HttpUtil.PostJsonHttpResposceHandler(handler, NetMes.WO_DE_FA_BU_YI_WAN_CHENG_TUI_KUAN, "我的晒宝-我的购买-申请退款"));
                } else {
                    ToastUtils.ToastShort(getResources().getString(R.string.net_check));
                }
            }
        });

    }

    /**
     * 控件显示与隐藏
     */
    private void init() {
        getRootAddress().setVisibility(View.VISIBLE);
        getRootWuLiu().setVisibility(View.GONE);
        getvLine1().setVisibility(View.GONE);
        getvLine2().setVisibility(View.VISIBLE);
        getvLine3().setVisibility(View.GONE);
        getvLine4().setVisibility(View.VISIBLE);
        getRoot4().setVisibility(View.GONE);
        getRoot5().setVisibility(View.VISIBLE);
        getBtnOther2().setVisibility(View.VISIBLE);

    }

}
