/*
 * Shows a buyer's order detail screen for the item in the "goods_id" extra. onCreate shows the
 * address section, the second and fourth divider lines and the fifth section, and sets the first
 * button to a gray status label. It then starts the detail fetch with a progress dialog. handler
 * closes the dialog on each reply. It then fills the shared layout and sets the title to type and
 * name from a non-empty reply, or toasts a failure message on NetMes.ERROR.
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

public class InfoGmDaiFaHuoActivity extends BaseShaiBaoTreasureActivity {

	private BaoBeiBean baoBeiBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		settitleText("订单详情");
		init();
		initMyData();

		// goods_id is needed only for this one request, so it stays local.
		String goods_id = getIntent().getStringExtra("goods_id");

		showDialog();
		getTreasure(NetMes.URL_BAO_BEI_XIAN_GQIN, goods_id, NetMes.BAO_BEI_XIANG_QING,
				"首页-宝贝详情-晒宝-请求", handler);
	}

	private void initMyData() {
		getBtnOther1().setText("等待对方发货");
		getBtnOther1().setTextColor(getResources().getColor(R.color.white));
		getBtnOther1().setBackgroundResource(
				R.drawable.drawable_chosejianbao_graybutton);
		getBtnOther1().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		});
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
	 * Messages with any other what value only dismiss the progress dialog.
	 */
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
