/*
 * Form for sending a complaint or suggestion with a contact phone number. onCreate takes the user
 * id from the login state, or an empty string when nobody is logged in, so the form can also be
 * sent without an account. The send button checks the network and fields, posts the text, phone
 * and user id, and turns the JSON reply into a SUCCESS, FAIL or ERRO message for handler. handler
 * closes the dialog and shows a toast; it shows the server's message on SUCCESS and FAIL and
 * finishes only on SUCCESS.
 */
package com.norvidor.treasureonline.main.wo;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.norvidor.treasureonline.activity.BaseActivity;
import com.norvidor.treasureonline.app.AppContext;
import com.norvidor.treasureonline.config.NetMes;
import com.norvidor.treasureonline.net.interf.HttpCallbackListener;
import com.norvidor.treasureonline.net.interf.HttpUtil;
import com.norvidor.treasureonline.utils.CheckUtils;
import com.norvidor.treasureonline.utils.NetUtil;
import com.norvidor.treasureonline.utils.RequestParams;
import com.norvidor.treasureonline.utils.ToastUtils;
import com.taldazo.treasureonline.R;

import org.json.JSONException;
import org.json.JSONObject;

public class SuggestActivity extends BaseActivity {

	private EditText suggestET;
	
	private EditText phonenumberET;
	
	private Button suggestBT;
	
	private static final int SUCCESS = 10001;
	
	private static final int FAIL = 10002;
	
	private static final int ERRO = 10003;
	
	/**
	 * Never null after onCreate; an empty string when not logged in, and sent as user_id either
	 * way.
	 */
	private String userid;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		settitleText("投诉建议");
		setContentView(R.layout.activity_suggest);
		if (AppContext.getInstance().isLogin()) {
			userid = AppContext.getInstance().getLoginUser().getUserId();	
		}else {
			userid = "";
		}
		
		init();
	}

	private void init() {
		suggestET = (EditText) findViewById(R.id.suggest_et_suggest);
		phonenumberET = (EditText) findViewById(R.id.suggest_et_phonenumber);
		suggestBT = (Button) findViewById(R.id.suggest_bt_suggest);
		suggestBT.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Checks run in order: network, non-empty suggestion, non-empty phone, then phone
				// format; the first failure shows its toast and nothing is sent.
				if(NetUtil.isNetConnected() == false){
					ToastUtils.ToastShort("请检查您的网络");
				}else if (suggestET.getText().toString().trim().isEmpty()) {
					ToastUtils.ToastShort("建议不能为空");
				}else if (phonenumberET.getText().toString().trim().isEmpty()) {
					ToastUtils.ToastShort("电话号码不能为空");
				}else if (!CheckUtils.isMobileNO(phonenumberET.getText().toString())) {
					ToastUtils.ToastShort("请输入正确的手机号码");
				}else {
					RequestParams params = new RequestParams();
					// The suggestion text and phone number are trimmed before sending.
					params.put("tousuText", suggestET.getText().toString().trim());
					params.put("tousuTel", phonenumberET.getText().toString().trim());
					params.put("user_id", userid);
					// handleMessage closes this dialog for every message code, and each callback
					// branch posts exactly one message.
					showDialog();
					HttpUtil.httpUrlConnection(NetMes.URL_ADDTOUSU, params, new HttpCallbackListener() {
						
						@Override
						public void onFinish(String response) {
							try {
								JSONObject json = new JSONObject(response);
								if (json.getString("returnCode").equals("0")) {
									Message msg = new Message();
									msg.what = SUCCESS;
									// On success the server's returnMsg is shown as the
									// confirmation text before the screen closes.
									msg.obj = json.getString("returnMsg");
									handler.sendMessage(msg);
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
	
	/**
	 * Created on the activity's construction thread, so the toasts and finish below run on that
	 * thread's looper.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);			
			closeDialog();
			switch (msg.what) {
			case SUCCESS:
				ToastUtils.ToastShort(msg.obj.toString());
				finish();
				break;
			// A rejection keeps the form open with its input, so the user can correct it and send
			// again.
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
