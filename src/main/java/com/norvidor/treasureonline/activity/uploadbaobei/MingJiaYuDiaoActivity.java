/*
 * Collects details of a jade-carving item and uploads up to seven photos one at a time. Once an
 * expert is chosen, it submits the item to the add-goods endpoint. Picked photos enter through
 * sendUpMessage as UP_IMAGE messages; the handler previews each file, uploads it on a background
 * thread, and stores each returned image name in its slot of images. The submit button only checks
 * the form and opens the expert chooser, and onActivityResult saves the expert id and calls
 * uploadbaobei. The flag field blocks a second commit until the reply fails or errors.
 */
package com.norvidor.treasureonline.activity.uploadbaobei;

import android.annotation.SuppressLint;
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
 * 上传名家玉雕宝贝类
 * 
 */
@SuppressLint("HandlerLeak")
public class MingJiaYuDiaoActivity extends UploadBaseActivity implements
		BaseActivity.UpImage {

	/**
	 * Server image names by slot: slot i holds the photo for button i+1, and "" marks an empty or
	 * failed slot, which the joining loops skip.
	 */
	private String[] images = { "", "", "", "", "", "", "" };
	private AppContext app;
	/**
	 * True while a commit may be sent; cleared before the request and set again only when the
	 * server rejects it, the reply is not valid JSON, or an ERROR message arrives.
	 */
	private boolean flag = true;
	private Bitmap bitmap = null;
	/**
	 * Expert id taken from the chooser's result and sent as identify_id.
	 */
	private String identifyid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		settitleText("名家玉雕-上传宝贝");

		// 默认隐藏软键盘
		MingJiaYuDiaoActivity.this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		app = (AppContext) getApplication();

		init();
		// Makes this activity the inherited UpImage receiver so picked photos reach sendUpMessage.
		upImage = this;
	}

	private void init() {

		// Hides the parts of the shared upload layout that this item type does not show.
		getLlib3().setVisibility(View.GONE);
		getLltv3().setVisibility(View.GONE);

		// INVISIBLE keeps the sixth slot's space in its row, unlike GONE used for the other hidden
		// views.
		getIb6().setVisibility(View.INVISIBLE);
		getTv6().setVisibility(View.INVISIBLE);

		getRl2().setVisibility(View.GONE);
		getRl3().setVisibility(View.GONE);
		getRl4().setVisibility(View.GONE);

		getBt().setText("请求作者本人鉴定");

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

				// Joins non-empty slots with "_": slots {"a","","b"} build "a_b_", which becomes
				// "a_b" once the trailing separator is cut.
				String goods_images = "";
				// 获取要上传的图片
				for (int i = 0; i < images.length; i++) {
					if (!images[i].isEmpty()) {
						goods_images = goods_images + images[i] + "_";
					}
				}
				// 去除最后一个符号
				if (!goods_images.isEmpty()) {
					goods_images = goods_images.substring(0,
							goods_images.length() - 1);
				}

				// Only a name and at least one uploaded photo are required here; the commit itself
				// waits for an expert chosen in ChoseExpertListActivity.
				if (baobeiname.isEmpty()) {
					ToastUtils.ToastShort("宝贝名称不能为空");
				} else if (goods_images.isEmpty()) {
					ToastUtils.ToastShort("至少上传一张图片");
				} else {
					Intent intent = new Intent(MingJiaYuDiaoActivity.this,
							ChoseExpertListActivity.class);
					intent.putExtra("goods_type", MyConfig.GOODSTYPE_MINGJIAYUDIAO);
					// 选择鉴定专家
					startActivityForResult(intent, 1001);// 请求码
				}
			}
		});
	}

	/**
	 * 七个按钮的点击事件执行
	 */
	@Override
	public void sendUpMessage(int index) {
		Message message = Message.obtain();
		message.what = NetMes.UP_IMAGE;
		message.arg1 = index;
		handler.sendMessage(message);
	}

	/**
	 * 接收返回结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Branches on the chooser's result code, not the request code; only 1001 carries an expert
		// id and starts the commit, and any other result code does nothing.
		switch (resultCode) {

		case 1001:
			identifyid = data.getStringExtra("expertid");
			// 上传宝贝
			uploadbaobei();
			break;
		default:
			break;
		}
	}

	/**
	 * 上传宝贝
	 */
	private void uploadbaobei() {

		// Re-reads the form after the chooser returns and repeats the same name and photo checks
		// before committing.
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
		// 获取要上传的图片
		for (int i = 0; i < images.length; i++) {
			if (!images[i].isEmpty()) {
				goods_images = goods_images + images[i] + "_";
			}
		}
		// 去除最后一个符号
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

			String url = NetMes.URL_UP_ADDGOODS;
			RequestParams params = new RequestParams();
			params.put("user_id", app.getLoginUser().getUserId());
			params.put("goodsName", baobeiname);
			params.put("goodsType", MyConfig.GOODSTYPE_MINGJIAYUDIAO);
			params.put("goodsAttrLength", changdu);
			params.put("goodsAttrWidth", kuangdu);
			params.put("goodsAttrThickness", houdu);
			params.put("goodsAttrWeight", zhongliang);
			params.put("goodsAttrMaterial", caizhi);
			params.put("goodsAttrYear", niandai);
			params.put("goodsAttrDiameter", zhijing);
			params.put("goodsDetail", miaoshu);
			params.put("goods_images", goods_images);
			params.put("identify_id", identifyid);

			// The handler closes this progress dialog when the reply message arrives.
			showDialog();
			// The response handler is given handler and UP_BAO_BEI_COMMIT, the branch of handler
			// that parses the commit reply.
			HttpUtil.httpUrlConnection(
					url,
					params,
					new HttpUtil.PostJsonHttpResposceHandler(handler, NetMes.UP_BAO_BEI_COMMIT,
							"上传-名家玉雕-正在调用"));
		}
	}

	@Override
	public void sendUpMessage(int index, String imageUri) {
		ToastUtils.ToastShort(imageUri);
		System.out.println("imageUri" + imageUri);
		Message message = Message.obtain();
		message.what = NetMes.UP_IMAGE;
		message.arg1 = index;
		// 本地图片的路径
		message.obj = imageUri;
		handler.sendMessage(message);
	}

	/**
	 * 总Handler
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			closeDialog();

			switch (msg.what) {
			case NetMes.UP_IMAGE:

				// 上传图片之前--------------------------------------------
				final int index = msg.arg1;
				// index is 1-based, so image button index-1 shows the local file preview before
				// the upload finishes.
				final String imageUri = msg.obj.toString();
				AppContext.getInstance()
						.getIvLoader()
						.displayImage("file:/" + imageUri,
								getImageBtns()[index - 1],
								AppContext.getInstance().getImageSet()
										.getOptions());

				showDialog();
				// The upload runs off the main thread and is given handler and the slot number so
				// its result can be matched to the slot.
				new Thread() {
					public void run() {
						System.out.println("imageUri:" + imageUri);

						uploadFileNew(new File(imageUri), handler,
								MyConfig.GOODSTYPE_MINGJIAYUDIAO, index);
					};
				}.start();
				break;
			case NetMes.UP_IMAGE_RESPONSE:
				// 图片上传成功-----------------------------------------------
				ToastUtils.ToastShort("图片上传成功");
				// 成功后保存成功的数据
				images[msg.arg1 - 1] = JsonHelpUtils.analysisImage(msg.obj
						.toString());
				if (bitmap != null) {
					bitmap.recycle();
				}
				break;
			case NetMes.UP_IMAGE_FAIL:
				// 图片上传失败-----------------------------------------------
				ToastUtils.ToastShort("图片上传失败");
				// 失败后要清空已经上传的数据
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
			case NetMes.UP_BAO_BEI_COMMIT:

				try {
					JSONObject object = new JSONObject(msg.obj.toString());
					// Only returnCode "0" counts as success; success opens WoDeBaoBeiActivity and
					// finishes, so flag is not reset.
					if (object.getString("returnCode").equals("0")) {
						ToastUtils.ToastShort("上传成功");

						Intent intent = new Intent(MingJiaYuDiaoActivity.this,
								WoDeBaoBeiActivity.class);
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
				// 宝贝提交失败-----------------------------------------------------
				flag = true;
				ToastUtils.ToastShort("宝贝提交失败");
				break;
			default:
				break;
			}
		}
	};
}
