/*
 * Drives the coin listing form. The nine text fields are collected, and the submit button posts
 * them with the coin goods type to the add-goods endpoint. A photo chosen through sendUpMessage is
 * previewed in its button and uploaded on a worker thread, and the handler then records or clears
 * its path in images. Submitting joins the non-empty paths with underscores and needs a name and
 * at least one photo. The flag field allows one request at a time, and a returnCode of "0"
 * switches to WoDeBaoBeiActivity and ends this activity.
 */
package com.norvidor.treasureonline.activity.uploadbaobei;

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

public class QianBiActivity extends UploadBaseActivity implements BaseActivity.UpImage{

	private AppContext app;
	/**
	 * Uploaded photo paths indexed by button number minus one. An empty string marks a slot that
	 * is unused or whose upload failed.
	 */
	private String[] images = {"","","","","","",""};
	/**
	 * Guards against double submission. It is cleared when the request is sent and restored by
	 * ERROR, a non-zero returnCode or a JSONException.
	 */
	private boolean flag = true;
	private Bitmap bitmap = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		settitleText("钱币-上传宝贝");
		this.getWindow().setSoftInputMode(
				LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);// 键盘
		app = (AppContext) getApplication();
		init();
		// Assigns this activity to the inherited upImage field so calls made through it land in
		// the sendUpMessage overloads below.
		upImage = this;
	}

	private void init(){
		// Hides two image columns with their labels and two rows, and relabels the third photo
		// caption for the coin layout.
		getLlib2().setVisibility(View.GONE);
		getLlib3().setVisibility(View.GONE);
		getLltv2().setVisibility(View.GONE);
		getLltv3().setVisibility(View.GONE);
		getTv3().setText("宝贝局部照");
		getRl3().setVisibility(View.GONE);
		getRl4().setVisibility(View.GONE);
		getRl7().setVisibility(View.GONE);
		getRl8().setVisibility(View.GONE);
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
				// Concatenates only non-empty paths. With photos in slots 1 and 4 this yields
				// "p1_p4_", and the trailing underscore is then cut off.
				for (int i = 0; i < images.length; i++) {
					if(!images[i].isEmpty()) goods_images += images[i]+"_";
				}
				if(!goods_images.isEmpty())goods_images = goods_images.substring(0, goods_images.length()-1);
				// The name is checked before the photos, so a form missing both only reports the
				// name.
				if(baobeiname.isEmpty()) ToastUtils.ToastShort("宝贝名称不能为空");
				else if(goods_images.isEmpty()) ToastUtils.ToastShort("至少上传一张图片");
				else {
					// A false flag means a submit is in flight, so the tap does nothing.
					if(flag){
						flag = false;
						String url = NetMes.URL_UP_ADDGOODS;
						RequestParams params = new RequestParams();
						params.put("user_id", app.getLoginUser().getUserId());
						params.put("goodsName", baobeiname);
						params.put("goodsType", MyConfig.GOODSTYPE_QIANBI);
						params.put("goodsAttrLength", changdu);
						params.put("goodsAttrWidth", kuangdu);
						params.put("goodsAttrThickness", houdu);
						params.put("goodsAttrWeight", zhongliang);
						params.put("goodsAttrMaterial", caizhi);
						params.put("goodsAttrYear", niandai);
						params.put("goodsAttrDiameter", zhijing);
						params.put("goodsDetail", miaoshu);
						params.put("goods_images", goods_images);
						params.put("identify_id", "");
						showDialog();
						// The commit reply is routed to this activity's handler under
						// UP_BAO_BEI_COMMIT.
						HttpUtil.httpUrlConnection(url, params,new HttpUtil.PostJsonHttpResposceHandler(handler, NetMes.UP_BAO_BEI_COMMIT, "上传-钱币-正在调用"));
					}
				}
			}
		});
	}
	/**
	 * Tied to the looper of the thread that creates the activity. Each message closes the progress
	 * dialog first, and the UP_IMAGE branch reopens it while its upload runs.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			closeDialog();
			switch (msg.what) {
			case NetMes.UP_IMAGE_FAIL:
				ToastUtils.ToastShort("图片上传失败");
				// arg1 counts buttons from 1, so slot arg1-1 is cleared and the same button gets
				// the add-photo background back.
				images[msg.arg1-1] = "";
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
			case NetMes.ERROR:
				flag = true;
				ToastUtils.ToastShort("宝贝提交失败");
				break;
			case NetMes.UP_IMAGE: //调用图片加载工具
				final int index = msg.arg1;
				final String imageUri = msg.obj.toString();
				// The preview uses a "file:/" URI of the local path and targets button index-1.
				AppContext.getInstance().getIvLoader().displayImage("file:/"+imageUri,getImageBtns()[index-1], AppContext.getInstance().getImageSet().getOptions());
				showDialog();
				// The upload runs on a new thread, passing the coin goods type, this handler and
				// the button index that the result branches use.
				new Thread(){
					public void run() {
						System.out.println("imageUri:"+imageUri);
						uploadFileNew(new File(imageUri),handler,MyConfig.GOODSTYPE_QIANBI,index);
					};
				}.start();
				break;
			case NetMes.UP_IMAGE_RESPONSE: //上传图片成功
				ToastUtils.ToastShort("图片上传成功");
				// Keeps the server path parsed from the reply; later submits include it in
				// goods_images.
				images[msg.arg1-1] = JsonHelpUtils.analysisImage(msg.obj.toString());
				if(bitmap != null) bitmap.recycle();
				break;
			case NetMes.UP_BAO_BEI_COMMIT:
				try {
					JSONObject jo = new JSONObject(msg.obj.toString());
					// A "0" returnCode navigates to the item list and finishes, leaving flag
					// false; any other code re-enables submit.
					if(jo.getString("returnCode").equals("0")){
						ToastUtils.ToastShort("上传成功");
						Intent intent = new Intent(QianBiActivity.this, WoDeBaoBeiActivity.class);
						startActivity(intent);
						QianBiActivity.this.finish();
					}else {
						flag = true;
						ToastUtils.ToastShort("上传失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					flag = true;
				}
				break;
			}
		};
	};
	@Override
	public void sendUpMessage(int index) {
		// Posts an UP_IMAGE message holding just the button number.
		Message message = Message.obtain();
		message.what = NetMes.UP_IMAGE;
		message.arg1 = index;
		handler.sendMessage(message);
	}

	@Override
	public void sendUpMessage(int index, String imageUri) {
		ToastUtils.ToastShort(imageUri);
		System.out.println("imageUri"+imageUri);
		Message message = Message.obtain();
		message.what = NetMes.UP_IMAGE;
		message.arg1 = index;
		message.obj = imageUri;
		handler.sendMessage(message);
	}

}
