/*
 * Lets the user enter a contemporary painting-and-calligraphy item, upload photos into numbered
 * slots, pick an expert, and then submit the item. A chosen photo reaches sendUpMessage. The
 * handler shows it in its button and uploads it on a worker thread, then stores the value
 * JsonHelpUtils.analysisImage extracts in images, or clears the slot on failure. The submit button
 * only checks the name and photos and opens the expert list. The expert id returned to
 * onActivityResult is kept in identifyid, and uploadbaobei posts the form, guarded by flag against
 * a second post.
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
 * @describe :当代书画---上传宝贝
 */
public class DangDaiShuHuaActivity extends UploadBaseActivity implements
		BaseActivity.UpImage {
	/**
	 * One entry per photo slot: index i holds the upload result for image button i+1, and an empty
	 * string marks a slot with no successful upload.
	 */
	private String[] images = new String[] { "", "", "", "", "", "", "" };
	private AppContext app;
	/**
	 * True while no commit request is in flight; uploadbaobei clears it before posting and the
	 * handler sets it back only on a failed, unparsable or error reply, so repeated expert results
	 * cannot post twice.
	 */
	private boolean flag = true;
	private Bitmap bitmap = null;
	/**
	 * Expert id returned by ChoseExpertListActivity; uploadbaobei sends it as identify_id.
	 */
	private String identifyid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		settitleText("当代书画-上传宝贝");
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		app = (AppContext)getApplication();
		init();
		// Registers this activity as the upImage callback of the base class.
		upImage=this;
	}

	/**
	 * Adapts the shared upload layout: hides the rows and image slots this item type does not use,
	 * relabels two photo captions, and wires the submit button.
	 */
	private void init() {
		getLlib3().setVisibility(View.GONE);
		getLltv3().setVisibility(View.GONE);
		getIb5().setVisibility(View.INVISIBLE);
		getIb6().setVisibility(View.INVISIBLE);
		getTv5().setVisibility(View.INVISIBLE);
		getTv6().setVisibility(View.INVISIBLE);
		getTv3().setText("宝贝图章照");
		getTv4().setText("鉴定证书照");
		getRl2().setVisibility(View.GONE);
		getRl3().setVisibility(View.GONE);
		getRl4().setVisibility(View.GONE);
		getRl7().setVisibility(View.GONE);
		getRl8().setVisibility(View.GONE);
		getBt().setText("请求作者本人鉴定");
		getBt().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String baobeiname = getEt1().getText().toString(); // 宝贝名称
				getEt2().getText().toString(); // 直径
				getEt3().getText().toString(); // 年代
				getEt4().getText().toString(); // 材质
				getEt5().getText().toString(); // 长度
				getEt6().getText().toString(); // 宽度
				getEt7().getText().toString(); // 厚度
				getEt8().getText().toString(); // 重量
				getEt9().getText().toString(); // 描述

				// Joins the non-empty slots with underscores, e.g. {"a","","b",...} gives "a_b_"
				// and then "a_b" once the trailing underscore is cut; here it only serves to check
				// that at least one photo finished uploading.
				String goods_images = "";
				for (int i = 0; i < images.length; i++) {
					if(images.length==1){
						goods_images = images[i];
						break;
					}
					if (!images[i].isEmpty()) {
						goods_images = goods_images + images[i] + "_";
					}
				}
				if (!goods_images.isEmpty()&&images.length!=1) {
					goods_images = goods_images.substring(0,
							goods_images.length() - 1);
				}

				if (baobeiname.isEmpty()) {
					ToastUtils.ToastShort("宝贝名称不能为空");
				} else if (goods_images.isEmpty()) {
					ToastUtils.ToastShort("至少上传一张图片");
				} else {
					// Validation passed: the user picks an expert, and the choice comes back in
					// onActivityResult, which performs the actual submission.
					Intent intent = new Intent(DangDaiShuHuaActivity.this,
							ChoseExpertListActivity.class);
					intent.putExtra("goods_type", MyConfig.GOODSTYPE_DANGDAISHUHUA);
					startActivityForResult(intent, 1001);
				}
			}
		});
	}

	/**
	 * Runs on the main thread and receives local UP_IMAGE requests, results from the upload thread
	 * and the commit reply; closeDialog runs first so any progress dialog is dismissed whatever
	 * the message.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			closeDialog();
			switch (msg.what) {
			case NetMes.UP_IMAGE:// 显示并上传选中的图片
				// arg1 is the 1-based slot number, hence index - 1 when addressing the image
				// button array and images.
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
				// The file upload runs off the main thread; uploadFileNew gets the handler and
				// slot so its outcome comes back here as a message.
				new Thread() {
					@Override
					public void run() {
						System.out.println("imageUri:" + imageUri);
						uploadFileNew(new File(imageUri), handler,
								MyConfig.GOODSTYPE_DANGDAISHUHUA,index);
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
				// A failed slot is emptied so it no longer counts toward goods_images, and its
				// button gets the add-photo picture back.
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
			case NetMes.UP_BAO_BEI_COMMIT:// 提交宝贝
				JSONObject jobJsonObject;
				try {
					jobJsonObject = new JSONObject(msg.obj.toString());
					// Only a returnCode of "0" counts as success; any other code or unparsable
					// JSON re-arms flag so the user can submit again.
					if (jobJsonObject.getString("returnCode").equals("0")) {
						ToastUtils.ToastShort("上传成功");
						Intent intent = new Intent(DangDaiShuHuaActivity.this, WoDeBaoBeiActivity.class);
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
	 * Posts the slot and local file path as an UP_IMAGE message, which the handler displays and
	 * uploads.
	 */
	public void sendUpMessage(int index, String imageUri) {
		Message message = Message.obtain();
		message.what = NetMes.UP_IMAGE;
		message.arg1 = index;
		message.obj = imageUri;
		handler.sendMessage(message);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Dispatches on the result code, not the request code; 1001 carries the chosen expert id.
		switch (resultCode) {
		case 1001:
			identifyid = data.getStringExtra("expertid");
			uploadbaobei();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Rebuilds goods_images as the click handler does, re-checks the name and photos, and posts
	 * every form field; the reply arrives as UP_BAO_BEI_COMMIT.
	 */
	private void uploadbaobei(){
		String baobeiname = getEt1().getText().toString(); // 宝贝名称
		String zhijing = getEt2().getText().toString(); // 直径
		String niandai = getEt3().getText().toString(); // 年代
		String caizhi = getEt4().getText().toString(); // 材质
		String changdu = getEt5().getText().toString(); // 长度
		String kuangdu = getEt6().getText().toString(); // 宽度
		String houdu = getEt7().getText().toString(); // 厚度
		String zhongliang = getEt8().getText().toString(); // 重量
		String miaoshu = getEt9().getText().toString(); // 描述
		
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
			params.put("goodsType", MyConfig.GOODSTYPE_DANGDAISHUHUA);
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
			// The dialog stays up until the handler's next message closes it.
			showDialog();
			HttpUtil.httpUrlConnection(url, params,new HttpUtil.PostJsonHttpResposceHandler(handler, NetMes.UP_BAO_BEI_COMMIT,
					"上传-当代书画-正在调用"));
		}
	}
}
