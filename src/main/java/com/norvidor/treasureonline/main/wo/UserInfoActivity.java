/*
 * Shows the logged-in user's profile and lets the user change it. Text fields open editing screens
 * and close this one. Birthday opens a picker for a result and sends the new value straight to the
 * server through HttpUtil. The avatar goes from gallery or camera to a crop, then to setPicToView,
 * then to an xUtils upload. Network callbacks report to the handler by message code, which updates
 * the views and the application's user and broadcasts ACTION_LOGIN.
 */
package com.norvidor.treasureonline.main.wo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvidor.treasureonline.activity.BaseActivity;
import com.norvidor.treasureonline.app.AppContext;
import com.norvidor.treasureonline.bean.UserBean;
import com.norvidor.treasureonline.config.BroadcastAction;
import com.norvidor.treasureonline.config.ConfigApp;
import com.norvidor.treasureonline.config.NetMes;
import com.norvidor.treasureonline.net.interf.HttpCallbackListener;
import com.norvidor.treasureonline.net.interf.HttpUtil;
import com.norvidor.treasureonline.utils.JsonHelpUtils;
import com.norvidor.treasureonline.utils.RequestParams;
import com.norvidor.treasureonline.utils.ToastUtils;
import com.norvidor.treasureonline.utils.Tools;
import com.norvidor.treasureonline.wheelviewutils.DialogActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.taldazo.treasureonline.R;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户资料
 * 
 */
public class UserInfoActivity extends BaseActivity {
	private static final int FAIL = 1002;
	private static final int SUCCESS = 1001;
	private static final int ERRO = 1003;
	private static final int UPDATE_USER_IMAGE = 1004;

	/**
	 * Shared by the click handlers; each handler builds a fresh intent and bundle before use.
	 */
	Bundle bundle;
	Intent intent;
	private ImageView photoButton1;
	private ImageView photoButton2;
	private ImageView photoTV;
	private TextView nicknameTV; // 昵称
	private TextView phonenumberTV; // 电话号码
	private TextView realnameTV; // 真实姓名
	private TextView birthdayTV; // 生日
	private TextView sexTV; // 性别
	private TextView addressTV; // 地址
	private TextView gexingqianmingTV; // 个性
	private RelativeLayout nicknameRL; // 昵称
	private RelativeLayout phonenumberRL; // 电话号码
	private RelativeLayout realnameRL; // 真实姓名
	private RelativeLayout birthdayRL; // 生日
	private RelativeLayout sexRL; // 性别
	private RelativeLayout addressRL; // 地址
	private RelativeLayout gexingqianmingRL; // 个性
	AppContext app;
	private byte[] imageBuff = null;

	private UserBean user;
	/**
	 * Every message closes the dialog first. Codes 1001 to 1004 are local; 9 and 11 are NetMes
	 * upload results.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			closeDialog();
			switch (msg.what) {
			case SUCCESS:
				ToastUtils.ToastShort("修改成功");
				// Reads the field user, which onFinish has replaced with the server's copy. For
				// example "1990-05-12" splits into three parts and shows as 1990年05月12日; any other
				// shape shows an empty text.
				String[] date = user.getUserBirthday().split("-");
				if (date.length == 3) {
					birthdayTV.setText(date[0] + "年" + date[1] + "月" + date[2]
							+ "日");
				} else {
					birthdayTV.setText("");
				}
				Intent intent = new Intent(BroadcastAction.ACTION_LOGIN);
				sendBroadcast(intent);
				break;
			case FAIL:

				ToastUtils.ToastShort(msg.obj.toString());
				break;
			case ERRO:
				ToastUtils.ToastShort("网络错误");
				break;
			case NetMes.UP_IMAGE_RESPONSE:
				System.out.println(msg.obj.toString());
				// This local shadows the field, so an upload result updates the application's copy
				// through app.update but leaves this.user unchanged.
				UserBean user = JsonHelpUtils.analysisUser(msg.obj.toString());
				if (user != null) {
					ToastUtils.ToastShort("用户与图片上传成功");
					app.update(user);
					Intent infoUser = new Intent(BroadcastAction.ACTION_LOGIN);
					sendBroadcast(infoUser);
				} else {
					ToastUtils.ToastShort("上传失败");
				}
				break;
			case NetMes.UP_IMAGE_FAIL:
				System.out.println(msg.obj.toString());
				ToastUtils.ToastShort("上传图片失败");
				break;
			case UPDATE_USER_IMAGE:
				// Uploads only when the logged-in user has an id; path was set by setPicToView
				// just before it sent this message.
				if (!TextUtils.isEmpty(AppContext.getInstance().getLoginUser()
						.getUserId())) {
					RequestParams params = new RequestParams();
					// The id is read through getBValue, with the login user's id passed as its
					// second argument.
					params.put("user_id", app.getmSp().getBValue("user_id", AppContext.getInstance().getLoginUser().getUserId()));
					uploadFile(NetMes.URL_SHANG_CHUAN_YONG_HU_TU_XIANG, new File(path), params);
				}
				
				break;
			default:
				break;
			}

		}
	};
	/**
	 * photo holds the crop's inline bitmap if one came back. path is the cropped image's file
	 * path, set in setPicToView and read when UPDATE_USER_IMAGE is handled.
	 */
	private Bitmap photo=null;
	private String path;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userinfo);
		settitleText("我的资料");
		// user must be loaded before init and initUser: initUser reads it at once and the click
		// handlers read it later.
		app = (AppContext) getApplication();
		user = app.getLoginUser();
		init();
		initUser();

	}

	private void init() {
		nicknameTV = (TextView) findViewById(R.id.userinfo_tv_nickname);
		phonenumberTV = (TextView) findViewById(R.id.userinfo_tv_phonenumber);
		realnameTV = (TextView) findViewById(R.id.userinfo_tv_realname);
		birthdayTV = (TextView) findViewById(R.id.userinfo_tv_birthday);
		sexTV = (TextView) findViewById(R.id.userinfo_tv_sex);
		addressTV = (TextView) findViewById(R.id.userinfo_tv_address);
		gexingqianmingTV = (TextView) findViewById(R.id.userinfo_tv_gexingqianming);

		// photoButton1 shows the current avatar; setPicToView hides it and shows photoButton2 with
		// the new crop.
		photoButton1 = (ImageView) findViewById(R.id.userinfo_iv_picture1);
		photoButton1.setVisibility(View.VISIBLE);
		photoButton2 = (ImageView) findViewById(R.id.userinfo_iv_picture2);
		nicknameRL = (RelativeLayout) findViewById(R.id.userinfo_rl_nickname);
		phonenumberRL = (RelativeLayout) findViewById(R.id.userinfo_rl_phonenumber);
		realnameRL = (RelativeLayout) findViewById(R.id.userinfo_rl_realname);
		birthdayRL = (RelativeLayout) findViewById(R.id.userinfo_rl_birthday);
		sexRL = (RelativeLayout) findViewById(R.id.userinfo_rl_sex);
		addressRL = (RelativeLayout) findViewById(R.id.userinfo_rl_address);
		gexingqianmingRL = (RelativeLayout) findViewById(R.id.userinfo_rl_gexingqianming);
		photoButton1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				takePhoto();

			}

			// Request code 1 is the gallery and 2 is the camera; onActivityResult sends both into
			// startPhotoZoom.
			private void takePhoto() {
				new AlertDialog.Builder(UserInfoActivity.this)
						.setTitle("请选择")
						.setNegativeButton("相册",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
										Intent intent = new Intent(
												Intent.ACTION_PICK, null);
										System.out.println("相册");
										intent.setDataAndType(
												MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
												"image/*");
										startActivityForResult(intent, 1);
									}
								})
						.setPositiveButton("相机",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
										// 创建intent
										Intent intent = new Intent(
												MediaStore.ACTION_IMAGE_CAPTURE);
										// The camera writes to temp_photo.jpg under
										// ConfigApp.TEMP_IMAGE. Case 2 in onActivityResult
										// rebuilds the same path by string concatenation, so the
										// two paths must stay in step.
										File tempDir = new File(
												Environment
														.getExternalStorageDirectory(),
												ConfigApp.TEMP_IMAGE);
										if (!tempDir.isDirectory()
												&& !tempDir.exists())
											tempDir.mkdirs();
										File file = new File(tempDir,
												"/temp_photo.jpg");
										if (!file.isDirectory()
												&& !file.exists()) {
											try {
												file.createNewFile();
											} catch (IOException e) {
												e.printStackTrace();
											}
										}
										// 将File对象转换为Uri并启动照相程序
										intent.putExtra(
												MediaStore.EXTRA_OUTPUT,
												Uri.fromFile(file));
										// 照相获取图片
										startActivityForResult(intent, 2);
									}
								}).show();
			}
		});
		// Each text field opens ModifyUserInfoActivity with the server field name as key, a title,
		// an input type and the current value. This screen is then finished rather than waiting
		// for a result.
		nicknameRL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				intent = new Intent(UserInfoActivity.this,
						ModifyUserInfoActivity.class);
				bundle = new Bundle();
				bundle.putString("key", "userNickname"); // 出入值对应后台字段
				bundle.putString("titletext", "昵称"); // titile的标题
				bundle.putString("texttype", "name"); // 输入框的类型
				bundle.putString("value", user.getUserNickname());
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
			}
		});
		phonenumberRL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				intent = new Intent(UserInfoActivity.this,
						ModifyUserInfoActivity.class);
				bundle = new Bundle();
				bundle.putString("key", "userTel"); // 出入值对应后台字段
				bundle.putString("titletext", "电话号码"); // titile的标题
				bundle.putString("texttype", "number"); // 输入框的类型
				bundle.putString("value", user.getUserTel());
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
			}
		});
		realnameRL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				intent = new Intent(UserInfoActivity.this,
						ModifyUserInfoActivity.class);
				bundle = new Bundle();
				bundle.putString("key", "userName"); // 出入值对应后台字段
				bundle.putString("titletext", "真实姓名"); // titile的标题
				bundle.putString("texttype", "name"); // 输入框的类型
				bundle.putString("value", user.getUserName()); // 缺省值
				intent.putExtras(bundle);
				startActivity(intent);
				finish();

			}
		});
		birthdayRL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				intent = new Intent(UserInfoActivity.this,
						DialogActivity.class);
				bundle = new Bundle();
				bundle.putString("date", user.getUserBirthday());
				intent.putExtras(bundle);
				// Birthday is the only field that waits for a result; the picker's reply is
				// handled in the second switch of onActivityResult.
				startActivityForResult(intent, 1231);
			
				
			}
		});
		sexRL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The sex screen gets no extras, unlike the other edit screens.
				intent = new Intent(UserInfoActivity.this,
						ModifyUserSexActivity.class);
				startActivity(intent);
				finish();

			}
		});
		addressRL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				intent = new Intent(UserInfoActivity.this,
						ModifyUserInfoActivity.class);
				bundle = new Bundle();
				bundle.putString("key", "userAddress"); // 出入值对应后台字段
				bundle.putString("titletext", "地址"); // titile的标题
				bundle.putString("texttype", "text"); // 输入框的类型
				bundle.putString("value", user.getUserAddress()); // 缺省值
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
			}
		});
		gexingqianmingRL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				intent = new Intent(UserInfoActivity.this,
						ModifyUserInfoActivity.class);
				bundle = new Bundle();
				bundle.putString("key", "userSignature"); // 出入值对应后台字段
				bundle.putString("titletext", "个性签名"); // titile的标题
				bundle.putString("texttype", "text"); // 输入框的类型
				bundle.putString("value", user.getUserSignature()); // 缺省值
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
			}
		});
	}

	// 初始化用户信息
	private void initUser() {
		String urlImg = user.getUserImage();
		// Only a URL that passes Tools.IsRightOfUrl and is non-empty is loaded; otherwise the
		// bundled default avatar is shown.
		if (Tools.IsRightOfUrl(urlImg) && !TextUtils.isEmpty(urlImg)) {
			AppContext
					.getInstance()
					.getIvLoader()
					.displayImage(
							urlImg,
							photoButton1,
							AppContext.getInstance().getImageSet()
									.getOptionsUser());
		} else {
			AppContext
			.getInstance()
			.getIvLoader()
			.displayImage(
					"drawable://" + R.drawable.icon_default_user,
					photoButton1);
		}
		nicknameTV.setText(user.getUserNickname());
		phonenumberTV.setText(user.getUserTel());
		realnameTV.setText(user.getUserName());
		// Same three-part formatting as the SUCCESS case in the handler.
		String[] date = user.getUserBirthday().split("-");
		if (date.length == 3) {
			birthdayTV.setText(date[0] + "年" + date[1] + "月" + date[2] + "日");
		} else {
			birthdayTV.setText("");
		}
		sexTV.setText(user.getUserSex());
		addressTV.setText(user.getUserAddress());
		gexingqianmingTV.setText(user.getUserSignature());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("requestCode:" + requestCode);
		// This switch acts on the request code: 1 takes the gallery Uri, 2 uses the camera file
		// only on RESULT_OK, and 3 passes the crop result to setPicToView.
		switch (requestCode) {
		case 1:
			if (data != null) {
				startPhotoZoom(data.getData()); // 相册
				System.out.println("相册2");
			}
			break;

		case 2:
			if (resultCode == RESULT_OK) {
				System.out.println("调用成功！");
				File temp = new File(Environment.getExternalStorageDirectory()
						+ ConfigApp.TEMP_IMAGE + "/temp_photo.jpg");
				startPhotoZoom(Uri.fromFile(temp)); // 照相

			} else {
				System.out.println("调用失败！");
			}

			break;
		case 3:
			if (data != null) {
				setPicToView(data);
			}
			break;
		default:
			break;
		}
		// This second switch runs for every result and matches the picker's reply by its result
		// code, which is the layout id R.layout.activity_datepicker_dialog rather than RESULT_OK.
		switch (resultCode) {
		case R.layout.activity_datepicker_dialog:
			System.out.println("------------------------------------------返回数据");
			String date = data.getExtras().getString("date"); // 获得日期
			System.out.println(date);
			// An unchanged date only shows a toast and returns before any request is built.
			if (date.equals(user.getUserBirthday())) {
				ToastUtils.ToastShort("未发生改变");
				return;
			}
			RequestParams params = new RequestParams();
			System.out.println(user.getUserId());
			params.put("user_id", user.getUserId());
			System.out.println("user_id" + user.getUserId());
			// Names the field and its new value, for example update_field userBirthday with
			// update_value set to the date the picker returned.
			params.put("update_field", "userBirthday");
			params.put("update_value", date);
			System.out.println(params.toUrlStringForm());
			// Callbacks report only through handler messages. On returnCode "0" the returned JSON
			// replaces user and app.longin stores it before SUCCESS is sent. Other codes pass
			// returnMsg with FAIL, and JSON or transport errors send ERRO.
			HttpUtil.httpUrlConnection(NetMes.URL_UPDATAUSER, params,
					new HttpCallbackListener() {

						@Override
						public void onFinish(String response) {
							System.out.println(response);
							try {
								JSONObject json = new JSONObject(response);
								if (json.getString("returnCode").equals("0")) {
									user = JsonHelpUtils
											.analysisUser(json.toString());
									app.longin(user);
									Message msg = new Message();
									msg.what = SUCCESS;
									handler.sendMessage(msg);

								} else {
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
			break;

		default:

			break;
		}
	}

	/**
	 * Takes the crop result and resolves its Uri to a file path for upload. It swaps the default
	 * image view for the cropped one, then triggers the upload through UPDATE_USER_IMAGE. A result
	 * without a Uri is read from the file that startPhotoZoom asked the crop to write. Without
	 * extras or that file nothing changes.
	 */
	private void setPicToView(Intent picdata) {
		// 为空不显示
		Bundle extras = picdata.getExtras();
		// The file is checked as well as the extras, because a crop asked not to return data
		// inline may return no extras.
		File cropped = croppedFile();
		if (extras != null || cropped.exists()) {
			// 取得SDCard图片路径做显示
			photo = extras == null ? null : extras.getParcelable("data");
			// Prefers the Uri the crop returned and falls back to the file requested in
			// startPhotoZoom.
			Uri uri = picdata.getData() != null ? picdata.getData() : Uri.fromFile(cropped);
			path=Tools.uriParsePath(app, uri);
			new BitmapDrawable(photo);
			System.out.println("显示");
			photoButton1.setVisibility(View.GONE);
			photoButton2.setVisibility(View.VISIBLE);
			photoButton2.setImageURI(uri);
			// 将图片信息发送到服务器
			Message message = Message.obtain();
			message.what = UPDATE_USER_IMAGE;
			handler.sendMessage(message);
		} else {
			System.out.println("不显示");
		}
	}

	/** The file that startPhotoZoom asks the crop to write, read by setPicToView when no Uri comes back. */
	private File croppedFile() {
		return new File(Environment.getExternalStorageDirectory() + ConfigApp.TEMP_IMAGE + "/crop_photo.jpg");
	}

	/**
	 * Asks the system crop screen for a 1:1 crop scaled to 250 by 250 pixels as JPEG, with face
	 * detection off, under request code 3.
	 */
	private void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 250);
		intent.putExtra("outputY", 250);
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		intent.putExtra("outputFormat", "JPEG");
		intent.putExtra("noFaceDetection", true);
		// The image is not returned inline; setPicToView reads the result through the Intent's
		// data Uri, or else from the file asked for here.
		intent.putExtra("return-data", false);
		File cropped = croppedFile();
		// Creates the parent directory and deletes any old crop, so the existence check in
		// setPicToView only sees output from this crop.
		cropped.getParentFile().mkdirs();
		cropped.delete();
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropped));
		startActivityForResult(intent, 3);
	}
	
	/**
	 * Converts the app's RequestParams to xUtils parameters, adds the image as body part "file"
	 * and POSTs it. Success hands the raw response to the handler as UP_IMAGE_RESPONSE; failure
	 * only shows msg as a toast.
	 */
	private void uploadFile(String url, File file, RequestParams params) {
		HttpUtils httpUtils = new HttpUtils();
		com.lidroid.xutils.http.RequestParams toParams = params.ToParams();
		toParams.addBodyParameter("file", file);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, toParams,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						ToastUtils.ToastShort(msg);

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						System.out.println(responseInfo.result);
						Message message = Message.obtain();
						message.what = NetMes.UP_IMAGE_RESPONSE;
						message.obj = responseInfo.result;
						handler.sendMessage(message);
					}

				});
		
	}

}
