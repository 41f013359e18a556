/*
 * Lets the user list a stamp-category item. It reuses the shared upload form from
 * UploadBaseActivity, hides the parts that stamps do not use, and posts the form text plus the
 * uploaded image names to NetMes.URL_UP_ADDGOODS. onCreate registers the activity as upImage, so
 * each picked image arrives through sendUpMessage as an UP_IMAGE message. The handler previews
 * that image, uploads it on a worker thread, and stores the server's name for it in images at slot
 * index-1. The submit button joins the filled slots with underscores. flag blocks a second submit
 * until the handler reports a failure.
 */
package com.norvidor.treasureonline.activity.uploadbaobei;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager.LayoutParams;

import com.norvidor.treasureonline.activity.BaseActivity;
import com.norvidor.treasureonline.activity.UploadBaseActivity;
import com.norvidor.treasureonline.app.AppContext;
import com.norvidor.treasureonline.config.MyConfig;
import com.norvidor.treasureonline.config.NetMes;
import com.norvidor.treasureonline.main.wo.WoDeBaoBeiActivity;
import com.norvidor.treasureonline.net.interf.HttpUtil;
import com.norvidor.treasureonline.utils.JsonHelpUtils;
import com.norvidor.treasureonline.utils.RequestParams;
import com.norvidor.treasureonline.utils.ToastUtils;
import com.taldazo.treasureonline.R;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class YouPiaoActivity extends UploadBaseActivity implements BaseActivity.UpImage {
	private AppContext app;
	/**
	 * One slot per image button 1–7, using 0-based slots for 1-based button indexes. An empty
	 * string means the slot has no uploaded image, and the submit join skips it.
	 */
	private String[] images = new String[] { "", "", "", "", "", "", "" };
	/**
	 * True while no submit request is pending. It is cleared when a request is sent, and set back
	 * on a non-"0" returnCode, a JSON parse error or NetMes.ERROR. On success the activity
	 * finishes instead.
	 */
	private boolean flag = true;
	private Bitmap bitmap = null;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		settitleText("邮票-上传宝贝");
		// Keeps the soft keyboard closed when the screen opens.
		getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		app = (AppContext) getApplication();

		init();
		// Set after init so image callbacks reach this activity's sendUpMessage.
		upImage = this;
	}

	/**
	 * 初始化
	 */
	private void init() {
		// 隐藏不需要的控件
		// ImageButton类型
		getLlib2().setVisibility(View.GONE);
		getLlib3().setVisibility(View.GONE);
		// 都隐藏
		getLltv2().setVisibility(View.GONE);
		getLltv3().setVisibility(View.GONE);
		// INVISIBLE, unlike GONE, keeps the third button's space, so the other buttons in its row
		// stay where they are.
		getIb3().setVisibility(View.INVISIBLE);
		getTv3().setVisibility(View.INVISIBLE);
		getTv2().setText("宝贝局部照");
		// 隐藏不需要的属性行
		getRl2().setVisibility(View.GONE);
		getRl3().setVisibility(View.GONE);
		getRl4().setVisibility(View.GONE);
		getRl7().setVisibility(View.GONE);
		getRl8().setVisibility(View.GONE);

		// 提交宝贝
		getBt().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String baobeiname = getEt1().getText().toString();
				String zhijing = getEt2().getText().toString();
				String niandai = getEt3().getText().toString();
				String caizhi = getEt4().getText().toString();
				String changdu = getEt5().getText().toString();
				String kuangdu = getEt6().getText().toString();
				String houdu = getEt7().getText().toString();
				String zhongliang = getEt8().getText().toString();
				String miaoshu = getEt9().getText().toString();

				// ----图片
				String goods_images = "";
				// Skips empty slots. For example, slots {"a","","b",…} give "a_b_", and the trim
				// below makes "a_b".
				for (int i = 0; i < images.length; i++) {
					if (!images[i].isEmpty()) {
						goods_images += images[i] + "_";
					}
				}
				if (!goods_images.isEmpty()) {
					goods_images = goods_images.substring(0,
							goods_images.length() - 1);
				}
				// Checks the name first, then the images, so an empty name is reported even when
				// no image exists.
				if (baobeiname.isEmpty()) {
					ToastUtils.ToastShort("宝贝名称不能为空");
				} else if (goods_images.isEmpty()) {
					ToastUtils.ToastShort("至少上传一张图片");
				} else {
					// Only the first tap sends. Later taps do nothing until a failure resets flag.
					if (flag == true) {
						flag = false;
						// 拼凑
						String url = NetMes.URL_UP_ADDGOODS;
						RequestParams params = new RequestParams();
						params.put("user_id", app.getLoginUser().getUserId());
						params.put("goodsName", baobeiname);
						params.put("goodsType", MyConfig.GOODSTYPE_YOUPIAO);
						params.put("goodsAttrLength", changdu);
						params.put("goodsAttrWidth", kuangdu);
						params.put("goodsAttrThickness", houdu);
						params.put("goodsAttrWeight", zhongliang);
						params.put("goodsAttrMaterial", caizhi);// 材质
						params.put("goodsAttrYear", niandai);// 年代
						params.put("goodsAttrDiameter", zhijing);
						params.put("goodsDetail", miaoshu);
						params.put("goods_images", goods_images);
						params.put("identify_id", "");
						// The handler closes this dialog as its first step for any message,
						// including the commit reply.
						showDialog();
						HttpUtil.httpUrlConnection(url, params,
								new HttpUtil.PostJsonHttpResposceHandler(handler, NetMes.UP_BAO_BEI_COMMIT,
										"上传-邮票-正在调用"));
					}
				}

			}
		});

	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			// Runs for every message, so UP_IMAGE reopens the dialog below for the duration of its
			// upload.
			closeDialog();
			switch (msg.what) {
			// 上传中
			case NetMes.UP_IMAGE:

				// arg1 is the 1-based button index, so button 1 maps to getImageBtns()[0].
				int index = msg.arg1;
				String imageUri = msg.obj.toString();

				// Shows the local file on the chosen button right away, before the upload
				// finishes, by prefixing the path with "file:/".
				AppContext
						.getInstance()
						.getIvLoader()
						.displayImage(
								"file:/" + imageUri,
								getImageBtns()[index - 1],
								AppContext.getInstance().getImageSet()
										.getOptions());

				showDialog();
				// The upload runs off the main thread. It receives the handler and the same index,
				// and the response and fail cases below read msg.arg1 back as that slot.
				new Thread() {

					public void run() {
						System.out.println("imageUri:" + imageUri);
						// --上传服务器
						uploadFileNew(new File(imageUri), handler,
								MyConfig.GOODSTYPE_YOUPIAO, index);
					}
				}.start();

				break;
			// 成功
			case NetMes.UP_IMAGE_RESPONSE:
				ToastUtils.ToastShort("图片上传成功");
				String img = msg.obj.toString();
				// Stores the image name parsed from the server reply. The submit join picks it up
				// on the next tap.
				images[msg.arg1 - 1] = JsonHelpUtils.analysisImage(img);
				if (bitmap != null) {
					bitmap.recycle();
				}
				break;
			// 上传图片失败
			case NetMes.UP_IMAGE_FAIL:
				ToastUtils.ToastShort("图片上传失败");
				// Emptying the slot leaves the failed image out of goods_images. The matching
				// button then returns to the add-photo picture.
				images[msg.arg1 - 1] = "";
				switch (msg.arg1) {
				case 1:
					getIb1().setBackgroundResource(R.drawable.ic_add_photo);
					break;
				case 2:
					getIb2().setBackgroundResource(R.drawable.ic_add_photo);
					break;
				case 3:
					getIb3().setBackgroundResource(R.drawable.ic_add_photo);
					break;
				case 4:
					getIb4().setBackgroundResource(R.drawable.ic_add_photo);
					break;
				case 5:
					getIb5().setBackgroundResource(R.drawable.ic_add_photo);
					break;
				case 6:
					getIb6().setBackgroundResource(R.drawable.ic_add_photo);
					break;
				case 7:
					getIb7().setBackgroundResource(R.drawable.ic_add_photo);
					break;

				default:
					break;
				}
				break;
			// ----提交信息返回
			case NetMes.UP_BAO_BEI_COMMIT:
				try {
					// returnCode "0" means success. The app opens WoDeBaoBeiActivity and finishes
					// this screen, so Back does not return to the submitted form.
					JSONObject obj = new JSONObject(msg.obj.toString());
					String returnCode = obj.getString("returnCode");
					if (returnCode.equals("0")) {
						// 成功
						ToastUtils.ToastShort("上传成功");
						Intent intent = new Intent(YouPiaoActivity.this,
								WoDeBaoBeiActivity.class);
						startActivity(intent);
						YouPiaoActivity.this.finish();
					} else {
						flag = true;
						ToastUtils.ToastShort("上传失败");
					}

				} catch (JSONException e) {
					e.printStackTrace();
					// A reply that is not valid JSON also re-enables submitting, but shows no
					// toast.
					flag = true;
				}
				break;
			// 失败
			case NetMes.ERROR:
				// Network failure of the submit request re-enables the button so the user can
				// retry.
				flag = true;
				ToastUtils.ToastShort("宝贝提交失败");
				break;
			}
		};
	};

	@Override
	public void sendUpMessage(int index) {
		// Posts UP_IMAGE with only the button index and no file path in obj.
		Message message = Message.obtain();
		message.what = NetMes.UP_IMAGE;
		message.arg1 = index;
		handler.sendMessage(message);
	}

	@Override
	public void sendUpMessage(int index, String imageUri) {
		// Carries the picked file path in obj, which the UP_IMAGE case turns into the preview and
		// the upload file.
		ToastUtils.ToastShort(imageUri);
		System.out.println("imageUri" + imageUri);
		Message message = Message.obtain();
		message.what = NetMes.UP_IMAGE;
		message.arg1 = index;
		message.obj = imageUri;
		handler.sendMessage(message);
	}

}
