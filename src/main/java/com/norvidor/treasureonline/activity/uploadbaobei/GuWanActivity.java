/*
 * Lets a user upload an antique (GOODSTYPE_GUWAN) item: up to seven photos are each uploaded on
 * their own, then one submit posts the typed fields along with the collected image addresses. A
 * picked image reaches the handler as UP_IMAGE through the UpImage callbacks. The handler previews
 * it and starts a background upload, whose result comes back as UP_IMAGE_RESPONSE or UP_IMAGE_FAIL
 * with the same 1-based slot in arg1. The images array and flag are shared by the handler and the
 * submit button, and the submit reply returns as UP_BAO_BEI_COMMIT.
 */
package com.norvidor.treasureonline.activity.uploadbaobei;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;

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

/**
 * 古玩
 */
public class GuWanActivity extends UploadBaseActivity implements BaseActivity.UpImage {

	private AppContext app;
	// 服务器返回的图片地址，按图片位置存放
	private String[] images = { "", "", "", "", "", "", "" };
	// 防止用户多次点击
	private boolean flag = true;
	private Bitmap bitmap = null;

	/**
	 * Built with the no-argument constructor, so it binds to the main thread's looper that creates
	 * the activity. That means images and flag are only touched on that thread. Every message
	 * first closes any open progress dialog.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			closeDialog();
			switch (msg.what) {
			case NetMes.ERROR:
				// 宝贝提交失败
				flag = true;
				ToastUtils.ToastShort("宝贝提交失败");
				break;
			case NetMes.UP_IMAGE:
				// 显示图片
				final int index = msg.arg1;
				// arg1 is a 1-based slot, so slot 1 maps to getImageBtns()[0] and later to
				// images[0].
				final String imageUri = msg.obj.toString();

				AppContext.getInstance().getIvLoader()
						.displayImage("file:/" + imageUri, getImageBtns()[index - 1], AppContext.getInstance().getImageSet().getOptions());

				// The dialog stays up until the upload's result message reaches closeDialog at the
				// top of this method.
				showDialog();
				new Thread() {
					public void run() {
						System.out.println("imageUri:" + imageUri);
						// Runs off the main thread; the slot index is passed along so the reply
						// can be stored at images[index - 1].
						uploadFileNew(new File(imageUri), handler, MyConfig.GOODSTYPE_GUWAN, index);
					};
				}.start();
				break;
			case NetMes.UP_IMAGE_RESPONSE:
				// 图片上传成功
				ToastUtils.ToastShort("图片上传成功");
				String imags = msg.obj.toString();
				// analysisImage reduces the server reply to an image address, which the submit
				// button later collects. A new upload to the same slot overwrites it.
				images[msg.arg1 - 1] = JsonHelpUtils.analysisImage(imags);
				
				if (bitmap!=null) {
					bitmap.recycle();
				}
			
				break;
			case NetMes.UP_IMAGE_FAIL:
				// 图片上传失败
				ToastUtils.ToastShort("图片上传失败");
				// Clearing the slot keeps a failed image out of goods_images. The matching button
				// then goes back to the add-photo background.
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
				}

				break;

			// 上传宝贝的相关属性，提交到后台
			case NetMes.UP_BAO_BEI_COMMIT:
				try {
					JSONObject jsonObject = new JSONObject(msg.obj.toString());
					// Only returnCode "0" counts as success. A missing key makes getString throw
					// JSONException, which the catch below turns into re-arming submit.
					if (jsonObject.getString("returnCode").equals("0")) {
						ToastUtils.ToastShort("上传成功");

						Intent intent = new Intent(GuWanActivity.this,
								WoDeBaoBeiActivity.class);
						startActivity(intent);
						// Finishing the form after success means it cannot be sent again.
						finish();
					} else {
						flag = true;
						ToastUtils.ToastShort("上传失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					flag = true;
				}

				break;

			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		settitleText("古玩-上传宝贝");
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		app = (AppContext) getApplication();
		init();
		// Stores this activity in the inherited upImage field, through which sendUpMessage calls
		// reach this handler.
		upImage = this;
	}

	// 设置需要的信息(包括界面中的显示)
	private void init() {
		// Hides the third image row and the attribute rows this item type does not use. Slot 6 is
		// INVISIBLE rather than GONE, so its space in the layout is kept.
		getLlib3().setVisibility(View.GONE);
		getLltv3().setVisibility(View.GONE);
		getIb6().setVisibility(View.INVISIBLE);
		getTv6().setVisibility(View.INVISIBLE);
		getTv5().setText("局部铭文照");
		getTv6().setText("宝贝瑕疵照");
		getRl2().setVisibility(View.GONE);
		getRl4().setVisibility(View.GONE);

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
				String goods_images = "";
				// Joins the filled slots in order with "_": slots 1 and 3 holding a and c give
				// "a_c_", and the trailing separator is cut below to leave "a_c".
				for (int i = 0; i < images.length; i++) {
					if (!images[i].isEmpty()) {
						goods_images += images[i] + "_";
					}
				}
				if (!goods_images.isEmpty()) {
					goods_images = goods_images.substring(0,
							goods_images.length() - 1);
				}
				if (baobeiname.isEmpty()) {
					ToastUtils.ToastShort("宝贝名称不能为空");
				} else if (goods_images.isEmpty()) {
					ToastUtils.ToastShort("至少上传一张图片");
				} else {
					// flag blocks a second submit while a request is pending. It only becomes true
					// again on error, a non-zero returnCode or bad JSON, because success finishes
					// the activity.
					if (flag) {
						flag = false;
						String url = NetMes.URL_UP_ADDGOODS;
						RequestParams params = new RequestParams();
						params.put("user_id", app.getLoginUser().getUserId());// 用户Id
						params.put("goodsName", baobeiname);// 宝贝的名字
						params.put("goodsType", MyConfig.GOODSTYPE_GUWAN);// 宝贝的类型（古玩）
						params.put("goodsAttrLength", changdu);// 长度
						params.put("goodsAttrWidth", kuangdu);// 宽度
						params.put("goodsAttrThickness", houdu);// 厚度
						params.put("goodsAttrWeight", zhongliang);// 重量
						params.put("goodsAttrMaterial", caizhi);// 材质
						params.put("goodsAttrYear", niandai);// 年代
						params.put("goodsAttrDiameter", zhijing);// 直径
						params.put("goodsDetail", miaoshu);// 宝贝的描述
						params.put("goods_images", goods_images);// 宝贝的图片
						params.put("identify_id", "");
						showDialog();
						HttpUtil.httpUrlConnection(url, params,
								new HttpUtil.PostJsonHttpResposceHandler(handler, NetMes.UP_BAO_BEI_COMMIT,
										"上传-古玩-正在调用"));

					}

				}

			}
		});

	}

	@Override
	public void sendUpMessage(int index) {
		Message message = Message.obtain();
		message.what = NetMes.UP_IMAGE;
		message.arg1 = index;
		handler.sendMessage(message);

	}

	@Override
	public void sendUpMessage(int index, String imageUri) {
		// Hands the picked file path and its slot to the handler, so the preview is drawn on the
		// main thread.
		Message message = Message.obtain();
		message.what = NetMes.UP_IMAGE;
		message.arg1 = index;
		message.obj = imageUri;
		handler.sendMessage(message);

	}

}
