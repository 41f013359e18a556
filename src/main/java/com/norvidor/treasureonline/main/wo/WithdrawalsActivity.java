/*
 * Lets the logged-in user withdraw part of their balance to an Alipay account. init shows the
 * balance held by the stored login user, and the button listener checks the form, compares the
 * amount with that balance and posts the request. The HTTP callback turns each outcome into a
 * Message for handler, which closes the progress dialog and then reports the result or finishes
 * the screen.
 */
package com.norvidor.treasureonline.main.wo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.norvidor.treasureonline.activity.BaseActivity;
import com.norvidor.treasureonline.app.AppContext;
import com.norvidor.treasureonline.bean.UserBean;
import com.norvidor.treasureonline.config.BroadcastAction;
import com.norvidor.treasureonline.config.NetMes;
import com.norvidor.treasureonline.net.interf.HttpCallbackListener;
import com.norvidor.treasureonline.net.interf.HttpUtil;
import com.norvidor.treasureonline.utils.JsonHelpUtils;
import com.norvidor.treasureonline.utils.RequestParams;
import com.norvidor.treasureonline.utils.ToastUtils;
import com.taldazo.treasureonline.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现
 */
public class WithdrawalsActivity extends BaseActivity{
	
	private TextView priceTV; //剩余金额
	private EditText withmoneyET; //提现金额ET
	private EditText nameET; //姓名
	private EditText numberET; //账号
	private Button withmoneyBT; //提现
	AppContext app;
	
	/**
	 * These are the what codes sent from the HTTP callback to handler: SUCCESS finishes the
	 * screen, FAIL shows the server's returnMsg, and ERRO shows a fixed network error text.
	 */
	private static final int SUCCESS = 1001; // 访问网络成功
	private static final int FAIL = 1002; // 访问网络失败
	private static final int ERRO = 1003; // 网络连接失败

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		settitleText("提现");
		setContentView(R.layout.activity_withdrawals);
		init();
		click();
	}
	
	private void init(){
		priceTV = (TextView) findViewById(R.id.withdrawals_tv_price);
		withmoneyET = (EditText) findViewById(R.id.withdrawals_et_money);
		nameET = (EditText) findViewById(R.id.withdrawals_et_name);
		numberET = (EditText) findViewById(R.id.withdrawals_et_number);
		withmoneyBT = (Button) findViewById(R.id.withdrawals_bt_withmoney);
		app = (AppContext)getApplication();
		
		// The balance is rendered in red through Html.fromHtml and is read only once here, so it
		// does not change while this screen stays open.
		Spanned span = Html.fromHtml("当前余额：￥<font color=\"red\">" + app.getLoginUser().getUserPrice() + "</font>");
		priceTV.setText(span);
	}
	
	private void click(){
		withmoneyBT.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The checks run in this order, and the first one that fails shows its toast and
				// stops: empty amount, non-integer amount, empty name, empty account.
				if (withmoneyET.getText().toString().isEmpty()) {
					ToastUtils.ToastShort("金额不能为空");
				} else if (!WithdrawalsActivity.IsIntNumber(withmoneyET.getText().toString())){
					ToastUtils.ToastShort("金额必须为整数");
				} else if (nameET.getText().toString().isEmpty()) {
					ToastUtils.ToastShort("姓名不能为空");
				} else if (numberET.getText().toString().isEmpty()) {
					ToastUtils.ToastShort("支付宝账号不能为空");
				} else {
					// Both values are parsed as whole numbers. With a balance of "50", an input of
					// "50" passes and sends the request, while "51" falls through to the toast in
					// the else branch.
					long price = Long.parseLong(app.getLoginUser().getUserPrice());
					long withmoney = Long.parseLong(withmoneyET.getText().toString());
					if (withmoney<=price) {
						RequestParams params = new RequestParams();
						params.put("user_id", app.getLoginUser().getUserId());
						params.put("alipay_name", nameET.getText().toString());
						params.put("alipay_account", numberET.getText().toString());
						// withdraw_price is sent as the text the user typed, which IsIntNumber has
						// already accepted.
						params.put("withdraw_price", withmoneyET.getText().toString());
						// The dialog opened here is closed in handleMessage whatever the outcome,
						// so every callback path has to send exactly one message.
						showDialog();
						HttpUtil.httpUrlConnection(NetMes.URL_WITHDRAW, params, new HttpCallbackListener() {
							@Override
							public void onFinish(String response) {
								try {
									JSONObject json = new JSONObject(response);
									// A returnCode of "0" counts as success. The same response
									// carries the user record, and app.longin stores it as the new
									// login user.
									if (json.getString("returnCode").equals("0")) {
										UserBean user = JsonHelpUtils.analysisUser(response);
										app.longin(user);
										Message msg = new Message();
										msg.what = SUCCESS;
										msg.obj = json.getString("returnMsg");
										handler.sendMessage(msg);
									} else {
										Message msg = new Message();
										msg.what = FAIL;
										msg.obj = json.getString("returnMsg");
										handler.sendMessage(msg);
									}
								} catch (JSONException e) {
									// A reply that is not valid JSON, or that lacks returnCode or
									// returnMsg, is reported the same way as a connection failure.
									e.printStackTrace();
									Message msg = new Message();
									msg.what = ERRO;
									handler.sendMessage(msg);
								}
							}

							@Override
							public void onError(Exception e) {
								Message msg = new Message();
								msg.what = ERRO;
								handler.sendMessage(msg);
							}
						});
					} else {
						ToastUtils.ToastShort("提现金额不能大于充值金额");
					}
				}
			}
		});
	}
	
	/**
	 * Accepts an optional leading plus followed by a positive integer with no leading zero: "100"
	 * and "+5" pass, while "0", "05", "1.5" and "-3" fail.
	 */
	public static boolean IsIntNumber(String number) {
        String regex = "^\\+?[1-9][0-9]*$";
        return WithdrawalsActivity.match(regex, number);
    }
	
	private static boolean match(String regex, String input) {
        Pattern  pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(input);
        return matcher.matches();
    }
	
	/**
	 * The Handler is built while the activity is being constructed, so it is bound to that
	 * thread's looper. handleMessage therefore runs there and may touch views, whatever thread the
	 * HTTP callback used.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			
			closeDialog();
			
			super.handleMessage(msg);
			switch (msg.what) {
			case SUCCESS:
				ToastUtils.ToastShort(msg.obj.toString());
				// On success it broadcasts ACTION_LOGIN, sets result code 1001 for the activity
				// that started this one, and closes.
				Intent intent = new Intent(BroadcastAction.ACTION_LOGIN);
				sendBroadcast(intent);
				setResult(1001);
				finish();
				break;
				
			case FAIL:
				ToastUtils.ToastShort(msg.obj.toString());
				break;
				
			case ERRO:
				ToastUtils.ToastShort("网络错误");
				break;
			}
		}
	};

}
