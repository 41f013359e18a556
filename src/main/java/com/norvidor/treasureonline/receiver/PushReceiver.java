/*
 * Handles JPush broadcasts. For a received custom message it parses the extra JSON and reads
 * pushType, then acts only when the payload's user id matches the logged-in user. Type 0 rebuilds
 * the user from the payload and stores it through AppContext.update. Type 1 saves a MessageBean
 * through MessageDBHelper and raises a notification. Type 2 logs the user out, stops push delivery
 * and reopens MainActivity. Each handled type then sends an app broadcast: ACTION_LOGIN,
 * CHANGE_ACTIONBAR_NEWSBUTTON or FORCED_LOGOUT. Any other pushType value is ignored.
 */
package com.norvidor.treasureonline.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.norvidor.treasureonline.activity.MainActivity;
import com.norvidor.treasureonline.app.AppContext;
import com.norvidor.treasureonline.bean.IdentifyTypeBean;
import com.norvidor.treasureonline.bean.MessageBean;
import com.norvidor.treasureonline.bean.UserBean;
import com.norvidor.treasureonline.config.BroadcastAction;
import com.norvidor.treasureonline.dbutils.MessageDBHelper;
import com.norvidor.treasureonline.main.zxjb.InfoZaiXianNorviDorActivity;
import com.taldazo.treasureonline.R;

import java.util.ArrayList;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushReceiver extends BroadcastReceiver {
	/**
	 * mNotificationManager and mBuilder are set afresh by every notice call. notifyId stays 100,
	 * so each new notification replaces the one shown before instead of stacking.
	 */
	NotificationManager mNotificationManager;
	int notifyId = 100;
	NotificationCompat.Builder mBuilder;

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent
				.getAction())) {
			AppContext app = AppContext.getInstance();
			// EXTRA_EXTRA carries the JSON payload, shaped like {"pushType":"1","pushVal":{...}}.
			// A malformed string or a missing key throws JSONException, caught at the end, so the
			// push is dropped after its stack trace is printed.
			String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
			Log.i("rz", "广播收到推送："+extras);
			try {
				System.out.println(extras);
				JSONObject json = new JSONObject(extras);
				if (json.getString("pushType").equals("0")) {
					// Type 0 reads the key "userId"; types 1 and 2 read "user_id". getLoginUser()
					// must return a user here.
					if (json.getJSONObject("pushVal").getString("userId")
							.equals(app.getLoginUser().getUserId())) {
						// jsonType0 returns null when any expected key is missing, and then
						// nothing is updated or broadcast.
						UserBean user=jsonType0(json);
						if(user==null){
							return;
						}
						// An empty userImage in the payload keeps the current user's image, so a
						// push without a picture does not clear it.
						if(user.getUserImage().isEmpty()){
							user.setUserImage(app.getLoginUser().getUserImage());
						}
						// Updating before broadcasting means a receiver of ACTION_LOGIN that reads
						// the user from AppContext gets the new values.
						app.update(user);
						Intent intent1 = new Intent(BroadcastAction.ACTION_LOGIN);
						context.sendBroadcast(intent1);

					}
				} else if (json.getString("pushType").equals("1")) {
					System.out.println(json);
					if (json.getJSONObject("pushVal").getString("user_id")
							.equals(app.getLoginUser().getUserId())) {
						// Needs the keys message_id, message_title, user_id, goods_id, isclick and
						// goods_type. If any is missing, JSONException skips both the database
						// insert and the notification. The third MessageBean argument is always an
						// empty string.
						JSONObject messagejson = json.getJSONObject("pushVal");
						String message_id = messagejson
								.getString("message_id");
						String message_title = messagejson
								.getString("message_title");
						String user_id = messagejson.getString("user_id");
						MessageBean msgb = new MessageBean(user_id, message_id,
								"", message_title);
						msgb.setGoods_id(messagejson.getString("goods_id"));
						msgb.setIsClick(messagejson.getString("isclick"));
						msgb.setGoods_publish_type(messagejson
								.getString("goods_type"));
						MessageDBHelper dbHelper = MessageDBHelper
								.getInstance(context);
						// The message is stored before the notification is shown and before the
						// broadcast goes out.
						dbHelper.insertMessage(msgb);
						notice(msgb);
						Intent intent1 = new Intent(BroadcastAction.CHANGE_ACTIONBAR_NEWSBUTTON);
						context.sendBroadcast(intent1);
					}

				} else if (json.getString("pushType").equals("2")) {
					System.out.println("进入强制退出");
					if (json != null
							&& json.getJSONObject("pushVal")
									.getString("user_id")
									.equals(app.getLoginUser().getUserId())) {
						System.out.println("我被强制退出");
						// Logout comes first. Only while push is still running is the alias set to
						// an empty string and push stopped; the alias callback ignores its result.
						AppContext.getInstance().unregistUser();
						if(!JPushInterface.isPushStopped(context)){
							JPushInterface.setAlias(context, "", new TagAliasCallback() {
								@Override
								public void gotResult(int responseCode, String alias, Set<String> tags) {
								}
							});
							JPushInterface.stopPush(context);
						}
						Intent intent2 = new Intent(AppContext.getInstance(), MainActivity.class);

						// Needed because a BroadcastReceiver's context is not an Activity, and
						// starting an activity from a non-Activity context requires
						// FLAG_ACTIVITY_NEW_TASK.
						intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						
						context.startActivity(intent2);
						Intent intent1 = new Intent(BroadcastAction.FORCED_LOGOUT);
						context.sendBroadcast(intent1);
					}

				} 
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Builds a UserBean from pushVal. Each identify_type array entry becomes an IdentifyTypeBean
	 * with a null first argument, so ["a","b"] gives two beans. Any missing key is caught and null
	 * is returned, which the caller treats as "ignore this push".
	 */
	private UserBean jsonType0(JSONObject json){
		UserBean userbean=null;
		ArrayList<IdentifyTypeBean> identifyTypeBeans=new ArrayList<IdentifyTypeBean>();
		JSONObject userjson;
		try {
			userjson = json
					.getJSONObject("pushVal");
			JSONArray identifyTypeArray = userjson
					.getJSONArray("identify_type");
			for (int i = 0; i < identifyTypeArray.length(); i++) {
				String item = identifyTypeArray.getString(i);
				identifyTypeBeans.add(new IdentifyTypeBean(null, item));
			}
			userbean = new UserBean(userjson.getString("userId"),
					userjson.getString("userName"),
					userjson.getString("userImage"),
					userjson.getString("userNickname"),
					userjson.getString("userSex"),
					userjson.getString("userBirthday"),
					userjson.getString("userTel"),
					userjson.getString("userAddress"),
					userjson.getString("userIdentify"),
					userjson.getString("userLevel"),
					userjson.getString("userPrice"),
					userjson.getString("userPoint"),
					userjson.getString("userSignature"),
					userjson.getString("userRegisteTime"),
					userjson.getString("userToken"), "",
					identifyTypeBeans);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return userbean;
	}

	private void notice(MessageBean msgb) {
		mNotificationManager = (NotificationManager) AppContext.getInstance()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		PendingIntent pendingIntent1 = PendingIntent.getActivity(
				AppContext.getInstance(), 1, new Intent(),
				16);
		mBuilder = new NotificationCompat.Builder(AppContext
				.getInstance());
		mBuilder.setContentTitle("在线鉴宝").setContentText(msgb.getMessage_title())
				.setContentIntent(pendingIntent1).setTicker(msgb.getMessage_title())
				.setWhen(System.currentTimeMillis()).setPriority(Notification.PRIORITY_DEFAULT)
				.setOngoing(false)
				.setDefaults(Notification.DEFAULT_ALL)
				.setSmallIcon(R.drawable.appican);
		mBuilder.setAutoCancel(true);

		
		Intent resultIntent;
		// A tap opens InfoZaiXianNorviDorActivity, with goods_id and the extra "zhenjia" set to
		// "1", only when a user is logged in and isclick is "1". With isclick "0", for example, it
		// opens MainActivity with SINGLE_TOP, reusing an instance already on top.
		if (AppContext.getInstance()!=null&&AppContext.getInstance().getLoginUser()!=null&&msgb.getIsClick().equals("1")) {
			 resultIntent = new Intent(AppContext.getInstance(),
					InfoZaiXianNorviDorActivity.class);
			resultIntent.putExtra("goods_id", msgb.getGoods_id());
			resultIntent.putExtra("zhenjia", "1");
		} else {
			 resultIntent = new Intent(AppContext.getInstance(),
					MainActivity.class);
			resultIntent
				.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		}
		// FLAG_UPDATE_CURRENT with the fixed request code 0 replaces the extras of a matching
		// existing PendingIntent, so the tap carries this message's goods_id.
		PendingIntent resultPendingIntent = PendingIntent.getActivity(AppContext.getInstance(), 0,
				resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		mBuilder.setContentIntent(resultPendingIntent);
		mNotificationManager.notify(notifyId, mBuilder.build());
	}
}
