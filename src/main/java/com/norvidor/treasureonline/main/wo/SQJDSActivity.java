/*
 * Form for applying to become an appraiser. The submit button uses a listener that drops clicks
 * arriving within one second of the last accepted one, then runs check. check validates the fields
 * in order, reads the login user id, and posts the form when a network is connected. handler
 * receives the reply under the same message code passed to the response handler, plus
 * NetMes.ERROR. It shows the outcome and closes the screen only on success.
 */
package com.norvidor.treasureonline.main.wo;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.norvidor.treasureonline.activity.BaseActivity;
import com.norvidor.treasureonline.app.AppContext;
import com.norvidor.treasureonline.config.NetMes;
import com.norvidor.treasureonline.net.interf.HttpUtil;
import com.norvidor.treasureonline.utils.CheckUtils;
import com.norvidor.treasureonline.utils.JsonHelpUtils;
import com.norvidor.treasureonline.utils.NetUtil;
import com.norvidor.treasureonline.utils.RequestParams;
import com.norvidor.treasureonline.utils.ToastUtils;
import com.taldazo.treasureonline.R;

import java.util.Calendar;

public class SQJDSActivity extends BaseActivity {

	
	private EditText etAddress;
	private EditText etUserName;
	private EditText etTelephone;
	private EditText etTuiGuangMa;
	private EditText etGeRenZhuanChang;
	private Button btnCommit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the soft keyboard hidden when the form opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		settitleText("申请鉴定师");
		setContentView(R.layout.activity_shengqingjiandingshi);
		initComp();
	}

	private void initComp() {
		etAddress = (EditText) findViewById(R.id.sqjds_et_address);
		etTelephone = (EditText) findViewById(R.id.sqjds_et_phonenumber);
		etUserName = (EditText) findViewById(R.id.sqjds_et_name);
		etTuiGuangMa = (EditText) findViewById(R.id.sqjds_et_tuiguang);
		etGeRenZhuanChang = (EditText) findViewById(R.id.sqjds_et_techang);
		btnCommit = (Button) findViewById(R.id.btn_commit);
		// Anonymous subclass with no overrides; all click handling is inherited from
		// NoDoubleClickListener.
		btnCommit.setOnClickListener(new NoDoubleClickListener() {
		});
	}
	
	/**
	 * Inner class so that onClick can call this activity's check.
	 */
	public abstract class NoDoubleClickListener implements View.OnClickListener {
		public static final int MIN_CLICK_DELAY_TIME = 1000;
		/**
		 * Zero lets the first click pass, and it is updated only when a click is accepted. With
		 * clicks at 5000, 5800 and 6001 ms, the second is dropped (800 is not more than 1000) and
		 * the third passes (1001); a gap of exactly 1000 ms is dropped.
		 */
		private long lastClickTime = 0;

		@Override
		public void onClick(View v) {
			long currentTime = Calendar.getInstance().getTimeInMillis();
			if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
				lastClickTime = currentTime;
				check();
			}
		}
	}
	
	private void check(){
		String address = etAddress.getText().toString().trim();
		String phone = etTelephone.getText().toString().trim();
		String name = etUserName.getText().toString().trim();
		String tuiGuang = etTuiGuangMa.getText().toString().trim();
		String teChang = etGeRenZhuanChang.getText().toString().trim();
		// Validation stops at the first failure: name, phone present, phone format, address, then
		// specialty; the referral code may be left empty.
		if(TextUtils.isEmpty(name)){
			ToastUtils.ToastShort("姓名不能为空！");
		}else if (TextUtils.isEmpty(phone)) {
			ToastUtils.ToastShort("手机不能为空！");
		} else if (!CheckUtils.isMobileNO(phone)) {
			ToastUtils.ToastShort(getResources().getString(R.string.check_telephone_number));
		} else if (TextUtils.isEmpty(address)) {
			ToastUtils.ToastShort("地址不能为空!");
		} else if (TextUtils.isEmpty(teChang)) {
			ToastUtils.ToastShort("特长不能为空！");
		} else {
			// getLoginUser must return a user here; an id that is null or empty is caught by the
			// next check.
			String user_id = AppContext.getInstance().getLoginUser().getUserId();
			if (TextUtils.isEmpty(user_id)) {
				ToastUtils.ToastShort("申请失败，请查看是否登录");
			} else {
				// With no network connected, check ends without showing a dialog or a message.
				if (NetUtil.isNetConnected()) {
					showDialog();
					RequestParams params = new RequestParams();
					params.put("user_id", user_id);
					params.put("identifyName", name);
					params.put("identifyTel", phone);
					params.put("idenfityAddress", address);
					// The referral code is sent even when empty.
					params.put("identifyCode", tuiGuang);
					params.put("identifyIntroduce", teChang);
					HttpUtil.postFrom(NetMes.URL_SHENG_QING_CHENF_WEI_JDS, params, new HttpUtil.PostJsonHttpResposceHandler(handler,
							NetMes.WO_DE_SHENG_QING_CHENF_WEI_JDS, "个人中心—申请成为鉴定师"));
				}

			}
		}
		
	}
	
	
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			closeDialog();
			// Only the application-reply case uses flag: analysisSimple reports whether the server
			// accepted the application.
			boolean flag = false;
			switch (msg.what) {
			case NetMes.WO_DE_SHENG_QING_CHENF_WEI_JDS:
				flag = JsonHelpUtils.analysisSimple(msg.obj.toString());
				if (flag) {
					ToastUtils.ToastShort(getResources().getString(R.string.shen_qin_jds_ing));
					// Closes the form only when the application was accepted; on rejection the
					// fields stay filled for another try.
					finish();
				}else{
					ToastUtils.ToastShort(getResources().getString(R.string.shen_qin_jds_fail));
				}
				break;
			case NetMes.ERROR:
				ToastUtils.ToastShort(getResources().getString(R.string.net_request_fail));
				break;
			}
		};
	};
	

}
