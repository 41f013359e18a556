/*
 * Resets a forgotten password in two steps. Tapping the get-code button checks the phone number,
 * asks the server to send a verification code and keeps the random_number from the reply in the
 * code field. The reply goes to the handler as a message, and the handler closes the progress
 * dialog and then either starts a 60-second countdown or shows the error. Tapping the submit
 * button checks every input, including that the typed code matches the stored one. It then posts
 * the phone, the new password and the code to the find-password address, and finishes the activity
 * when the server returns code 0.
 */
package com.norvidor.treasureonline.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.norvidor.treasureonline.config.NetMes;
import com.norvidor.treasureonline.net.interf.HttpCallbackListener;
import com.norvidor.treasureonline.net.interf.HttpUtil;
import com.norvidor.treasureonline.utils.CheckUtils;
import com.norvidor.treasureonline.utils.RequestParams;
import com.norvidor.treasureonline.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.taldazo.treasureonline.R;

import me.xiaopan.android.util.Countdown;

import org.json.JSONException;
import org.json.JSONObject;

/*******************************************************************************
 * 找回密码页面
 ******************************************************************************/
public class FindPasswordActivity extends BaseActivity {
	private EditText phonenumberET, codeET, register_et_password, spreadcodeET;
	private Button getcodeBT, registBT;
	private TextView tologinTV;
	/**
	 * Set from random_number in a successful send reply. It stays null until a send succeeds, so
	 * before that any typed code fails the match check in the submit handler.
	 */
	private String code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		settitleText("找回密码");
		setContentView(R.layout.activity_find_pwd);
		setBackClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FindPasswordActivity.this.finish();
			}
		});
		// init must run before click, because click attaches listeners to the buttons that init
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
		registBT = (Button) findViewById(R.id.register_bt_find);
	}

	private void click() {
		getcodeBT.setOnClickListener(new View.OnClickListener() {//接收验证码
			@Override
			public void onClick(View v) {
				// 获取验证码，判断输入的号码
				final String phonenumber = phonenumberET.getText().toString();
				// The empty check comes before the format check, so an empty field gets the
				// is-null message rather than the wrong-number message.
				if (TextUtils.isEmpty(phonenumber)) {
					ToastUtils.ToastShort(getResources().getString(R.string.check_telephone_is_null));
				} else if (!CheckUtils.isMobileNO(phonenumber)) {
					ToastUtils.ToastShort(getResources().getString(R.string.check_telephone_number));
				} else {
					RequestParams params=new RequestParams();
					params.put("user_tel", phonenumber);
					params.put("status", "1");
					// The handler closes this dialog, because it calls closeDialog for every
					// message, whether the reply was success, failure or error.
					showDialog();
					//发送网络请求获取验证码
					HttpUtil.httpUrlConnection(NetMes.URL_SENDMESSAGE, params,
							new HttpCallbackListener() {
								@Override
								public void onFinish(String response) {
									try {
										JSONObject json=new JSONObject(response);
										// Only returnCode "0" counts as success; any other value
										// passes the server's returnMsg text to the handler to be
										// shown as a toast.
										if(json.getString("returnCode").equals("0")){
											//验证码获取成功
											code=json.getJSONObject("returnVal").getString("random_number");
											// Results go through the handler instead of touching
											// views here, so the toast and the countdown run on
											// the thread that owns the handler.
											Message msg=new Message();
											msg.what=SENDMESSGAESUCCESS;
											handler.sendMessage(msg);
										}else {
											Message msg=new Message();
											msg.what=SENDMESSGAEFAIL;
											msg.obj=json.getString("returnMsg");
											handler.sendMessage(msg);
										}
									} catch (JSONException e) {
										// A reply that is not valid JSON, or that lacks returnCode
										// or returnVal.random_number, ends up here and is reported
										// to the user as a network error.
										e.printStackTrace();
										Message msg=new Message();
										msg.what=ERRO;
										handler.sendMessage(msg);
									}
								}
								@Override
								public void onError(Exception e) {
									//发送错误
									Message msg = new Message();
									msg.what = ERRO;
									handler.sendMessage(msg);
								}
							});
				}
			}
		});
		
		registBT.setOnClickListener(new View.OnClickListener() {//提交找回密码
			@Override
			public void onClick(View v) {
				// 将输入的信息提交，获取返回结果；
				String phonenumber = phonenumberET.getText().toString();
				String input_code = codeET.getText().toString();
				spreadcodeET.getText().toString();
				String password=register_et_password.getText().toString();
				// Checks run in this order: empty phone, empty password, phone format, empty code,
				// code mismatch; the first failure shows its toast and nothing is sent. For
				// example, a valid phone and password with 1234 typed while the stored code is
				// 5678 stops at the mismatch toast.
				if (TextUtils.isEmpty(phonenumber)) {
					ToastUtils.ToastShort(getResources().getString(R.string.check_telephone_is_null));
				}else if(TextUtils.isEmpty(password)){
					ToastUtils.ToastShort("请输入密码");
				} else if (!CheckUtils.isMobileNO(phonenumber)) {
					ToastUtils.ToastShort(getResources().getString(R.string.check_telephone_number));
				} else if (input_code.isEmpty()) {
					ToastUtils.ToastShort("验证码不能为空");
				} else if(!input_code.equals(code)){
					ToastUtils.ToastShort("验证码输入错误");
				}else {
					HttpUtils utils=new HttpUtils();
					com.lidroid.xutils.http.RequestParams params=new com.lidroid.xutils.http.RequestParams();
					params.addBodyParameter("user_tel", phonenumber);
					// The new password goes under the user_code key, the same key the login
					// request uses for the password.
					params.addBodyParameter("user_code", password);
					params.addBodyParameter("random_number", input_code);
					// This request goes through xUtils rather than HttpUtil and does not use the
					// handler, so its callbacks show toasts and finish the activity themselves,
					// and no progress dialog is opened for it.
					utils.send(HttpRequest.HttpMethod.POST, NetMes.URL_FIND_PASSWORD, params, new RequestCallBack<String>() {
						
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							Log.i("找回密码", responseInfo.result);
							//json解析
							try {
								JSONObject jsonObject=new JSONObject(responseInfo.result);
								if(jsonObject.getString("returnCode").equals("0")){
									ToastUtils.ToastShort("修改密码成功，请重新登录");
									FindPasswordActivity.this.finish();
								}else {
									ToastUtils.ToastShort(jsonObject.getString("returnMsg"));
								}
							} catch (JSONException e) {
								// A reply that cannot be parsed is only printed here, and the user
								// sees no toast.
								e.printStackTrace();
							}
						}
						
						@Override
						public void onFailure(HttpException error, String msg) {
							// The failure text from xUtils is appended directly to the toast
							// message.
							ToastUtils.ToastShort("找回密码失败,请查看网络"+msg);
						}
					});
				}
			}
		});
	}

	/**
	 * 处理消息的handler
	 */
	private static final int SENDMESSGAESUCCESS = 1001;
	private static final int SENDMESSGAEFAIL = 1002;
	private static final int LOGINSUCCESS = 1003;
	private static final int LOGINFAIL = 1004;
	private static final int ERRO = 1005;
	/**
	 * Built without a Looper argument, the handler is bound to the thread that creates the
	 * activity, so handleMessage runs there; it closes the progress dialog first for every message
	 * type.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// 判断是哪一个类型的消息
			closeDialog();
			switch (msg.what) {
			case SENDMESSGAESUCCESS:
				//提示获取验证码成功，开始计时
				ToastUtils.ToastShort("验证码发送成功");
				// Runs a 60-second countdown on the get-code button, with %s as the placeholder
				// for the seconds. onStart locks the phone field and onFinish unlocks it, so the
				// number cannot be changed while a code is pending.
				Countdown countdown=new Countdown(getcodeBT,"%s秒",60);
				countdown.setCountdownListener(new Countdown.CountdownListener() {
					@Override
					public void onUpdate(int remaining) {
						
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
				//验证码发送失败
				ToastUtils.ToastShort(msg.obj.toString());
				break;
			case LOGINSUCCESS:
				//登录成功
				ToastUtils.ToastShort("找回密码成功,请重新登录");
				FindPasswordActivity.this.finish();
				break;
			case LOGINFAIL:
				//登陆失败
				ToastUtils.ToastShort(msg.obj.toString());
				break;
			case ERRO:
				//网络或解析出错
				ToastUtils.ToastShort("网络错误");
				break;
			default:
				break;
			}
		}
	};
}
