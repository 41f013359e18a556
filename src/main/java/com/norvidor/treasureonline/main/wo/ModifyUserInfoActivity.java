/*
 * Lets the logged-in user edit one profile field as free text and save it to the server. onCreate
 * reads the field name, current value, title and input type from the launching intent, prefills
 * the input, and wires the back and save buttons. Saving sends user_id, update_field and
 * update_value to the update URL. The response callback parses the reply, replaces the stored
 * login user on success, and posts a SUCCESS, FAIL or ERRO message to handler. handler closes the
 * progress dialog, shows a toast, and on success broadcasts ACTION_LOGIN and returns to
 * UserInfoActivity.
 */
package com.norvidor.treasureonline.main.wo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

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

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyUserInfoActivity extends BaseActivity{

	/**
	 * Single input field; on save its text is the new value that is sent.
	 */
	private EditText et1;
	
	/**
	 * Value the screen opened with; the save button compares against it to detect an unchanged
	 * field.
	 */
	private String value;
	
	private String titletext;
	
	/**
	 * Selects the input setup in init: "name" allows up to ten lines, "number" gives a phone
	 * keypad, and any other value keeps the layout's default.
	 */
	private String texttype;
	
	/**
	 * Server-side field name, sent unchanged as update_field.
	 */
	private String key;
	
	/**
	 * Starts as the logged-in user and is replaced by the user parsed from a successful reply.
	 */
	private UserBean user;
	
	AppContext app;
	
	/**
	 * Message codes shared by the request callback and handler; only FAIL carries a payload, the
	 * server's returnMsg in obj.
	 */
	private static final int SUCCESS = 1001;
	
	private static final int FAIL = 1002;
	
	private static final int ERRO = 1003;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = this.getIntent().getExtras(); //发送过程中已使用Bundle发送key名称和value
		// The launcher must supply all four extras; texttype must be non-null because init calls
		// equals on it.
		key = bundle.getString("key");
		value = bundle.getString("value");
		titletext = bundle.getString("titletext");
		texttype = bundle.getString("texttype");
		app = (AppContext) getApplication();
		user = app.getLoginUser();
		setRightButtonText("保存");
		settitleText(titletext);
		setContentView(R.layout.activity_modifyuserinfo);
		// Must follow setContentView, because init looks up the input view in that layout.
		init();		
		
		setBackClick(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Back starts a fresh UserInfoActivity and finishes this one, so edits that were
				// not saved are dropped.
				Intent intent = new Intent(ModifyUserInfoActivity.this, UserInfoActivity.class);
				startActivity(intent);
				finish();				
			}
		});
		
		setRightButtonClick(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Checks run in order: empty input is rejected first, then input exactly equal to
				// the original value; there is no trimming, so "Tom " against "Tom" counts as a
				// change and is sent.
				if(et1.getText().toString().isEmpty()){
					ToastUtils.ToastShort("输入不能为空");
				}else if(et1.getText().toString().equals(value)){
					ToastUtils.ToastShort("未发生改变");
				}else {
					String update_value = et1.getText().toString();
					System.out.println( "update_value"+ update_value);
					RequestParams params = new RequestParams();
					params.put("user_id", user.getUserId());
					params.put("update_field", key);
					params.put("update_value", update_value);
					// Each branch of the callback posts a message, and handleMessage closes the
					// dialog before anything else, so the dialog opened here is closed on every
					// reported outcome.
					showDialog();
					HttpUtil.httpUrlConnection(NetMes.URL_UPDATAUSER, params, new HttpCallbackListener() {
						
						@Override
						public void onFinish(String response) {
							try {
								System.out.println("传值成功了");
								JSONObject json = new JSONObject(response);
								// returnCode is compared as the string "0"; if the key is missing,
								// getString throws and the catch reports ERRO.
								if (json.getString("returnCode").equals("0")) {
									System.out.println("获取数据钱");
									// The whole reply is parsed into a new UserBean, which
									// app.longin stores so later reads of the login user see the
									// edited field.
									user = JsonHelpUtils.analysisUser(json.toString());
									System.out.println("获取到数据");
									System.out.println(user.toString());
									app.longin(user);
									System.out.println("app.longin(user");
									Message msg = new Message();
									msg.what = SUCCESS;
									handler.sendMessage(msg);
									System.out.println("发送了数据");
								}else {
									Message msg = new Message();
									msg.what = FAIL;
									msg.obj = json.getString("returnMsg");
									handler.sendMessage(msg);
								}
							} catch (JSONException e) {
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
		});
	}	

	private void init() {
		et1 = (EditText) findViewById(R.id.modifyuserinfo_et_et1);
		if (texttype.equals("name")) {
			et1.setMaxLines(10);
		}else if (texttype.equals("number")) {
			et1.setInputType(InputType.TYPE_CLASS_PHONE);
		}
		et1.setText(value);
	}
	
	/**
	 * Created with the no-argument constructor during activity construction, so its messages are
	 * handled on that thread's looper, where it is safe to touch views and finish the activity.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);			
			closeDialog();
			switch (msg.what) {
			case SUCCESS:
				ToastUtils.ToastShort("修改成功");
				// Receivers of ACTION_LOGIN are told the stored user changed, so they can refresh
				// what they display.
				Intent intent = new Intent(BroadcastAction.ACTION_LOGIN);
				sendBroadcast(intent);
				Intent intent1 = new Intent(ModifyUserInfoActivity.this, UserInfoActivity.class);
				startActivity(intent1);
				finish();
				break;
			case FAIL:
				ToastUtils.ToastShort(msg.obj.toString());
				break;
			case ERRO:
				ToastUtils.ToastShort("网络错误");
				break;
			}
		};
	};
}
