/*
 * Shows the details of an item waiting for payment and lets the logged-in user pay the remaining
 * amount. On create and on each pull-to-refresh it requests the item by goods_id and user id, and
 * the handler parses the reply into baoBeiBean and d1, labels the button and fills the inherited
 * views. The pay button reads baoBeiBean, d1 and cashDeposit: if the balance exceeds price minus
 * deposit it opens the payment screen for a result, otherwise the top-up screen. When that result
 * returns, a broadcast carrying goods_id is sent and the activity finishes.
 */
package com.norvidor.treasureonline.main.wo.jianlou;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.norvidor.treasureonline.activity.BaseJianLouTreasureActivity;
import com.norvidor.treasureonline.app.AppContext;
import com.norvidor.treasureonline.bean.BaoBeiBean;
import com.norvidor.treasureonline.bean.UserBean;
import com.norvidor.treasureonline.config.NetMes;
import com.norvidor.treasureonline.main.pay.ChongZhiPayActivity;
import com.norvidor.treasureonline.main.pay.PayOnlienActivity;
import com.norvidor.treasureonline.utils.JsonHelpUtils;
import com.norvidor.treasureonline.utils.RequestParams;
import com.norvidor.treasureonline.utils.ToastUtils;
import com.taldazo.treasureonline.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class InfoJianLouDaiFuKuanActivity extends BaseJianLouTreasureActivity {
	/**
	 * 保证金
	 */
	private int cashDeposit = 0;
	public static final int REQUEST_CODE = 101;
	/**
	 * Set to false once the item is found expired; init reads it only once, while it is still
	 * true, so the click listener is always attached.
	 */
	private boolean run = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The deposit is a twentieth of the start price with integer division, so "2000" gives 100
		// and "39" gives 1; the extra must be an integer string or parseInt throws.
		cashDeposit = Integer.parseInt(getIntent().getStringExtra("startSalePrice")) / 20;
		// Runs before the request so the refresh listener and button exist when the reply arrives.
		init();

		goods_id = getIntent().getStringExtra("goods_id");
		UserBean userBean2 = AppContext.getInstance().getLoginUser();
		if(userBean2!=null){
			RequestParams params = new RequestParams();
			params.put("goods_id", goods_id);
			params.put("user_id", userBean2.getUserId());
			// The code 6 routes the reply to case 6 of the handler below.
			getTreasure(NetMes.URL_BAO_BEI_XIAN_GQIN, params, 6, "捡漏台-宝贝详情-捡漏-请求", handler);
		}else{
			ToastUtils.ToastShort(getResources().getString(R.string.user_login_no));
		}
	
	}



	private void init() {
		getScollRoot().setOnRefreshListener(
				new PullToRefreshBase.OnRefreshListener<ScrollView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// goods_id is read again from the intent on every refresh.
						goods_id = getIntent().getStringExtra("goods_id");
						showDialog();
						UserBean userBean3 = AppContext.getInstance()
								.getLoginUser();
						if (userBean3 != null) {
							RequestParams params = new RequestParams();
							params.put("goods_id", goods_id);
							params.put("user_id", userBean3.getUserId());
							getTreasure(NetMes.URL_BAO_BEI_XIAN_GQIN, params,
									6, "捡漏台-宝贝详情-捡漏-请求", handler);
						} else {
							ToastUtils.ToastShort(getResources().getString(
									R.string.user_login_no));
						}
					}
				});

		getIvImg7().setVisibility(View.GONE);// 最高价
		getIvImg8().setVisibility(View.GONE);// 起始价
		getIvImg9().setVisibility(View.GONE);// 加价幅度
		getTvMyPrice().setVisibility(View.GONE);// 心价位
		getTvInfo().setVisibility(View.GONE);// 分享
		getBtnEnter().setVisibility(View.VISIBLE);
		if(run){
			getBtnEnter().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// details not loaded yet
					if (d1 == null || baoBeiBean == null) {
						return;
					}
					Date d3 = new Date();
					// The 9-day window is 777,600,000 ms and fits in an int before widening to
					// long; an item that began 10 days ago gives a diff of one day, which is
					// positive, so it counts as expired.
					diff = d3.getTime() - d1.getTime() - 1000 * 60 * 60 * 24 * 9;
					if(diff > 0){
						getBtnEnter().setText("已过期");
						run = false;
					}else{
						UserBean userBean4 = AppContext.getInstance().getLoginUser();
						if (userBean4 != null) {
							int intYuE = 0;
							String yuE = userBean4.getUserPrice();
							System.out.println("余额：" + yuE);
							String baoBeiPrice = baoBeiBean.getGoods_price();
							int intBaobeiPrice = 0;
							try {
								intYuE = Integer.parseInt(yuE);
								// A price with decimals is taken in whole yuan.
								intBaobeiPrice = (int) Double.parseDouble(baoBeiPrice);
							} catch (Exception e) {
								System.out.println("晒宝台-立即购买-正在调用\n" + e.toString());
							}
							// The comparison is strict: with price 2000 and deposit 100, a balance
							// of 1900 is not enough and goes to top-up.
							if (intYuE > intBaobeiPrice - cashDeposit) {// 支付
								Intent intent = new Intent(
										InfoJianLouDaiFuKuanActivity.this,
										PayOnlienActivity.class);
								intent.putExtra("req_code", REQUEST_CODE);
								// Only the amount left after the deposit is sent to the payment
								// screen.
								intent.putExtra("sale_price", intBaobeiPrice
										- cashDeposit);
								intent.putExtra("goods_id", goods_id);
								// Launched for a result so onActivityResult can refresh the list
								// and close this screen.
								startActivityForResult(intent, REQUEST_CODE);
								System.out.println("带付款-支付");
							} else {// 前往充值
								Intent intent2 = new Intent(
										InfoJianLouDaiFuKuanActivity.this,
										ChongZhiPayActivity.class);
								startActivity(intent2);
							}
						} else {
							ToastUtils.ToastLong(getResources().getString(
									R.string.user_login_no));
						}	
					}
										
				}
			});
		}
		

	}

	private BaoBeiBean baoBeiBean;
	private Date d1;
	private long diff;

	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The dialog and the refresh spinner are cleared for every message, failures included.
			closeDialog();
			if (getScollRoot().isRefreshing()) {
				getScollRoot().onRefreshComplete();
			}
			
			switch (msg.what) {
			case 6:
				String JsonString = (String) msg.obj;
				if (!TextUtils.isEmpty(JsonString)) {
					baoBeiBean = JsonHelpUtils
							.analysisBaoBeiXQ(JsonString);

					SimpleDateFormat format1 = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					try {
						d1 = format1
								.parse(baoBeiBean.getGoods_begin_time());
						Date d2 = new Date();
						// The same nine-day expiry rule as the click handler, so the label matches
						// what a click would decide.
						diff = d2.getTime() - d1.getTime() - 1000 * 60 * 60
								* 24 * 9;
						if (diff > 0) {
							getBtnEnter().setText("已过期");
							run = false;
						} else {
							getBtnEnter().setText("确定付款");
						}

					} catch (ParseException e1) {
						// On a bad date d1 keeps its previous value, which is null on first load,
						// and the button stays inert.
						e1.printStackTrace();
					}

					initData(baoBeiBean);
					// The countdown does not apply to an item awaiting payment.
					getTvLeftTime().setVisibility(View.GONE);

					settitleText(baoBeiBean.getGoods_type() + "-"
							+ baoBeiBean.getGoods_name());
				}
				break;

			// The code 2000 carries a failed request.
			case 2000:
				ToastUtils.ToastShort(getResources().getString(
						R.string.net_request_fail));
				break;
			}
		}
	};
	private String goods_id = "";


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("REQUEST_CODE:" + requestCode + "\nRESULT_CODE:" + resultCode);
		// Any result for REQUEST_CODE, whatever its resultCode, sends the list-update broadcast
		// and closes the screen.
		switch (requestCode) {
		case REQUEST_CODE:
			Intent intent = new Intent("updatawoshaibaolist");
			intent.putExtra("goods_id", goods_id);
			sendBroadcast(intent);
			finish();
			break;
		default:
			break;
		}
	};


}
