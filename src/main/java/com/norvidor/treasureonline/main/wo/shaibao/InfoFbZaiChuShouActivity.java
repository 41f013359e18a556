/*
 * Shows a detail screen for the item in the "goods_id" extra with no action buttons configured. It
 * hides the address, logistics, fourth and fifth sections and the first three divider lines.
 * onCreate then shows a progress dialog and fetches the item through getTreasure. handler closes
 * the dialog, then fills the layout and retitles the screen from a non-empty reply, or toasts on a
 * network error.
 */
package com.norvidor.treasureonline.main.wo.shaibao;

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

public class InfoFbZaiChuShouActivity extends BaseShaiBaoTreasureActivity {

	private BaoBeiBean baoBeiBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		settitleText("宝贝详情");
		init();
		initMyData();

		String goods_id = getIntent().getStringExtra("goods_id");

		showDialog();
		getTreasure(NetMes.URL_BAO_BEI_XIAN_GQIN, goods_id, NetMes.BAO_BEI_XIANG_QING,
				"首页-宝贝详情-晒宝-请求", handler);
	}

	/**
	 * Left empty, so the buttons keep whatever state BaseShaiBaoTreasureActivity gives them.
	 */
	private void initMyData() {
	}

	private void init() {
		getRootAddress().setVisibility(View.GONE);
		getRootWuLiu().setVisibility(View.GONE);
		getvLine1().setVisibility(View.GONE);
		getvLine2().setVisibility(View.GONE);
		getvLine3().setVisibility(View.GONE);
		getvLine3().setVisibility(View.GONE);
		getRoot4().setVisibility(View.GONE);
		getRoot5().setVisibility(View.GONE);
	}

	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			closeDialog();
			switch (msg.what) {
			case NetMes.BAO_BEI_XIANG_QING:
				String dataString = (String) msg.obj;
				// An empty reply leaves baoBeiBean null and the title as set in onCreate.
				if (!TextUtils.isEmpty(dataString)) {
					baoBeiBean = JsonHelpUtils.analysisBaoBeiXQ(dataString);
					initData(baoBeiBean);
					// With goods type "A" and name "B" the title becomes "A-B".
					settitleText(baoBeiBean.getGoods_type() + "-"
							+ baoBeiBean.getGoods_name());
				}
				break;
			case NetMes.ERROR:
				ToastUtils.ToastShort(getResources().getString(
						R.string.net_request_fail));
				break;
			}
		}
	};

}
