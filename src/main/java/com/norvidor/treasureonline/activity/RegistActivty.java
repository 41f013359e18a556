/*
 * Runs the sign-up screen: the user enters a phone number, requests a verification code, then
 * submits the number, that code, a password and an optional invite code. The code-request button
 * posts to NetMes.URL_SENDMESSAGE and keeps the returned random_number in the field code. The
 * register button checks the typed code against that field on the device before posting to
 * NetMes.URL_LOGIN. Both network callbacks turn each outcome into a Message for handler, which
 * closes the progress dialog and updates the UI. On success the user is logged into AppContext,
 * the token is saved and becomes the push alias.
 */
package com.norvidor.treasureonline.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.norvidor.treasureonline.app.AppContext;
import com.norvidor.treasureonline.bean.UserBean;
import com.norvidor.treasureonline.config.BroadcastAction;
import com.norvidor.treasureonline.config.NetMes;
import com.norvidor.treasureonline.net.interf.HttpCallbackListener;
import com.norvidor.treasureonline.net.interf.HttpUtil;
import com.norvidor.treasureonline.utils.CheckUtils;
import com.norvidor.treasureonline.utils.JsonHelpUtils;
import com.norvidor.treasureonline.utils.RequestParams;
import com.norvidor.treasureonline.utils.ToastUtils;
import com.taldazo.treasureonline.R;

import java.util.Set;

import me.xiaopan.android.util.Countdown;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistActivty extends BaseActivity {
	private EditText phonenumberET, codeET, register_et_password, spreadcodeET;
	private Button getcodeBT, registBT;
	private TextView tologinTV;
	/**
	 * Holds the random_number from the last successful code request and is overwritten by each new
	 * one; it stays null until a request succeeds.
	 */
	private String code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		settitleText("注册");
		setContentView(R.layout.activity_register);
		// The back action and the "to login" text both open LoginActivity and finish this screen,
		// so it is not left on the back stack.
		setBackClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RegistActivty.this, LoginActivity.class);
				startActivity(intent);
				finish();
			}
		});
		// init must run before click, because click attaches listeners to the views that init
		// looks up.
		init();
		click();
	}

	private void init() {
		phonenumberET = (EditText) findViewById(R.id.register_et_phonenumber);
		codeET = (EditText) findViewById(R.id.register_et_code);
		register_et_password = (EditText) findViewById(R.id.register_et_password);
		getcodeBT = (Button) findViewById(R.id.register_bt_getcode);
		spreadcodeET = (EditText) findViewById(R.id.register_et_spreadcode);
		registBT = (Button) findViewById(R.id.register_bt_regist);
		tologinTV = (TextView) findViewById(R.id.regist_tv_toregist);
	}

	private void click() {
		getcodeBT.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String phone = phonenumberET.getText().toString();
				if (TextUtils.isEmpty(phone)) {
					// 验证手机号是否为空
					ToastUtils.ToastShort(getResources().getString(R.string.check_telephone_is_null));
				} else if (!CheckUtils.isMobileNO(phone)) {
					// 手机号是否正确
					ToastUtils.ToastShort(getResources().getString(R.string.check_telephone_number));
				} else {
					RequestParams params = new RequestParams();
					params.put("user_tel", phone);
					params.put("status", "0");
					// Each showDialog is paired with the closeDialog at the top of handleMessage,
					// so every branch of both callbacks must send exactly one Message or the
					// dialog stays open.
					showDialog();
					HttpUtil.httpUrlConnection(NetMes.URL_SENDMESSAGE, params, new HttpCallbackListener() {

						@Override
						public void onFinish(String response) {
							try {
								JSONObject jsonObject = new JSONObject(response);
								// A returnCode of "0" means success; a missing key makes getString
								// throw JSONException, which ends in the ERRO branch.
								if (jsonObject.getString("returnCode").equals("0")) {
									JSONObject jsonObjectrandonNumber = jsonObject.getJSONObject("returnVal");
									code = jsonObjectrandonNumber.getString("random_number");
									Message message = new Message();
									message.what = SENDMESSGAESUCCESS;
									handler.sendMessage(message);
								} else {
									Message message = new Message();
									message.what = SENDMESSGAEFAIL;
									// The server's returnMsg is passed on so handleMessage can
									// show it as a toast.
									message.obj = jsonObject.getString("returnMsg");
									handler.sendMessage(message);

								}
							} catch (JSONException e) {
								e.printStackTrace();
								Message message = new Message();
								message.what = ERRO;
								handler.sendMessage(message);

							}

						}

						@Override
						public void onError(Exception e) {
							Message message = new Message();
							message.what = ERRO;
							handler.sendMessage(message);
						}
					});

				}
			}
		});
		registBT.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// When a user is already logged in, the screen only shows a toast and closes
				// without checking any input.
				if (AppContext.getInstance().isLogin()) {
					ToastUtils.ToastShort("已登录");
					finish();
				} else {
					final String phonenumber = phonenumberET.getText().toString();
					String input_code = codeET.getText().toString();
					final String invitecode = spreadcodeET.getText().toString();
					final String password = register_et_password.getText().toString();
					if (TextUtils.isEmpty(phonenumber)) {
						// 验证手机号是否为空
						ToastUtils.ToastShort(getResources().getString(R.string.check_telephone_is_null));
					} else if (!CheckUtils.isMobileNO(phonenumber)) {
						// 手机号是否正确
						ToastUtils.ToastShort(getResources().getString(R.string.check_telephone_number));
					} else if (input_code.isEmpty()) {
						ToastUtils.ToastShort("验证码不能为空");
					} else if (!input_code.equals(code)) {
						ToastUtils.ToastShort("验证码输入错误");
					} else {
						RequestParams params = new RequestParams();
						params.put("user_tel", phonenumber);
						// The password is sent under the key user_code, and the checked code goes
						// as random_number.
						params.put("user_code", password);
						params.put("invitecode", invitecode);
						params.put("random_number", input_code);
						params.put("status", "0");
						showDialog();
						HttpUtil.httpUrlConnection(NetMes.URL_LOGIN, params, new HttpCallbackListener() {
							@Override
							public void onFinish(String response) {
								try {
									JSONObject jsonObject = new JSONObject(response);
									if (jsonObject.getString("returnCode").equals("0")) {
										// analysisUser is given the whole response re-serialized
										// as a string, not only returnVal.
										UserBean userBean = JsonHelpUtils.analysisUser(jsonObject.toString());
										AppContext appContext = (AppContext) getApplication();
										appContext.longin(userBean);
										// The token is persisted under the key "token" in the
										// app's preferences store.
										appContext.getmSp()
												.setKeyValue("token", userBean.getUserToken());
										Message message = new Message();
										// The token rides in the Message so handleMessage can
										// register it as the push alias.
										message.obj = userBean.getUserToken();
										message.what = LOGINSUCCESS;
										handler.sendMessage(message);
									} else {
										Message message = new Message();
										message.what = LOGINFAIL;
										// get returns an Object; handleMessage turns it into text
										// with toString.
										message.obj = jsonObject.get("returnMsg");
										handler.sendMessage(message);

									}

								} catch (JSONException e) {
									e.printStackTrace();
									Message message = new Message();
									message.what = ERRO;
									handler.sendMessage(message);

								}

							}

							@Override
							public void onError(Exception e) {
								Message message = new Message();
								message.what = ERRO;
								handler.sendMessage(message);

							}
						});
					}
				}
			}
		});

		tologinTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RegistActivty.this, LoginActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}

	/**
	 * These what codes tell handleMessage which outcome a Message reports; their values only need
	 * to differ.
	 */
	private static final int SENDMESSGAESUCCESS = 1001;
	private static final int SENDMESSGAEFAIL = 1002;
	private static final int LOGINSUCCESS = 1003;
	private static final int LOGINFAIL = 1004;
	private static final int ERRO = 1005;

	/**
	 * The no-argument Handler is bound to the looper of the thread that builds the activity, so
	 * handleMessage runs there no matter which thread the HTTP callbacks use.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			closeDialog();
			switch (msg.what) {
			case SENDMESSGAESUCCESS:
				ToastUtils.ToastShort("验证码发送成功");
				// The countdown runs for 60 seconds on the code button, whose text follows the
				// "%s秒" pattern; the phone field is locked while it runs, so the number cannot
				// change after a code was sent for it.
				Countdown countdown = new Countdown(getcodeBT, "%s秒", 60);
				countdown.setCountdownListener(new Countdown.CountdownListener() {

					@Override
					public void onUpdate(int time) {
					}

					@Override
					public void onStart() {
						phonenumberET.setEnabled(false);
					}

					@Override
					public void onFinish() {
						phonenumberET.setEnabled(true);
					}
				});
				countdown.start();
				break;
			case SENDMESSGAEFAIL:
				ToastUtils.ToastShort(msg.obj.toString());
				break;
			case LOGINSUCCESS:
				ToastUtils.ToastShort("注册成功");
				// The ACTION_LOGIN broadcast lets other parts of the app react to the new login.
				Intent loginintent = new Intent(BroadcastAction.ACTION_LOGIN);
				sendBroadcast(loginintent);
				// Set alias
				JPushInterface.init(getApplicationContext());
				if (JPushInterface.isPushStopped(getApplicationContext())) {
					JPushInterface.resumePush(getApplicationContext());
				}
				// The alias is the user token; the callback is empty, so a failed alias
				// registration is not reported.
				JPushInterface.setAlias(getApplicationContext(), msg.obj.toString(), new TagAliasCallback() {

					@Override
					public void gotResult(int responseCode, String alias, Set<String> tags) {
					}
				});
				finish();
				break;
			case LOGINFAIL:
				ToastUtils.ToastShort(msg.obj.toString());
				break;
			// ERRO covers both unparsable responses and connection errors, so both show the same
			// network-error toast.
			case ERRO:
				ToastUtils.ToastShort("网络错误");

				break;
			}

		}
	};

}
