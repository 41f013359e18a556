/*
 * Shows a detail screen for one goods item whose id arrives in the launching Intent's "goods_id"
 * extra. onCreate first fixes which sections and divider lines of the base layout are visible,
 * then makes the first action button a gray label with no click listener attached here. It then
 * shows a progress dialog and asks the base class to fetch the item, with the result routed back
 * to handler. handler fills the shared layout through initData and retitles the screen, or shows a
 * toast on a network error.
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

public class InfoFbDaiShouHuoActivity extends BaseShaiBaoTreasureActivity {

	private BaoBeiBean baoBeiBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		settitleText("订单详情");
		init();
		initMyData();

		// goods_id stays local because only the one request needs it; getStringExtra returns null
		// when the extra is absent.
		String goods_id = getIntent().getStringExtra("goods_id");

		showDialog();
		getTreasure(NetMes.URL_BAO_BEI_XIAN_GQIN, goods_id, NetMes.BAO_BEI_XIANG_QING,
				"首页-宝贝详情-晒宝-请求", handler);
	}

	private void initMyData() {
		getBtnOther1().setText("等待对方确认");
		getBtnOther1().setTextColor(getResources().getColor(R.color.white));
		getBtnOther1().setBackgroundResource(
				R.drawable.drawable_chosejianbao_graybutton);
	}

	private void init() {
		getRootAddress().setVisibility(View.VISIBLE);
		getRootWuLiu().setVisibility(View.GONE);
		getvLine1().setVisibility(View.GONE);
		getvLine2().setVisibility(View.VISIBLE);
		getvLine3().setVisibility(View.GONE);
		getvLine4().setVisibility(View.VISIBLE);
		getRoot4().setVisibility(View.GONE);
		getRoot5().setVisibility(View.VISIBLE);
	}

	/**
	 * The Handler is built during construction on the main thread, so handleMessage runs there and
	 * can touch views directly; closeDialog runs before the switch, so the progress dialog is
	 * dismissed even for a what value no case handles.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			closeDialog();
			switch (msg.what) {
			case NetMes.BAO_BEI_XIANG_QING:
				String dataString = (String) msg.obj;
				// An empty or null reply leaves baoBeiBean null and keeps the title set in
				// onCreate.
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
