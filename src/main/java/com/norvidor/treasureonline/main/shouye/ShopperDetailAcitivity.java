/*
 * Shows one shop's details, received in the intent as a serialized Shop under "shop_detail", and
 * lets the user call it, open its web address or share. onCreate sets the title and background,
 * sets the layout, finds the views in initComp, and then fills them in initData. The phone and
 * link rows are routed through onClick. The phone row asks for confirmation and then calls the
 * number shown. The link row opens the address shown, or shows a notice when there is none. The
 * share icon opens a one-key share panel with three platforms hidden.
 */
package com.norvidor.treasureonline.main.shouye;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.favorite.WechatFavorite;

import com.norvidor.treasureonline.activity.BaseActivity;
import com.norvidor.treasureonline.app.AppContext;
import com.norvidor.treasureonline.bean.Shop;
import com.norvidor.treasureonline.config.NetMes;
import com.norvidor.treasureonline.utils.Tools;
import com.taldazo.treasureonline.R;

public class ShopperDetailAcitivity extends BaseActivity implements OnClickListener{

	private ImageView ivShare;
	private TextView tvShopName;
	private TextView tvShopMain;
	private TextView tvShopTime;
	private TextView tvShopAddress;
	private TextView tvShopTel;
	private TextView tvShopUrl;
	private TextView tvShopIntroduce;
	private ImageView ivShopImg;
	private RelativeLayout rl_shopper_detail_tel;
	private RelativeLayout rl_shopper_detail_url;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		settitleText("商家详情");
		getRoot().setBackgroundColor(Color.BLACK);
		setContentView(R.layout.activity_shopper_detail);
		// initComp must come first, because initData writes into the views it finds and attaches
		// the share listener.
		initComp();
		initData();
	}

	private void initData() {
		// This Shop is the one ShopListFragment puts in the intent when a row is tapped.
		Shop shop = (Shop) getIntent().getSerializableExtra("shop_detail");
		tvShopName.setText(shop.getShopName());
		// The labels are joined with plain string concatenation, so a null field shows as the
		// label followed by "null".
		tvShopMain.setText("主营:"+shop.getGoodsName());
		tvShopTime.setText("营业时间:"+shop.getShopTime());
		tvShopAddress.setText("地址:"+shop.getShopAddress());
		// The phone and address views also serve as the source the dialogs read from, so what is
		// dialed or opened is exactly what is shown.
		tvShopTel.setText(shop.getTelephone());
		tvShopUrl.setText(shop.getShopUrl());
		tvShopIntroduce.setText(shop.getShopInfo());
		String urlHead = shop.getUrlShImage();
		if (Tools.IsRightOfUrl(urlHead) && !TextUtils.isEmpty(urlHead)) {
			AppContext.getInstance()
					.getIvLoader()
					.displayImage(
							urlHead,
							ivShopImg,
							AppContext.getInstance().getImageSet()
									.getOptions());
		} else {
			// 本地默认图片
			AppContext.getInstance().getIvLoader()
					.displayImage("drawable://" + R.drawable.ic_launcher, ivShopImg);
		}
		
		ivShare.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The SDK is initialized on each tap before the panel is built.
				ShareSDK.initSDK(ShopperDetailAcitivity.this);
				OnekeyShare oks = new OnekeyShare();
				// These three platforms are left off the share panel.
				oks.addHiddenPlatform(QZone.NAME);
				oks.addHiddenPlatform(ShortMessage.NAME);
				oks.addHiddenPlatform(WechatFavorite.NAME);
				// 关闭sso授权
				oks.disableSSOWhenAuthorize();

				// 标题链接
				 oks.setTitleUrl("http://www.shop.example/");
				// 分享图片的网络路径
				oks.setImageUrl(NetMes.HOST + "/Uploads/2016-01-14/logo_news.png");
				// 启动分享GUI
				oks.show(ShopperDetailAcitivity.this);
			}
		});
	}

	private void initComp() {
		ivShare = (ImageView) findViewById(R.id.activity_iv_shop_detail);
		tvShopName = (TextView) findViewById(R.id.activity_shopper_detail_shopper_name);
		rl_shopper_detail_tel = (RelativeLayout) findViewById(R.id.rl_shopper_detail_tel);
		rl_shopper_detail_url = (RelativeLayout) findViewById(R.id.rl_shopper_detail_url);
		tvShopMain = (TextView) findViewById(R.id.activity_shopper_detail_tv_main_sale);
		tvShopTime = (TextView) findViewById(R.id.activity_shopper_detail_tv_main_sale_time);
		tvShopAddress = (TextView) findViewById(R.id.activity_shopper_detail_tv_address);
		tvShopTel = (TextView) findViewById(R.id.activity_shopper_detail_tv_telephone);
		tvShopUrl = (TextView) findViewById(R.id.activity_shopper_detail_tv_url);
		tvShopIntroduce = (TextView) findViewById(R.id.activity_shopper_detail_tv_product_interview);
		ivShopImg = (ImageView) findViewById(R.id.activity_shop_detail_iv_head);
		rl_shopper_detail_tel.setOnClickListener(this);
		rl_shopper_detail_url.setOnClickListener(this);
	}

	private void showShare() {
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		oks.addHiddenPlatform(QZone.NAME);
		oks.addHiddenPlatform(ShortMessage.NAME);
		oks.addHiddenPlatform(WechatFavorite.NAME);
		//关闭sso授权  
		oks.disableSSOWhenAuthorize();   
		// 标题链接
		oks.setTitleUrl("http://www.shop.example/");   
		// 分享图片的网络路径
		oks.setImageUrl(NetMes.HOST + "/Uploads/2016-01-14/fenxiang.png");
		// 启动分享GUI
		oks.show(this);
	}

	 @Override
	    public void onClick(View v) {
	    	// Only the two rows registered in initComp reach this listener.
	    	switch (v.getId()) {
			case R.id.rl_shopper_detail_tel:
				showTelDialog();
				break;
			case R.id.rl_shopper_detail_url:
				showUrlDialog();
				break;
			default:
				break;
			}
	    }
	 
	 private void showTelDialog() {
			// The prompt and the dialed number both come from the telephone view, so they always
			// match.
			AlertDialog.Builder dialog = new AlertDialog.Builder(ShopperDetailAcitivity.this, AlertDialog.THEME_HOLO_LIGHT);
			dialog.setTitle("提示");
			dialog.setMessage("是否拨打" + tvShopTel.getText().toString());
			dialog.setPositiveButton("拨打", new android.content.DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// ACTION_CALL places the call directly rather than opening the dialer, which
					// Android allows only with the CALL_PHONE permission.
					Intent intent = new Intent(Intent.ACTION_CALL);
					Uri data = Uri.parse("tel:" + tvShopTel.getText().toString());
					intent.setData(data);
					startActivity(intent);
				}
			});
			dialog.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
			dialog.show();
		}
	 private void showUrlDialog() {
		Uri uri = Uri.parse(tvShopUrl.getText().toString().trim()); 
		// A bare domain such as www.example.com is opened as an http address.
		if (uri.getScheme() == null) uri = Uri.parse("http://" + tvShopUrl.getText().toString().trim());
		
		 // The branch is decided on the same trimmed text, so an address made only of spaces
		 // counts as empty and shows the notice.
		 if (!TextUtils.isEmpty(tvShopUrl.getText().toString().trim())) {
			Intent it = new Intent(Intent.ACTION_VIEW,uri);
			startActivity(it);
		}else {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					ShopperDetailAcitivity.this);
			builder.setMessage("该商家目前还没有网址");
			// The button adds no action of its own; an AlertDialog button closes the dialog when
			// tapped.
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			AlertDialog dialog = builder.create();
			dialog.show();
		}
	}
}
