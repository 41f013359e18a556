/*
 * Offers a shared helper for showing images. One method shows a single image in a dialog with a
 * close button. The other hands a list of images to a full-screen viewer activity. The single
 * instance is created on the first getInstance call.
 */
package com.norvidor.treasureonline.utilview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import cn.library.image.show.ShowImageActivity;

import com.norvidor.treasureonline.app.AppContext;
import com.norvidor.treasureonline.utils.Tools;
import com.taldazo.treasureonline.R;

import java.io.Serializable;
import java.util.List;

/**
 * 功能描述：dialog工具
 **/
public class DialogUtils {

    private static DialogUtils utils;

    private DialogUtils(){ }

    /**
     * The instance is created on the first call and returned on every later call.
     */
    public static DialogUtils getInstance() {
        if(utils == null){
            utils = new DialogUtils();
        }
        return utils;
    }

    /**
     * 显示dialog方法
     * @param context
     * @param layoutID
     */
    public void showDialog(Context context, int layoutID, String imgUrl) {
        System.out.println("showDialog:"+imgUrl);
        LayoutInflater  inflater = LayoutInflater.from(context);
        // Inflating with a null parent is fine here because the view is handed straight to the
        // dialog builder.
        View view = inflater.inflate(layoutID,null);
        ImageView ivImg = (ImageView)view.findViewById(R.id.lay_alertdialog_imgview_img);
        // A URL that is empty or fails the Tools check falls back to the bundled default drawable,
        // so the image view is never left without content.
        if (!TextUtils.isEmpty(imgUrl) && Tools.IsRightOfUrl(imgUrl) ){
            AppContext.getInstance().getIvLoader().displayImage(imgUrl, ivImg, AppContext.getInstance().getImageSet().getOptions());
        }else {
            AppContext.getInstance().getIvLoader().displayImage("drawable://" + R.drawable.icon_default_baobei ,ivImg);
        }
        // A null listener on the positive button just dismisses the dialog when it is tapped.
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setView(view).setPositiveButton("关闭",null);
        AlertDialog  alertDialog = builder.create();
        alertDialog.show();
    }
    public void showDialogZoom(Context context, int layoutID, List<String> imgUrl,int position) {
        System.out.println("showDialog:"+imgUrl);
       Intent intent = new Intent(context, ShowImageActivity.class);
        // The list must be a Serializable implementation such as ArrayList, otherwise this cast
        // throws ClassCastException.
        intent.putExtra("imageList", (Serializable) imgUrl);
        intent.putExtra("position", position);
        context.startActivity(intent);

    }


}
