/*
 * Logs a user in with a phone number and password. The login button just closes the screen if
 * AppContext already has a logged-in user; otherwise it checks the inputs, shows a progress dialog
 * and posts the credentials to the login address. On success the callback stores the user in
 * AppContext and saves the token under "token" before sending a message to the handler. The
 * handler then broadcasts ACTION_LOGIN, registers the token as the JPush alias and closes the
 * activity. Two text links open the find-password and registration screens.
 */
package com.norvidor.treasureonline.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
	private EditText phonenumberET,login_et_password;
	private Button loginBT;
	private TextView toregistTV;
	private TextView login_tv_find_pwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		settitleText("登录");
		setContentView(R.layout.activity_login);
		init();
		click();
	}
	
	private void init() {

		phonenumberET = (EditText) findViewById(R.id.login_et_phonenumber);
		login_et_password=(EditText) findViewById(R.id.login_et_password);
		loginBT = (Button) findViewById(R.id.login_bt_login);
		toregistTV=(TextView) findViewById(R.id.login_tv_toregist);
		
		login_tv_find_pwd=(TextView)findViewById(R.id.login_tv_find_pwd);
		// The find-password screen is started on top of this one, and this activity is not
		// finished here.
		login_tv_find_pwd.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//打开找回密码界面
				Intent intent=new Intent(LoginActivity.this, FindPasswordActivity.class);
				startActivity(intent);
			}
		});
	}
	
	private void click() {//设置点击事件
		loginBT.setOnClickListener(new View.OnClickListener() {//登录按钮
			@Override
			public void onClick(View v) {
				//判断有没有user
				if(AppContext.getInstance().isLogin()) {
					ToastUtils.ToastShort("已登录");
					finish();
				}else {
					String phonenumber = phonenumberET.getText().toString();
					String pwd = login_et_password.getText().toString();
					// The checks run as empty phone, then empty password, then phone format; the
					// first failing check shows its toast and stops.
					if (phonenumber.isEmpty()) {
						ToastUtils.ToastShort("手机号码不能为空");
					}	else if (pwd.isEmpty()) {
						ToastUtils.ToastShort("密码不能为空");
					} else if (!CheckUtils.isMobileNO(phonenumber)) {
						ToastUtils.ToastShort("手机号码格式错误");
					} else {
						RequestParams params = new RequestParams();
						params.put("user_tel", phonenumber);
						params.put("user_code", pwd);
						params.put("status", "1");
						// An empty user_token is sent with the request; the token used afterwards
						// is read from the parsed user.
						params.put("user_token", "");
						showDialog();
						HttpUtil.httpUrlConnection(NetMes.URL_LOGIN, params,//网络连接登录
								new HttpCallbackListener() {
									
									@Override
									public void onFinish(String response) {
										try {
											JSONObject json = new JSONObject(response);
											if(json.getString("returnCode").equals("0")){
												// The user is saved and the token is written through
												// getmSp before the message is sent, so by the time
												// the handler broadcasts ACTION_LOGIN the app state
												// already holds the login.
												UserBean user=JsonHelpUtils.analysisUser(json.toString());//解析json
												AppContext app=(AppContext) getApplication();//全局变量
												app.longin(user);//保存登录用户
												app.getmSp().setKeyValue("token", user.getUserToken());
												Message msg = new Message();
												msg.obj=user.getUserToken();//用作推送别名
												msg.what = LOGINSUCCESS;
												handler.sendMessage(msg);
											}else{
												//登陆失败
												Message msg = new Message();
												msg.what = LOGINFAIL;
												// json.get returns an Object, which the handler
												// turns into text with toString.
												msg.obj=json.get("returnMsg");
												handler.sendMessage(msg);
											}
										}catch (JSONException e) {
											// A reply that is not JSON, or that lacks returnCode
											// or returnMsg, is reported to the user as a network
											// error.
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

					}
				}

			}
		});

		toregistTV.setOnClickListener(new View.OnClickListener() {//立即注册界面
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(LoginActivity.this, RegistActivty.class);
				startActivity(intent);
				// The login screen finishes when moving to registration, so backing out of
				// registration does not return here.
				finish();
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
	 * Bound to the thread that creates the activity, so the login callbacks reach the views only
	 * through these messages; the progress dialog is closed first for every message.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// 判断是哪一个类型的消息
			closeDialog();
			switch (msg.what) {
			case SENDMESSGAEFAIL:
				//验证码发送失败
				ToastUtils.ToastShort(msg.obj.toString());
				break;
			case LOGINSUCCESS:
				//登录成功
				ToastUtils.ToastShort("登陆成功");
				Intent intent=new Intent(BroadcastAction.ACTION_LOGIN);
				LoginActivity.this.sendBroadcast(intent);//发送广播
				//初始化极光推送
				JPushInterface.init(getApplicationContext());
				//如果是停止状态，恢复推送
				if(JPushInterface.isPushStopped(getApplicationContext())){
					JPushInterface.resumePush(getApplicationContext());
				}
				//设置别名，用于指定推送用户
				JPushInterface.setAlias(getApplicationContext(), msg.obj.toString(), new TagAliasCallback() {
					@Override
					public void gotResult(int responseCode, String alias, Set<String> tags) {
						System.out.println("设置别名："+alias);
					}
				});
				
				LoginActivity.this.finish();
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
