/*
 * Runs the form for listing an item in the other category. The user fills nine text fields and
 * attaches up to seven photos, and a button sends everything to the add-goods endpoint. Each
 * chosen photo is previewed in its button straight away and uploaded on a worker thread. The
 * handler then stores the returned path in the matching images slot, or clears the slot if the
 * upload failed. On submit the non-empty slots are joined into one string, and flag blocks a
 * second request until the server's reply has been handled.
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

public class OtherActivity extends UploadBaseActivity implements BaseActivity.UpImage{

	private AppContext app;
	
	/**
	 * Server paths of uploaded photos, one slot per image button: slot i belongs to button i+1. An
	 * empty string means there is no photo or its upload failed. UP_IMAGE_RESPONSE fills a slot
	 * and UP_IMAGE_FAIL empties it.
	 */
	private String[] images = {"","","","","","",""};
	/**
	 * True while a submit may be sent. It is set false when a request leaves and set back to true
	 * on ERROR, on a non-zero returnCode or on an unparsable reply, so repeated taps post only
	 * once.
	 */
	private boolean flag = true;
	private Bitmap bitmap = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		settitleText("其他-上传宝贝");
		this.getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);// 键盘 
		app = (AppContext) getApplication();
		init();
		// Assigns this activity to the inherited upImage field, so calls made through it reach the
		// sendUpMessage methods below.
		upImage = this;
	}

	private void init(){
		// The eighth and ninth image buttons and their labels stay INVISIBLE and keep their space,
		// while two rows are removed from the layout with GONE.
		getIb8().setVisibility(View.INVISIBLE);
		getIb9().setVisibility(View.INVISIBLE);
		getTv8().setVisibility(View.INVISIBLE);
		getTv9().setVisibility(View.INVISIBLE);
		getRl2().setVisibility(View.GONE);
		getRl3().setVisibility(View.GONE);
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
				// Joins the filled slots with underscores. For example, {"a.jpg","","b.jpg",...}
				// gives "a.jpg_b.jpg_", and the next line drops the trailing underscore so
				// "a.jpg_b.jpg" is sent.
				for (int i = 0; i < images.length; i++) {
					if(!images[i].isEmpty()) goods_images += images[i]+"_";
				}
				if(!goods_images.isEmpty())goods_images = goods_images.substring(0, goods_images.length()-1);
				if(!baobeiname.isEmpty() || !zhijing.isEmpty() || !niandai.isEmpty() || !caizhi.isEmpty() || !changdu.isEmpty() || !kuangdu.isEmpty() || !houdu.isEmpty() || !zhongliang.isEmpty() || miaoshu.isEmpty()){
				}
				// Only the name and at least one photo are required; the other fields may be sent
				// empty.
				if(baobeiname.isEmpty()) ToastUtils.ToastShort("宝贝名称不能为空");
				else if(goods_images.isEmpty()) ToastUtils.ToastShort("至少上传一张图片");
				else {
					// Skips the request while an earlier submit is still waiting for its reply.
					if(flag){
						flag = false;
						String url = NetMes.URL_UP_ADDGOODS;
						RequestParams params = new RequestParams();
						params.put("user_id", app.getLoginUser().getUserId());
						params.put("goodsName", baobeiname);
						params.put("goodsType", MyConfig.GOODSTYPE_OTHER);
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
						// Hands this handler and the UP_BAO_BEI_COMMIT code to the response
						// handler; the commit branch below reads the reply as JSON with a
						// returnCode field.
						HttpUtil.httpUrlConnection(url, params,new HttpUtil.PostJsonHttpResposceHandler(handler, NetMes.UP_BAO_BEI_COMMIT, "上传-其他-正在调用"));
					}
				}
			}
		});
	}
	/**
	 * Bound to the looper of the thread that constructs the activity, so the view updates in each
	 * branch run there. Every message first closes the progress dialog, and UP_IMAGE opens it
	 * again for the upload it starts.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			closeDialog();
			switch (msg.what) {
			case NetMes.UP_IMAGE_FAIL: //上传图片失败
				ToastUtils.ToastShort("图片上传失败");
				// arg1 is the 1-based button number, so button 3 maps to images[2]; that button
				// then shows the add-photo picture again.
				images[msg.arg1-1] = "";//上传失败图片地址为空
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
				// Shows the local file in its button before the upload finishes; index 1 targets
				// getImageBtns()[0].
				AppContext.getInstance().getIvLoader().displayImage("file:/"+imageUri,getImageBtns()[index-1], AppContext.getInstance().getImageSet().getOptions());
				showDialog();
				// Runs uploadFileNew off the handler's thread. It passes this handler and the same
				// 1-based index that the UP_IMAGE_RESPONSE and UP_IMAGE_FAIL branches read from
				// arg1 to pick a slot.
				new Thread(){
					public void run() {
						System.out.println("imageUri:"+imageUri);
						uploadFileNew(new File(imageUri),handler,MyConfig.GOODSTYPE_OTHER,index);
					};
				}.start();
				break;
			case NetMes.UP_IMAGE_RESPONSE: //上传图片成功
				ToastUtils.ToastShort("图片上传成功");
				// Stores the path that JsonHelpUtils extracts from the reply; only slots filled
				// here are joined into goods_images on submit.
				images[msg.arg1-1] = JsonHelpUtils.analysisImage(msg.obj.toString());
				if(bitmap != null) bitmap.recycle();
				break;
			case NetMes.UP_BAO_BEI_COMMIT:
				try {
					JSONObject jo = new JSONObject(msg.obj.toString());
					// Only returnCode "0" counts as success. It opens WoDeBaoBeiActivity and
					// finishes this screen with flag still false; any other value makes submit
					// possible again.
					if(jo.getString("returnCode").equals("0")){
						ToastUtils.ToastShort("上传成功");
						Intent intent = new Intent(OtherActivity.this, WoDeBaoBeiActivity.class);
						startActivity(intent);
						OtherActivity.this.finish();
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
		// Queues an UP_IMAGE message that carries only the button number in arg1.
		Message message = Message.obtain();
		message.what = NetMes.UP_IMAGE;
		message.arg1 = index;
		handler.sendMessage(message);
	}

	@Override
	public void sendUpMessage(int index, String imageUri) {
		// Shows the path as a toast, then queues UP_IMAGE with the button number in arg1 and the
		// local path in obj, which the handler previews and uploads.
		ToastUtils.ToastShort(imageUri);
		System.out.println("imageUri"+imageUri);
		Message message = Message.obtain();
		message.what = NetMes.UP_IMAGE;
		message.arg1 = index;
		message.obj = imageUri;
		handler.sendMessage(message);
	}

}
