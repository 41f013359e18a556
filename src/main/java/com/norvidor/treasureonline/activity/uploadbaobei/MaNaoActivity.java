/*
 * Builds and submits a goods listing of type MyConfig.GOODSTYPE_MANAO on the shared upload form,
 * with the third image row, two image slots and three extra sections hidden. Each picked image
 * comes in through sendUpMessage, is previewed, then uploaded on a background thread, and the
 * handler stores the server image address in images or clears that slot if the upload fails. The
 * submit button joins the stored addresses, checks the name and that at least one image is
 * present, then posts the form once, guarded by flag. A failed reply lets the user submit again;
 * success opens WoDeBaoBeiActivity and finishes.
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

public class MaNaoActivity extends UploadBaseActivity implements BaseActivity.UpImage{
	private AppContext app;
	/**
	 * Slot i holds the server address for image button i+1. An empty string means no uploaded
	 * image, so the submit join skips that slot.
	 */
	private String[] images={"","","","","","",""};//上传的图片地址,默认为空
	/**
	 * Cleared when a submission is sent. It is set back on a non-zero returnCode, a JSON parse
	 * error or NetMes.ERROR; after a success the activity finishes, so it stays false.
	 */
	private boolean flag=true;//防止一次提交多个
	private Bitmap bitmap=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		settitleText("玛瑙-上传宝贝");
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		app=(AppContext) getApplication();
		init();
		// Stores this activity in the inherited upImage field as its UpImage callback.
		upImage=this;
	}
	private void init(){
		getLlib3().setVisibility(View.GONE);//隐藏第三张图片布局
		getLltv3().setVisibility(View.GONE);//隐藏第三张图片文字说明布局
		getIb5().setVisibility(View.INVISIBLE);//隐藏该图
		getIb6().setVisibility(View.INVISIBLE);//隐藏该图
		getTv5().setVisibility(View.INVISIBLE);//隐藏该图片的文字说明
		getTv6().setVisibility(View.INVISIBLE);//隐藏该图片的文字说明
		//隐藏多余的栏
		getRl2().setVisibility(View.GONE);
		getRl3().setVisibility(View.GONE);
		getRl4().setVisibility(View.GONE);
		getBt().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String baobeiname=getEt1().getText().toString();
				String zhijing=getEt2().getText().toString();
				String niandai=getEt3().getText().toString();
				String caizhi=getEt4().getText().toString();
				String changdu=getEt5().getText().toString();
				String kuangdu=getEt6().getText().toString();
				String houdu=getEt7().getText().toString();
				String zhongliang=getEt8().getText().toString();
				String miaoshu=getEt9().getText().toString();
				
				String goods_images="";//获得所有的图片地址
				
				// Example: images {"a","","b","","","",""} builds "a_b_", and the trim below gives
				// "a_b". Slot order, not upload order, sets the sequence.
				for (int i=0;i<images.length;i++) {
					if (!images[i].isEmpty()) {
						goods_images+=images[i]+"_";
					}
				}
				if (!goods_images.isEmpty()) {//如果不为空。则去掉最后一个下划线
					goods_images=goods_images.substring(0, goods_images.length()-1);
				}
				// The name is checked before the images, so if both are missing only the name
				// toast shows. Neither check changes flag.
				if (baobeiname.isEmpty()) {
					ToastUtils.ToastShort("宝贝名称不能为空");
				}else if (goods_images.isEmpty()) {
					ToastUtils.ToastShort("至少上传一张图片");
				}else {
					// A click while flag is false, with a request still pending, does nothing and
					// shows no toast.
					if (flag) {
						flag=false;//防止二次点击
						String url=NetMes.URL_UP_ADDGOODS;
						RequestParams params=new RequestParams();
						params.put("user_id", app.getLoginUser().getUserId());
						params.put("goodsName", baobeiname);
						params.put("goodsType", MyConfig.GOODSTYPE_MANAO);
						params.put("goodsAttrLength", changdu);
						params.put("goodsAttrWidth", kuangdu);
						params.put("goodsAttrThickness", houdu);
						params.put("goodsAttrWeight", zhongliang);
						params.put("goodsAttrMaterial", caizhi);
						params.put("goodsAttrYear", niandai);
						params.put("goodsAttrDiameter", zhijing);
						params.put("goodsDetail", miaoshu);
						params.put("goods_images", goods_images);
						params.put("identify_id", "");//鉴定图片暂无
						showDialog();
						// The reply comes back to handler as NetMes.UP_BAO_BEI_COMMIT. The dialog
						// shown above is closed at the start of handleMessage.
						HttpUtil.httpUrlConnection(url, params, new HttpUtil.PostJsonHttpResposceHandler(handler, NetMes.UP_BAO_BEI_COMMIT, "上传-玛瑙-正在调用"));

				}
				}
			}
		});
	}
	/**
	 * Created in a field initializer, so it binds to the looper of the thread that constructs the
	 * activity. The upload thread and HttpUtil both post their results here.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(final Message msg) {
			// Every message, UP_IMAGE included, first closes the progress dialog. UP_IMAGE then
			// shows it again for the upload.
			closeDialog();
			switch (msg.what) {
			case NetMes.UP_IMAGE://上传图片,显示在界面上，获取到临时图片地址
				// arg1 is the 1-based image slot, so index-1 picks both the button and, later, the
				// images entry.
				final int index=msg.arg1;
				final String imageUri=msg.obj.toString();//图片地址
				// The local file is previewed with a "file:/" prefix before the upload finishes,
				// so the button shows the picture even if the upload later fails.
				AppContext.getInstance().getIvLoader().displayImage("file:/"+imageUri,
						getImageBtns()[index-1], AppContext.getInstance().getImageSet().getOptions());
				showDialog();
				// The upload runs off the handler's thread. uploadFileNew gets handler and index,
				// so its result message can carry the same slot back in arg1.
				new Thread(){
					@Override
					public void run() {
						System.out.println("imageUri:"+imageUri);
						uploadFileNew(new File(imageUri), handler, MyConfig.GOODSTYPE_MANAO, index);//上传正式图片
					}
				}.start();
				break;
			case NetMes.UP_IMAGE_RESPONSE://正式图片上传成功
				ToastUtils.ToastShort("图片上传成功");
				String imgUrl=JsonHelpUtils.analysisImage(msg.obj.toString());//获取正式图片地址
				// Example: arg1 3 stores the parsed address in images[2].
				images[msg.arg1-1]=imgUrl;
				//回收bitmap数据
				if (bitmap!=null) {
					bitmap.recycle();
				}
				break;
			case NetMes.UP_IMAGE_FAIL://图片上传失败
				ToastUtils.ToastShort("图片上传失败");
				// Clearing the slot keeps the failed image out of goods_images. Only arg1 values 1
				// to 7 reset a button to the add-photo drawable; any other value changes no
				// button.
				images[msg.arg1-1]="";//图片地址置空
				switch (msg.arg1) {
				case 1://第一张图片上传失败
					getIb1().setBackgroundResource(R.drawable.ic_add_photo);
					break;
				case 2://第二张图片上传失败
					getIb2().setBackgroundResource(R.drawable.ic_add_photo);
					break;
				case 3://第三张图片上传失败
					getIb3().setBackgroundResource(R.drawable.ic_add_photo);
					break;
				case 4://第四张图片上传失败
					getIb4().setBackgroundResource(R.drawable.ic_add_photo);
					break;
				case 5://第五张图片上传失败
					getIb5().setBackgroundResource(R.drawable.ic_add_photo);
					break;
				case 6://第六张图片上传失败
					getIb6().setBackgroundResource(R.drawable.ic_add_photo);
					break;
				case 7://第七张图片上传失败
					getIb7().setBackgroundResource(R.drawable.ic_add_photo);
					break;
				}
				break;
			case NetMes.UP_BAO_BEI_COMMIT://提交数据返回
				try {

					JSONObject orderObj=new JSONObject(msg.obj.toString());
					String code=orderObj.getString("returnCode");
					// returnCode is compared as a string. If the key is missing, a JSONException
					// is thrown and handled like a failure, but no toast appears.
					if (code.equals("0")) {//成功
						ToastUtils.ToastShort("上传成功");
						Intent intent=new Intent(MaNaoActivity.this,WoDeBaoBeiActivity.class);
						startActivity(intent);
						finish();
					}else {
						flag=true;
						ToastUtils.ToastShort("上传失败");
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
					flag=true;
				}
				break;
			case NetMes.ERROR:
				flag=true;
				ToastUtils.ToastShort("宝贝提交失败");
				break;
			default:
				break;
			}
		}
	};
	@Override
	public void sendUpMessage(int index) {
		Message message=Message.obtain();
		message.what=NetMes.UP_IMAGE;
		message.arg1=index;
		handler.sendMessage(message);
	}
	/**
	 * Posts UP_IMAGE with the image path as obj, which the handler previews and then uploads.
	 */
	@Override
	public void sendUpMessage(int index, String imageUri) {
		ToastUtils.ToastShort(imageUri);
		System.out.println("imageUri"+imageUri);
		Message message=Message.obtain();
		message.what=NetMes.UP_IMAGE;
		message.arg1=index;
		message.obj=imageUri;
		handler.sendMessage(message);
	}
}
