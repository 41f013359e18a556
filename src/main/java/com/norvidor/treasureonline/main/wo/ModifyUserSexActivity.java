/*
 * Lets the logged-in user choose 男 or 女 and save the choice as their userSex. init marks the
 * current choice from the stored user and keeps the selection in sex, which the two row click
 * listeners overwrite. The save button compares sex with the stored value and, if it differs,
 * sends update_field "userSex" to the update URL. The response callback replaces the stored login
 * user on success and posts a code to handler. handler closes the dialog, shows a toast, and on
 * success broadcasts ACTION_LOGIN and returns to UserInfoActivity.
 */
package com.norvidor.treasureonline.main.wo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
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

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyUserSexActivity extends BaseActivity{
	
	/**
	 * The two clickable rows; each one selects its option.
	 */
	private RelativeLayout nanRL;
	private RelativeLayout nvRL;
	/**
	 * Tick indicators for the two rows; at any time exactly one shows chose_true.
	 */
	private TextView chosenanTV;
	private TextView chosenvTV;
	private UserBean user;
	
	/**
	 * Current selection, only ever "男" or "女"; set in init and changed by the row clicks.
	 */
	private String sex;
	
	AppContext app;
	
	private static final int SUCCESS = 1001;
	
	private static final int FAIL = 1002;
	
	private static final int ERRO = 1003;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		settitleText("性别");
		app = (AppContext) getApplication();
		// A login user must exist with a non-null userSex, because init calls equals on it.
		user = app.getLoginUser();
		setContentView(R.layout.activity_modifyusersex);
		// Must follow setContentView so the rows and ticks can be found, and must run before the
		// save button can be clicked, because sex is first set here.
		init();
		setBackClick(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Back discards the selection, starts a fresh UserInfoActivity and closes this
				// screen.
				Intent intent = new Intent(ModifyUserSexActivity.this, UserInfoActivity.class);
				startActivity(intent);
				finish();		
			}
		});
		setRightButtonText("保存");
		setRightButtonClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Compared with the stored user, not with the value shown on open; a stored value
				// such as "" preselects 女, so saving at once still differs and sends 女.
				if (sex.equals(user.getUserSex())) {
					ToastUtils.ToastShort("未发生改变");
				}else {
					RequestParams params = new RequestParams();
					params.put("user_id", user.getUserId());
					// Unlike the free-text editor, the field name is fixed here rather than read
					// from the intent.
					params.put("update_field", "userSex");
					params.put("update_value", sex);
					// Every message handler receives closes this dialog first, and each branch of
					// the callback posts one.
					showDialog();
					HttpUtil.httpUrlConnection(NetMes.URL_UPDATAUSER, params, new HttpCallbackListener() {
						
						@Override
						public void onFinish(String response) {
							try {
								JSONObject json = new JSONObject(response);
								// A non-"0" returnCode or a missing key leads to FAIL or ERRO;
								// only "0" replaces the stored user.
								if (json.getString("returnCode").equals("0")) {
									user = JsonHelpUtils.analysisUser(json.toString());
									// Stores the user parsed from the reply so other screens read
									// the new sex.
									app.longin(user);
									Message msg = new Message();
									msg.what = SUCCESS;
									handler.sendMessage(msg);
								}else {
									Message msg = new Message();
									msg.what = FAIL;
									// The server's returnMsg becomes the FAIL toast text.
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
	 * Bound to the looper of the thread that constructed the activity, so view updates and finish
	 * run there.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);			
			closeDialog();
			switch (msg.what) {
			case SUCCESS:
				ToastUtils.ToastShort("修改成功");
				// Signals listeners for ACTION_LOGIN that the stored user has changed.
				Intent intent = new Intent(BroadcastAction.ACTION_LOGIN);
				sendBroadcast(intent);
				Intent intent1 = new Intent(ModifyUserSexActivity.this, UserInfoActivity.class);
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

	private void init() {
		nanRL = (RelativeLayout) findViewById(R.id.modifyusersex_rl_nan);
		nvRL = (RelativeLayout) findViewById(R.id.modifyusersex_rl_nv);
		chosenanTV = (TextView) findViewById(R.id.modifyusersex_tv_chosenan);
		chosenvTV = (TextView) findViewById(R.id.modifyusersex_tv_chosenv);
		// Any value other than "男" falls into the 女 branch, so the screen always opens with one
		// option ticked.
		if (user.getUserSex().equals("男")) {
			chosenanTV.setBackgroundResource(R.drawable.chose_true);
			chosenvTV.setBackgroundResource(R.drawable.chose_false);
			sex = "男";
		}else {
			chosenanTV.setBackgroundResource(R.drawable.chose_false);
			chosenvTV.setBackgroundResource(R.drawable.chose_true);
			sex = "女";
		}
		// Row clicks only change the local state and ticks; nothing is sent until save.
		nanRL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				chosenanTV.setBackgroundResource(R.drawable.chose_true);
				chosenvTV.setBackgroundResource(R.drawable.chose_false);
				sex = "男";
			}
		});
		nvRL.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				chosenanTV.setBackgroundResource(R.drawable.chose_false);
				chosenvTV.setBackgroundResource(R.drawable.chose_true);
				sex = "女";
			}
		});
	}
	
}
