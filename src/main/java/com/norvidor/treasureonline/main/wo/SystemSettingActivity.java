/*
 * Shows a settings screen whose buttons clear the image cache, check for an update, open the
 * suggestion and about screens, and log the user out. init looks up the buttons and hides the
 * logout button when the application reports no login. click then routes all five buttons to
 * onClick, so init must run first. Slow actions show a dialog and rely on the shared handler,
 * which closes that dialog on any message it receives.
 */
package com.norvidor.treasureonline.main.wo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.norvidor.treasureonline.activity.BaseActivity;
import com.norvidor.treasureonline.app.AppContext;
import com.norvidor.treasureonline.config.BroadcastAction;
import com.norvidor.treasureonline.utils.ToastUtils;
import com.norvidor.treasureonline.utils.UpdateUtil;
import com.taldazo.treasureonline.R;

import java.util.Set;

/**
 * 系统设置
 * 
 */
public class SystemSettingActivity extends BaseActivity implements
		View.OnClickListener {
	private Button cleanCachButton; // 清除缓存
	private Button checkUpdata; // 检查新版本
	private Button suggestButton; // 意见与建议
	private Button aboutButton; // 关于建宝
	private Button exitButton; // 退出登录
	/**
	 * The handler never matches this code, so posting it only reaches the dialog-closing step and
	 * works as a timer.
	 */
	private static final int UPDATE_CLEAR = 50001;
	private static final int CODE_CLEAR = 273;

	/**
	 * Bound to the looper of the thread that builds the activity, so the cache-clearing worker
	 * thread can post back here to touch the UI.
	 */
	private Handler handler = new Handler() {// 消息传递类
		public void handleMessage(android.os.Message msg) {
			closeDialog();
			switch (msg.what) {
			case CODE_CLEAR:
				ToastUtils.ToastShort("清除成功！");
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		settitleText("系统设置");
		setContentView(R.layout.activity_systemsetting);
		init();
		click();

	}

	private void init() {
		cleanCachButton = (Button) findViewById(R.id.systemsetting_bt_cleancache);
		checkUpdata = (Button) findViewById(R.id.systemsetting_bt_checkupdata);
		suggestButton = (Button) findViewById(R.id.systemsetting_bt_suggest);
		aboutButton = (Button) findViewById(R.id.systemsetting_bt_about);
		exitButton = (Button) findViewById(R.id.systemsetting_bt_exit);
		AppContext app=(AppContext) getApplication();
		if(app.isLogin()){
			exitButton.setVisibility(View.VISIBLE);
		}else{
			exitButton.setVisibility(View.GONE);
			
		}
	}

	private void click() {
		cleanCachButton.setOnClickListener(this);
		checkUpdata.setOnClickListener(this);
		suggestButton.setOnClickListener(this);
		aboutButton.setOnClickListener(this);
		exitButton.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 清除缓存
		case R.id.systemsetting_bt_cleancache:
			showDialog();

			// Cache clearing runs off the UI thread; the CODE_CLEAR message then closes the dialog
			// and shows the toast on the handler's thread.
			new Thread() {
				public void run() {
					AppContext.getInstance().getIvLoader().clearDiscCache();
					AppContext.getInstance().getIvLoader().clearMemoryCache();
					handler.sendEmptyMessage(CODE_CLEAR);
				}

			}.start();

			break;
		// 检查新版本
		case R.id.systemsetting_bt_checkupdata:
			showDialog();// 显示对话框
			Message msg = new Message();
			msg.what = UPDATE_CLEAR;
			// Closes the dialog 3000 ms later whatever UpdateUtil.update does, because the handler
			// closes it for any code.
			handler.sendMessageDelayed(msg, 3000);

			UpdateUtil.update(this, true);
			break;
		// 意见与建议
		case R.id.systemsetting_bt_suggest:
			Intent suggest_intent = new Intent(SystemSettingActivity.this,
					SuggestActivity.class);
			startActivity(suggest_intent);
			break;
		// 关于建宝
		case R.id.systemsetting_bt_about:
			Intent about_intent = new Intent(SystemSettingActivity.this,
					AboutActivity.class);
			startActivity(about_intent);
			break;
		// 退出登录
		case R.id.systemsetting_bt_exit:

			AppContext app=(AppContext) getApplication();
			// Logout first unregisters the user and overwrites the stored token, then broadcasts
			// ACTION_LOGIN so listeners can refresh, then stops push if it is running, and
			// finishes.
			app.unregistUser();
			app.getmSp().setKeyValue("token", "");
			Intent intent=new Intent(BroadcastAction.ACTION_LOGIN);
			sendBroadcast(intent);
			// Push is only touched when it is not already stopped; the alias callback ignores its
			// result.
			if (!JPushInterface.isPushStopped(getApplicationContext())) {
				JPushInterface.setAlias(getApplicationContext(),"", new TagAliasCallback() {
					@Override
					public void gotResult(int responseCode, String alias, Set<String> tags) {
					}
				});
				JPushInterface.stopPush(getApplicationContext());
			}
			finish();
			break;
		}
	}

}
