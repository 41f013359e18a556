/*
 * Lets the user describe a jadeite item, upload photos into its slots and submit it directly, with
 * an empty identify_id and no expert choice. A picked photo reaches sendUpMessage. The handler
 * shows it in its button and uploads it on a worker thread, then records the value
 * JsonHelpUtils.analysisImage extracts into images, or clears the slot on failure. The submit
 * button validates the name and photos and posts the form. Flag blocks a second post until a
 * failure reply re-arms it, while a success reply opens WoDeBaoBeiActivity and closes this screen.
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
 * @describe :翡翠---上传宝贝
 */
public class FeiCuiActivity extends UploadBaseActivity implements BaseActivity.UpImage {
	/**
	 * Slot i holds the uploaded name for image button i+1; an empty string means no successful
	 * upload in that slot.
	 */
	private String[] images = new String[] { "", "", "", "", "", "", "" };
	private AppContext app;
	/**
	 * Cleared just before a commit is posted and set again only on a failed, unparsable or error
	 * reply, which blocks double submission.
	 */
	private boolean flag = true;
	private Bitmap bitmap = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		settitleText("翡翠-上传宝贝");
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		app = (AppContext)getApplication();
		init();
		// Registers this activity as the upImage callback of the base class.
		upImage=this;
	}

	/**
	 * Hides the unused rows and the sixth photo slot, relabels the fifth caption, and wires the
	 * button to validate and post.
	 */
	private void init() {
		getLlib3().setVisibility(View.GONE);
		getLltv3().setVisibility(View.GONE);
		getIb6().setVisibility(View.INVISIBLE);
		getTv6().setVisibility(View.INVISIBLE);
		getTv5().setText("鉴定证书照");
		getRl2().setVisibility(View.GONE);
		getRl3().setVisibility(View.GONE);
		getRl4().setVisibility(View.GONE);
		getBt().setText("请求鉴定");
		getBt().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String baobeiname = getEt1().getText().toString(); // 宝贝名称
				String zhijing = getEt2().getText().toString(); // 直径
				String niandai = getEt3().getText().toString(); // 年代
				String caizhi = getEt4().getText().toString(); // 材质
				String changdu = getEt5().getText().toString(); // 长度
				String kuangdu = getEt6().getText().toString(); // 宽度
				String houdu = getEt7().getText().toString(); // 厚度
				String zhongliang = getEt8().getText().toString(); // 重量
				String miaoshu = getEt9().getText().toString(); // 描述

				// Underscore-joined list of uploaded names, e.g. slots "a","","b" give "a_b_" and
				// then "a_b" after the last underscore is trimmed; empty means no photo has
				// finished uploading.
				String goods_images = "";
				for (int i = 0; i < images.length; i++) {
					if (!images[i].isEmpty()) {
						goods_images = goods_images + images[i] + "_";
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
				} else if (flag) {
					flag = false;
					final String url = NetMes.URL_UP_ADDGOODS;
					RequestParams params = new RequestParams();
					params.put("user_id", app.getLoginUser().getUserId());
					params.put("goodsName", baobeiname);
					params.put("goodsType", MyConfig.GOODSTYPE_FEICUI);
					params.put("goodsAttrLength", changdu);
					params.put("goodsAttrWidth", kuangdu);
					params.put("goodsAttrThickness", houdu);
					params.put("goodsAttrWeight", zhongliang);
					params.put("goodsAttrMaterial", caizhi);
					params.put("goodsAttrYear", niandai);
					params.put("goodsAttrDiameter", zhijing);
					params.put("goodsDetail", miaoshu);
					params.put("goods_images", goods_images);
					// This item type is submitted without an expert, so identify_id is sent empty.
					params.put("identify_id", "");
					showDialog();
					HttpUtil.httpUrlConnection(url, params,new HttpUtil.PostJsonHttpResposceHandler(handler, NetMes.UP_BAO_BEI_COMMIT,
							"上传-翡翠-正在调用"));
				}
			}
		});
	}

	/**
	 * Main-thread handler for local photo requests, upload results and the commit reply; every
	 * message first closes the progress dialog.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			closeDialog();
			switch (msg.what) {
			case NetMes.UP_IMAGE:// 显示并上传选中的图片
				// arg1 is the 1-based slot, so index - 1 addresses both the button array and
				// images.
				final int index = msg.arg1;
				final String imageUri = msg.obj.toString();
				AppContext
						.getInstance()
						.getIvLoader()
						.displayImage("file:/" + imageUri,
								getImageBtns()[index - 1],
								AppContext.getInstance().getImageSet()
										.getOptions());
				showDialog();
				// Uploading on a separate thread keeps the main thread free; the result returns to
				// this handler tagged with the same slot.
				new Thread() {
					@Override
					public void run() {
						System.out.println("imageUri:" + imageUri);
						uploadFileNew(new File(imageUri), handler,
								MyConfig.GOODSTYPE_FEICUI,index);
					}
				}.start();
				break;
			case NetMes.UP_IMAGE_RESPONSE:
				ToastUtils.ToastShort("图片上传成功");
				images[msg.arg1 - 1] = JsonHelpUtils.analysisImage(msg.obj
						.toString());
				if (bitmap != null) {
					bitmap.recycle();
				}
				break;
			case NetMes.UP_IMAGE_FAIL:// 图片上传失败
				ToastUtils.ToastShort("图片上传失败");
				// Clearing the slot drops it from goods_images, and the button goes back to the
				// add-photo image.
				images[msg.arg1 - 1] = "";
				switch (msg.arg1) {
				case 1:
					getIb1().setImageResource(R.drawable.ic_add_photo);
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
			case NetMes.UP_BAO_BEI_COMMIT:// 提交宝贝
				JSONObject jobJsonObject;
				try {
					System.out.println(msg.obj.toString());
					jobJsonObject = new JSONObject(msg.obj.toString());
					// Only returnCode "0" counts as success; it opens the user's item list and
					// finishes this screen.
					if (jobJsonObject.getString("returnCode").equals("0")) {
						ToastUtils.ToastShort("上传成功");
						Intent intent = new Intent(FeiCuiActivity.this, WoDeBaoBeiActivity.class);
						startActivity(intent);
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
			case NetMes.ERROR:
				flag = true;
				ToastUtils.ToastShort("宝贝提交失败");
				break;
			default:
				break;
			}
		};
	};

	public void sendUpMessage(int index) {
		Message message = Message.obtain();
		message.what = NetMes.UP_IMAGE;
		message.arg1 = index;
		handler.sendMessage(message);
	}

	/**
	 * Posts the chosen slot and local file path to the handler as an UP_IMAGE message, which
	 * displays and uploads it.
	 */
	public void sendUpMessage(int index, String imageUri) {
		Message message = Message.obtain();
		message.what = NetMes.UP_IMAGE;
		message.arg1 = index;
		message.obj = imageUri;
		handler.sendMessage(message);
	}
}
