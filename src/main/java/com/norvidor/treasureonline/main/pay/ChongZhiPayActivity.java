/*
 * Runs a top-up in two steps through one Handler. A background thread calls the payment SDK and
 * posts its result string as SDK_PAY; on a paid status, a form POST is sent, and its answer comes
 * back as CHONG_ZHI, or as ERROR if it fails. The amount is saved in price before payment so both
 * steps use the same figure. The pay button stays disabled from the start of a payment until a
 * failure or a successful finish.
 */
package com.norvidor.treasureonline.main.pay;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alipay.sdk.app.PayTask;
import com.norvidor.treasureonline.activity.BaseActivity;
import com.norvidor.treasureonline.app.AppContext;
import com.norvidor.treasureonline.bean.UserBean;
import com.norvidor.treasureonline.config.NetMes;
import com.norvidor.treasureonline.net.interf.HttpUtil;
import com.norvidor.treasureonline.utils.JsonHelpUtils;
import com.norvidor.treasureonline.utils.RequestParams;
import com.norvidor.treasureonline.utils.ToastUtils;
import com.taldazo.treasureonline.R;

/**
 * 充值：输入金额，经支付 SDK 付款；付款成功 (resultStatus 9000) 后请求 URL_CHONG_ZHI 给余额入账，
 * 用返回的用户更新本地用户。未付款不入账。
 */
public class ChongZhiPayActivity extends BaseActivity {
	/** 支付 SDK 的结果 */
	private static final int SDK_PAY = 1;

	private EditText priceET;
	private Button payBT;
	/**
	 * Set in pay() before the SDK call and read again when crediting, so the credited amount
	 * matches the amount paid.
	 */
	private String price;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		settitleText("充值");
		setContentView(R.layout.activity_chong_zhi);
		priceET = (EditText) findViewById(R.id.chong_zhi_et_price);
		payBT = (Button) findViewById(R.id.chong_zhi_bt_pay);
		payBT.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pay();
			}
		});
	}

	private void pay() {
		// userPrice 是整数元，充值金额也只收正整数
		int amount = 0;
		try {
			// A blank field, non-numeric text or a value beyond int range throws and falls back to
			// 0, which the check below rejects; "50" passes, while "12.5" and "-3" do not.
			amount = Integer.parseInt(priceET.getText().toString().trim());
		} catch (NumberFormatException e) {
			amount = 0;
		}
		if (amount <= 0) {
			ToastUtils.ToastShort("请输入充值金额");
			return;
		}
		// Checked before the button is disabled, so a refused attempt leaves the button usable.
		final UserBean user = AppContext.getInstance().getLoginUser();
		if (user == null) {
			ToastUtils.ToastShort("请先登录");
			return;
		}
		price = String.valueOf(amount);
		// Stays disabled until the Handler re-enables it or the activity finishes, so a second tap
		// cannot start a parallel payment.
		payBT.setEnabled(false);
		final String orderInfo = "subject=充值&total_fee=" + price + "&user_id=" + user.getUserId();
		// 支付调用会阻塞，不能在主线程执行
		new Thread() {
			@Override
			public void run() {
				String result = new PayTask(ChongZhiPayActivity.this).pay(orderInfo);
				// The result goes to the main thread through the Handler because views may only be
				// touched there.
				handler.obtainMessage(SDK_PAY, result).sendToTarget();
			}
		}.start();
	}

	/**
	 * "resultStatus={9000};memo={…};result={…}" 中 resultStatus 的值
	 */
	private static String resultStatus(String result) {
		// Null or malformed input returns "", which never equals "9000", so any result that cannot
		// be parsed counts as unpaid; "resultStatus={9000};memo={}" returns "9000", cut at the
		// first closing brace.
		if (result == null) {
			return "";
		}
		String key = "resultStatus={";
		int start = result.indexOf(key);
		if (start < 0) {
			return "";
		}
		start += key.length();
		int end = result.indexOf('}', start);
		return end < 0 ? "" : result.substring(start, end);
	}

	/**
	 * Created in a field initializer on the main thread along with the activity, so every message
	 * kind below is handled on that thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY:
				// For example, "resultStatus={6001};memo={...}" yields "6001", so the else branch
				// re-enables the button and nothing is credited.
				if ("9000".equals(resultStatus((String) msg.obj))) {
					// 已付款：给余额入账
					UserBean user = AppContext.getInstance().getLoginUser();
					// Sends the user id and the saved price; the answer returns to this same
					// Handler as NetMes.CHONG_ZHI, or as NetMes.ERROR on failure.
					RequestParams params = new RequestParams();
					params.put("user_id", user.getUserId());
					params.put("price", price);
					showDialog();
					HttpUtil.httpUrlConnection(NetMes.URL_CHONG_ZHI, params,
							new HttpUtil.PostJsonHttpResposceHandler(handler, NetMes.CHONG_ZHI, "充值"));
				} else {
					payBT.setEnabled(true);
					ToastUtils.ToastShort("支付未完成");
				}
				break;
			case NetMes.CHONG_ZHI:
				closeDialog();
				// A body that parses into a user means the credit went through; that user replaces
				// the local copy so the new balance shows.
				UserBean user = JsonHelpUtils.analysisUser(msg.obj.toString());
				if (user != null) {
					AppContext.getInstance().update(user);
					ToastUtils.ToastShort("充值成功");
					setResult(RESULT_OK);
					finish();
				} else {
					payBT.setEnabled(true);
					String returnMsg = JsonHelpUtils.returnMessage(msg.obj.toString());
					ToastUtils.ToastShort(returnMsg.isEmpty() ? "充值失败" : returnMsg);
				}
				break;
			// Posted by HttpUtil on a transport failure or a non-200 answer; msg.obj is not set in
			// that case.
			case NetMes.ERROR:
				closeDialog();
				payBT.setEnabled(true);
				ToastUtils.ToastShort(getResources().getString(R.string.net_request_fail));
				break;
			default:
				break;
			}
		}
	};
}
