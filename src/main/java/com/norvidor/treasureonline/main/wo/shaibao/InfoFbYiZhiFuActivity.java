/*
 * Shows a paid-order detail screen for the item in the "goods_id" extra and lets the seller record
 * shipment. onCreate sets which base-layout sections are visible, turns the first button into a
 * red action and starts the detail fetch through getTreasure. Pressing the button opens a dialog
 * for a courier name and a tracking number, and confirming sends both with goods_id through
 * jltOrderSendRequest. handler fills the screen from the detail reply. For the shipment reply it
 * toasts the outcome, broadcasts UPDATA_WOSHAIBAOLIST with goods_id on success, and finishes the
 * activity in both outcomes.
 */
package com.norvidor.treasureonline.main.wo.shaibao;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.norvidor.treasureonline.activity.BaseShaiBaoTreasureActivity;
import com.norvidor.treasureonline.bean.BaoBeiBean;
import com.norvidor.treasureonline.config.BroadcastAction;
import com.norvidor.treasureonline.config.NetMes;
import com.norvidor.treasureonline.utils.JsonHelpUtils;
import com.norvidor.treasureonline.utils.RequestParams;
import com.norvidor.treasureonline.utils.ToastUtils;
import com.taldazo.treasureonline.R;

public class InfoFbYiZhiFuActivity extends BaseShaiBaoTreasureActivity {

	private BaoBeiBean baoBeiBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		settitleText("订单详情");
		init();
		initMyData();
		goods_id = getIntent().getStringExtra("goods_id");

		showDialog();
		getTreasure(NetMes.URL_BAO_BEI_XIAN_GQIN, goods_id, NetMes.BAO_BEI_XIANG_QING,
				"首页-宝贝详情-晒宝-请求", handler);
	}

	private void initMyData() {
		getBtnOther1().setText("发货");
		getBtnOther1().setTextColor(getResources().getColor(R.color.white));
		getBtnOther1().setBackgroundResource(
				R.drawable.drawable_chosejianbao_redbutton);
		getBtnOther1().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog layout is inflated afresh on every click, so each dialog starts with
				// empty fields and the final EditText references belong to that one dialog.
				final View view = View.inflate(InfoFbYiZhiFuActivity.this,
						R.layout.lay_alertdialog_give_wuliu, null);
				final EditText etWuLiu = (EditText) view
						.findViewById(R.id.lay_alert_et_kuai_di_ming_cheng);
				final EditText etKuaiDiDan = (EditText) view
						.findViewById(R.id.lay_alert_et_kuai_di_dan_hao);
				new AlertDialog.Builder(InfoFbYiZhiFuActivity.this).setView(view)
						.setPositiveButton("确认发货", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								String orderWuliu = etWuLiu.getText().toString()
										.trim();
								String orderWuliuId = etKuaiDiDan.getText()
										.toString().trim();
								// Both values are trimmed first, so whitespace-only input counts
								// as empty. Returning here still lets the positive button dismiss
								// the dialog, so the user must press the action button again and
								// re-enter both fields.
								if (TextUtils.isEmpty(orderWuliu)
										|| TextUtils.isEmpty(orderWuliuId)) {
									ToastUtils.ToastShort(getResources()
											.getString(
													R.string.error_info_wu_liu));
									return;
								}
								RequestParams params = new RequestParams();
								params.put("goods_id", goods_id);
								params.put("order_logistic", orderWuliu);
								params.put("order_logistic_id", orderWuliuId);

								// The progress dialog shown here is closed by handler's
								// closeDialog when the shipment reply or an error message arrives.
								showDialog();
								jltOrderSendRequest(NetMes.URL_WDJL_ORDER_SEND,
										params, NetMes.WDJL_WDJL_ORDER_SEND,
										"我的捡漏-（买家）已支付-卖家发货", handler);
							}
						}).setNegativeButton("取消发货", null).create().show();
			}
		});
	}

	/**
	 * onCreate overwrites this default with the Intent extra, which is null when the extra is
	 * absent.
	 */
	private String goods_id = "";
	private void init() {
		getRootAddress().setVisibility(View.VISIBLE);
		getRootWuLiu().setVisibility(View.GONE);
		getvLine1().setVisibility(View.GONE);
		getvLine2().setVisibility(View.VISIBLE);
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
			case NetMes.WDJL_WDJL_ORDER_SEND:
				// analysisSimple reduces the reply text to a single success flag that picks which
				// branch runs.
				if (JsonHelpUtils.analysisSimple(msg.obj.toString())) {
					ToastUtils.ToastShort(getResources().getString(
							R.string.order_info_fahuo_status));
					Intent intent = new Intent(BroadcastAction.UPDATA_WOSHAIBAOLIST);
					// The broadcast carries goods_id under the same key this screen was opened
					// with.
					intent.putExtra("goods_id", goods_id);
					sendBroadcast(intent);
					InfoFbYiZhiFuActivity.this.finish();
				} else {
					ToastUtils.ToastShort(getResources().getString(
							R.string.str_info_server_exception));
					// On failure the screen also closes after the toast, so shipment must be
					// retried from a freshly opened screen.
					InfoFbYiZhiFuActivity.this.finish();
				}
				break;
			case NetMes.ERROR:
				ToastUtils.ToastShort(getResources().getString(
						R.string.net_request_fail));
				break;
			}
		}
	};

}
