/*
 * Shows a completed-order detail screen for the item named by the "goods_id" extra and lets the
 * user ask for a refund. onCreate hides every base-layout section except the fourth divider line
 * and the fifth section, makes the first button a gray status and the second a red action, stores
 * goods_id in a field, then fetches the item detail through getTreasure. The refund button posts
 * goods_id through HttpUtil. Both replies arrive at handler, which fills the screen from the
 * detail reply or toasts the server's message for the refund.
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

public class InfoFbYiWanChengActivity extends BaseShaiBaoTreasureActivity {

	private BaoBeiBean baoBeiBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		settitleText("订单详情");
		init();
		initMyData();
		// Kept in a field rather than a local because the refund click listener reads it later.
		// Assigning it after initMyData is enough, since the listener only reads it when clicked.
		goods_id = getIntent().getStringExtra("goods_id");

		showDialog();
		getTreasure(NetMes.URL_BAO_BEI_XIAN_GQIN, goods_id, NetMes.BAO_BEI_XIANG_QING,
				"首页-宝贝详情-晒宝-请求", handler);
	}

	private void initMyData() {
		getBtnOther1().setText("交易完成");
		getBtnOther1().setTextColor(getResources().getColor(R.color.white));
		getBtnOther1().setBackgroundResource(
				R.drawable.drawable_chosejianbao_graybutton);
		getBtnOther2().setText("这是假货，申请退款");
		getBtnOther2().setTextColor(getResources().getColor(R.color.white));
		getBtnOther2().setBackgroundResource(
				R.drawable.drawable_chosejianbao_redbutton);
		getBtnOther2().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Connectivity is checked at click time, so with no network nothing is sent and
				// only a toast appears. No progress dialog is opened for this request, though
				// handler still calls closeDialog when the reply comes.
				if (NetUtil.isNetConnected()) {
					RequestParams params = new RequestParams();
					params.put("goods_id", goods_id);
					// PostJsonHttpResposceHandler passes the reply to handler tagged with
					// WO_DE_FA_BU_YI_WAN_CHENG_TUI_KUAN, so it lands in that case of
					// handleMessage, together with a descriptive label.
					HttpUtil.getInstance().sendHttpRequest(
							NetMes.URL_WO_DE_FA_BU_YI_WAN_CHENG_TUI_KUAN,
							params,
							new HttpUtil.PostJsonHttpResposceHandler(handler,
									NetMes.WO_DE_FA_BU_YI_WAN_CHENG_TUI_KUAN,
									"我的晒宝-我的购买-申请退款"));
				} else {
					ToastUtils.ToastShort(getResources().getString(
							R.string.net_check));
				}

			}
		});
	}
	/**
	 * Null until onCreate reads the Intent extra.
	 */
	private String goods_id;

	private void init() {
		getRootAddress().setVisibility(View.GONE);
		getRootWuLiu().setVisibility(View.GONE);
		getvLine1().setVisibility(View.GONE);
		getvLine2().setVisibility(View.GONE);
		getvLine3().setVisibility(View.GONE);
		getvLine4().setVisibility(View.VISIBLE);
		getRoot4().setVisibility(View.GONE);
		getRoot5().setVisibility(View.VISIBLE);
	}

	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			closeDialog();
			switch (msg.what) {
			case NetMes.BAO_BEI_XIANG_QING:
				String dataString = (String) msg.obj;
				if (!TextUtils.isEmpty(dataString)) {
					baoBeiBean = JsonHelpUtils.analysisBaoBeiXQ(dataString);
					initData(baoBeiBean);
					settitleText(baoBeiBean.getGoods_type() + "-"
							+ baoBeiBean.getGoods_name());
				}
				break;
			
			case NetMes.WO_DE_FA_BU_YI_WAN_CHENG_TUI_KUAN:
				// The reply is reduced to a ReturnSimpleBean, and only its return message is used.
				ReturnSimpleBean simpleBean = JsonHelpUtils
						.analysisSimpleBean((String) msg.obj);
				// The toast shows the server's message as-is, so acceptance and refusal are
				// reported the same way and the screen stays open either way.
				ToastUtils.ToastShort(simpleBean.getReturnMsg());
				break;
			case NetMes.ERROR:
				ToastUtils.ToastShort(getResources().getString(
						R.string.net_request_fail));
				break;
			}
		}
	};

}
