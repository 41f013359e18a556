/*
 * Shows the details of one item using the shared treasure-detail layout from
 * BaseShaiBaoTreasureActivity. onCreate hides the address, logistics, separator and two further
 * rows. It then reads goods_id and goods_publish_type from the intent, shows a progress dialog and
 * requests the details. The handler closes the dialog; on success it parses the JSON into a
 * BaoBeiBean, fills the views and sets the title, and on error it toasts and finishes.
 */
package com.norvidor.treasureonline.main.wo;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.norvidor.treasureonline.activity.BaseShaiBaoTreasureActivity;
import com.norvidor.treasureonline.bean.BaoBeiBean;
import com.norvidor.treasureonline.config.NetMes;
import com.norvidor.treasureonline.utils.JsonHelpUtils;
import com.norvidor.treasureonline.utils.ToastUtils;
import com.taldazo.treasureonline.R;

public class InfoDaiJianDingActivity extends BaseShaiBaoTreasureActivity {

	private BaoBeiBean baoBeiBean;
	private String goods_id;
	private String goods_publish_type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		settitleText("宝贝详情");
		init();
		initMyData();
		
		
		goods_id =getIntent().getStringExtra("goods_id");
		goods_publish_type =getIntent().getStringExtra("goods_publish_type");
		
		showDialog();
		getTreasure(NetMes.URL_BAO_BEI_XIAN_GQIN,
				goods_id
				, NetMes.BAO_BEI_XIANG_QING, "首页-宝贝详情-晒宝-请求", handler);
		
	}

	/**
	 * 初始化配置数据
	 */
	private void initMyData() {
		
	}

	/**
	 * 初始化布局
	 */
	private void init() {
		getRootAddress().setVisibility(View.GONE);
		getRootWuLiu().setVisibility(View.GONE);
		getvLine1().setVisibility(View.GONE);
		getvLine2().setVisibility(View.GONE);
		getvLine3().setVisibility(View.GONE);
		getRoot4().setVisibility(View.GONE);
		getRoot5().setVisibility(View.GONE);
	}

	/**
	 * Public field, so it can be passed to getTreasure as the target for the reply.
	 */
	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Closed for every message before dispatch, including ones whose what matches neither
			// case.
			closeDialog();
			switch (msg.what) {
			case NetMes.BAO_BEI_XIANG_QING:
				String dataString = (String)msg.obj;
				// If the reply is null or empty, the views stay as laid out and the screen stays
				// open.
				if(!TextUtils.isEmpty(dataString)){
					baoBeiBean = JsonHelpUtils.analysisBaoBeiXQ(dataString);
					initData(baoBeiBean);
					// Replaces the generic title from onCreate with the goods type, a hyphen, and
					// the goods name.
					settitleText(baoBeiBean.getGoods_type()+"-"+baoBeiBean.getGoods_name());
					
					
					// Hidden after initData has filled the views, so the sale price is not shown
					// on this screen.
					getTvSalePrice().setVisibility(View.GONE);
					
				}
			
				break;
				
			case NetMes.ERROR:
				ToastUtils.ToastShort(getResources().getString(
						R.string.net_request_fail));
				// On request failure, the screen closes after the toast.
				finish();
				break;
			}
		}
	};

}
