/*
 * Shows the detail page of a shipped order and lets the buyer confirm receipt. onCreate sets up
 * the sections and the confirm button, reads goods_id from the launching Intent, opens a progress
 * dialog and requests the item detail. Both the detail reply and the confirmation reply come back
 * to the shared handler, which dispatches on msg.what. A successful confirmation broadcasts
 * UPDATA_WOSHAIBAOLIST and closes the page. A reply that fails to parse as success also closes it,
 * while a network error leaves it open.
 */
package com.norvidor.treasureonline.main.wo.shaibao;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.norvidor.treasureonline.activity.BaseShaiBaoTreasureActivity;
import com.norvidor.treasureonline.bean.BaoBeiBean;
import com.norvidor.treasureonline.config.BroadcastAction;
import com.norvidor.treasureonline.config.NetMes;
import com.norvidor.treasureonline.utils.JsonHelpUtils;
import com.norvidor.treasureonline.utils.RequestParams;
import com.norvidor.treasureonline.utils.ToastUtils;
import com.taldazo.treasureonline.R;

/**
 * 订单详情--->已发货（确认收货）
 */
public class InfoGmYiFaHuoActivity extends BaseShaiBaoTreasureActivity {

    /**
     * Stays null until the detail reply is parsed in the handler.
     */
    private BaoBeiBean baoBeiBean;

    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs before the switch for every message, so the dialog opened before a request is
            // dismissed whatever the outcome, including message codes not handled below.
            closeDialog();
            switch (msg.what) {
                case NetMes.WDJL_WDJL_ORDER_RECEIVE://确认收货
                    // analysisSimple decides success from the reply text, and msg.obj must be
                    // non-null here for toString to work.
                    if (JsonHelpUtils.analysisSimple(msg.obj.toString())) {
                        ToastUtils.ToastShort(getResources().getString(R.string.order_info_wan_cheng_status));
                        // The broadcast carries this order's id as the extra "goods_id".
                        Intent intent = new Intent(BroadcastAction.UPDATA_WOSHAIBAOLIST);
                        intent.putExtra("goods_id", goods_id);
                        sendBroadcast(intent);
                        finish();
                    } else {
                        ToastUtils.ToastShort(getResources().getString(R.string.str_info_server_exception));
                        finish();
                    }
                    break;
                case NetMes.ERROR://网络请求失败
                    // Unlike the receipt case, the page stays open after a network failure, so
                    // confirm can be pressed again.
                    ToastUtils.ToastShort(getResources().getString(R.string.net_request_fail));
                    break;
                case NetMes.BAO_BEI_XIANG_QING://宝贝详情
                    String dataString = (String) msg.obj;
                    // A null or empty reply is skipped, leaving the page without detail data and
                    // with the initial title.
                    if (!TextUtils.isEmpty(dataString)) {
                        baoBeiBean = JsonHelpUtils.analysisBaoBeiXQ(dataString);
                        initData(baoBeiBean);
                        // For type "A" and name "B" the title becomes "A-B", replacing the initial
                        // order-detail title.
                        settitleText(baoBeiBean.getGoods_type() + "-" + baoBeiBean.getGoods_name());
                    }
                    break;
            }
        }
    };

    /**
     * Replaced in onCreate by the Intent extra, which is null when the extra is absent. The
     * handler and the click listener read it when they run, so they see that value.
     */
    private String goods_id="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settitleText("订单详情");
        // Layout and button are set up before the request is sent, so they are ready before any
        // reply reaches the handler.
        init();
        intMyData();

        //请求宝贝详情
        goods_id = getIntent().getStringExtra("goods_id");
        showDialog();
        getTreasure(NetMes.URL_BAO_BEI_XIAN_GQIN, goods_id, NetMes.BAO_BEI_XIANG_QING, "首页-宝贝详情-晒宝-请求", handler);
    }

    /**
     * 初始化数据
     */
    private void intMyData() {
        getBtnOther1().setText("确认收货");
        getBtnOther1().setTextColor(getResources().getColor(R.color.white));
        getBtnOther1().setBackgroundResource(R.drawable.drawable_chosejianbao_redbutton);
        getBtnOther1().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog();
                RequestParams requestParams = new RequestParams();
                requestParams.put("goods_id", goods_id);
                // Each tap opens the dialog and sends a new receipt request keyed on goods_id. Its
                // reply reaches the handler under WDJL_WDJL_ORDER_RECEIVE.
                jltOrderReceiveRequest(NetMes.URL_WDJL_ORDER_RECEIVE, requestParams, NetMes.WDJL_WDJL_ORDER_RECEIVE, "我的捡漏-（卖家）发货-买家收货", handler);
            }
        });

    }

    /**
     * 控件显示与隐藏
     */
    private void init() {
        getRootAddress().setVisibility(View.VISIBLE);
        getRootWuLiu().setVisibility(View.VISIBLE);
        getvLine1().setVisibility(View.VISIBLE);
        getvLine2().setVisibility(View.GONE);
        getvLine3().setVisibility(View.VISIBLE);
        getvLine4().setVisibility(View.VISIBLE);
        getRoot4().setVisibility(View.GONE);
        getRoot5().setVisibility(View.VISIBLE);
    }
}
