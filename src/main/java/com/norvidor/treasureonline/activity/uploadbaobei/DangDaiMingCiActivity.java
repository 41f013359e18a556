/*
 * Collects a contemporary-porcelain item's details and up to seven photos, asks the user to pick
 * an appraiser, then submits the item with that appraiser's id. Each picked photo arrives through
 * sendUpMessage, is previewed, and is uploaded on a background thread. The upload reply stores the
 * server's image name in images under the photo's 1-based index. The submit button checks only the
 * name and that at least one image is stored, then opens ChoseExpertListActivity. When that screen
 * returns result code 1001, uploadbaobei posts the form, and one main-thread handler takes every
 * upload, submit and error reply.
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

public class DangDaiMingCiActivity extends UploadBaseActivity implements BaseActivity.UpImage {

    private AppContext app;
    private Bitmap bitmap;
    /**
     * One slot per photo button ib1 to ib7, indexed by photo index minus 1. An empty string means
     * that slot has no uploaded image.
     */
    private String[] images = new String[]{"", "", "", "", "", "", ""};
    /**
     * Appraiser id returned by ChoseExpertListActivity and sent as identify_id.
     */
    private String identifyid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settitleText("当代瓷器-上传宝贝");
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        app = (AppContext) getApplication();
        init();
        // 注册上传图片状态的接口
        upImage = this;
    }

    /**
     * True when no item submission is waiting for a reply. uploadbaobei clears it, and a failed or
     * error reply sets it back.
     */
    private boolean flag = true;


    /**
     * Adapts the shared upload layout for this goods type by hiding several of its parts and
     * relabeling the fourth photo caption and the button.
     */
    private void init() {
        getLlib3().setVisibility(View.GONE);
        getLltv3().setVisibility(View.GONE);
        getIb6().setVisibility(View.INVISIBLE);
        getTv6().setVisibility(View.INVISIBLE);
        getTv4().setText("宝贝图章照");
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

                String goods_images = "";
                // Joins the filled slots with "_". Slots "a", "", "b" with the rest empty give
                // "a_b_", and the trailing "_" is then cut to leave "a_b".
                for (int i = 0; i < images.length; i++) {
                    if (!images[i].isEmpty()) {
                        goods_images += images[i] + "_";
                    }
                }
                if (!goods_images.isEmpty()) {
                    goods_images = goods_images.substring(0,
                            goods_images.length() - 1);
                }

                // This is only a precheck; uploadbaobei runs the same checks again after an
                // appraiser is chosen.
                if (baobeiname.isEmpty()) {
                    ToastUtils.ToastShort("宝贝名称不能为空");
                } else if (goods_images.isEmpty()) {
                    ToastUtils.ToastShort("至少上传一张图片");
                } else {
                    Intent intent = new Intent(DangDaiMingCiActivity.this, ChoseExpertListActivity.class);
                    intent.putExtra("goods_type", MyConfig.GOODSTYPE_DANGDAIMINGCI);
                    // Request code 1001 opens the appraiser list; its reply is handled in
                    // onActivityResult, which acts on result code 1001.
                    startActivityForResult(intent, 1001);
                }
            }
        });
    }

    @Override
    public void sendUpMessage(int index) {

    }

    @Override
    public void sendUpMessage(int index, String imageUri) {
        // Posts the photo's 1-based index and local file path to the handler as UP_IMAGE, so the
        // preview and the upload start run on the main thread.
        Message message = Message.obtain();
        message.what = NetMes.UP_IMAGE;
        message.arg1 = index;
        message.obj = imageUri;
        handler.sendMessage(message);
    }

    /**
     * 处理图片上传及宝贝提交的结果
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Every message first closes the progress dialog; UP_IMAGE reopens it for the upload
            // it starts.
            closeDialog();
            switch (msg.what) {
                case NetMes.UP_IMAGE:// 开始上传。。。
                    final int index = msg.arg1;
                    final String imageUri = msg.obj.toString();
                    // Previews the local file in the photo button at index - 1; index 1 shows in
                    // the first button.
                    AppContext.getInstance().getIvLoader()
                            .displayImage("file:/" + imageUri, getImageBtns()[index - 1],
                                    AppContext.getInstance().getImageSet().getOptions());
                    showDialog();

                    // The upload runs off the main thread. uploadFileNew gets this handler and the
                    // index so its reply can name the slot to fill.
                    new Thread() {
                        public void run() {

                            System.out.println("imageUri:" + imageUri);
                            // 上传图像---------------------------------
                            uploadFileNew(new File(imageUri), handler, MyConfig.GOODSTYPE_DANGDAIMINGCI, index);
                        }
                    }.start();
                    break;
                case NetMes.UP_IMAGE_RESPONSE:
                    ToastUtils.ToastShort("图片上传成功");
                    String image = msg.obj.toString();
                    // arg1 carries the same 1-based index, so the parsed image name lands in slot
                    // arg1 - 1.
                    images[msg.arg1 - 1] = JsonHelpUtils.analysisImage(image);
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                    break;
                case NetMes.UP_IMAGE_FAIL:
                    ToastUtils.ToastShort("图片上传失败");
                    // Clearing the slot makes the join skip it, and if every slot is empty,
                    // submission is refused. The button's placeholder background is restored to
                    // match.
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
                case NetMes.UP_BAO_BEI_COMMIT:
                    // 上传宝贝-----------------------------------------
                    try {
                        // The server signals success with returnCode "0". Success opens the user's
                        // item list and closes this screen, so flag is not reset on that path.
                        JSONObject json = new JSONObject(msg.obj.toString());
                        String info = json.getString("returnCode");
                        if (info.equals("0")) {
                            ToastUtils.ToastShort("上传成功");
                            Intent intent = new Intent(DangDaiMingCiActivity.this, WoDeBaoBeiActivity.class);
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
                // A failed submit request resets flag so the user can submit again.
                case NetMes.ERROR:
                    flag = true;
                    ToastUtils.ToastShort("宝贝提交失败");
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode,
                                    Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1001, which ChoseExpertListActivity sets from its pay button,
        // continues. Leaving that screen any other way brings a different code, and nothing is
        // submitted.
        switch (resultCode) {
            case 1001:
                // For code 1001, data is the intent set by the appraiser list, so it is not null
                // here.
                identifyid = data.getStringExtra("expertid");
                uploadbaobei();
                break;
            default:
                break;
        }
    }

    /**
     * 上传宝贝到网络
     */
    private void uploadbaobei() {
        // Repeats the name and image checks, so a slot cleared by a failed upload while the
        // appraiser list was open is still caught.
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
        } else if (flag) {
            flag = false;
            String url = NetMes.URL_UP_ADDGOODS;
            RequestParams params = new RequestParams();
            params.put("user_id", app.getLoginUser().getUserId());
            params.put("goodsName", baobeiname);
            params.put("goodsType", MyConfig.GOODSTYPE_DANGDAIMINGCI);
            params.put("goodsAttrLength", changdu);
            params.put("goodsAttrWidth", kuangdu);
            params.put("goodsAttrThickness", houdu);
            params.put("goodsAttrWeight", zhongliang);
            params.put("goodsAttrMaterial", caizhi);
            params.put("goodsAttrYear", niandai);
            params.put("goodsAttrDiameter", zhijing);
            params.put("goodsDetail", miaoshu);
            params.put("goods_images", goods_images);

            // Ties the item to the appraiser just chosen.
            params.put("identify_id", identifyid);
            // The handler closes this dialog when any reply arrives.
            showDialog();
            HttpUtil.httpUrlConnection(url, params,
                    new HttpUtil.PostJsonHttpResposceHandler(handler, NetMes.UP_BAO_BEI_COMMIT, "上传-当代名瓷-正在调用"));

        }

    }

}
