/*
 * Shows an auctioned item's details and lets the logged-in user pay a deposit and then bid on it.
 * onCreate and pull-to-refresh both request the item detail with code BAO_BEI_XIANG_QING. The
 * deposit and bid buttons send their requests through payRequest with codes 22 and 23. Every reply
 * lands in the one handler, which updates the views and the cached login user. The loaded
 * baoBeiBean is shared state: the bid button reads its price and increment, and the bid result
 * reads its bidder and bid counts.
 */
package com.norvidor.treasureonline.main.wo.jianlou;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.norvidor.treasureonline.activity.BaseJianLouTreasureActivity;
import com.norvidor.treasureonline.app.AppContext;
import com.norvidor.treasureonline.bean.BaoBeiBean;
import com.norvidor.treasureonline.bean.JianLouOdder;
import com.norvidor.treasureonline.bean.ReturnSimpleBean;
import com.norvidor.treasureonline.bean.UserBean;
import com.norvidor.treasureonline.config.BroadcastAction;
import com.norvidor.treasureonline.config.NetMes;
import com.norvidor.treasureonline.main.pay.ChongZhiPayActivity;
import com.norvidor.treasureonline.net.interf.HttpUtil;
import com.norvidor.treasureonline.utils.JsonHelpUtils;
import com.norvidor.treasureonline.utils.NetUtil;
import com.norvidor.treasureonline.utils.RequestParams;
import com.norvidor.treasureonline.utils.ToastUtils;
import com.taldazo.treasureonline.R;

/**
 * 宝贝行情、卖场详情(拍卖中)
 */
public class InfoFbPaiMaiZhongActivity extends BaseJianLouTreasureActivity {

	// 取数分析的宝贝bean
	private BaoBeiBean baoBeiBean;
	// 保证金
	private int cashDeposit = 0;

	/**
	 * 消息机制
	 */
	public Handler handler = new Handler() {

		// Runs on the thread that created the activity. The loading dialog and any pull-to-refresh
		// are ended before the switch, so they also end for errors and for codes no case handles.
		@Override
		public void handleMessage(Message msg) {
			closeDialog();
			if(getScollRoot().isRefreshing()){
				getScollRoot().onRefreshComplete();
			}

			switch (msg.what) {
			case NetMes.ERROR:// 网络访问失败

				ToastUtils.ToastShort(getResources().getString(R.string.net_request_fail));
				break;
			
			case NetMes.BAO_BEI_XIANG_QING: {
				// 宝贝详情
				String dataString = (String) msg.obj;
				// An empty reply leaves baoBeiBean as it was, so the button logic below works on
				// the last detail that loaded, or on null if none has loaded.
				if (!TextUtils.isEmpty(dataString)) {
					baoBeiBean = JsonHelpUtils.analysisBaoBeiXQ(dataString);
					initData(baoBeiBean);
					settitleText(baoBeiBean.getGoods_type() + "-" + baoBeiBean.getGoods_name());
				}
				// Only "yes" shows the bid button. The deposit button is hidden in both branches, and
				// in the second when no detail has been read yet.
				if (baoBeiBean != null && "yes".equals(baoBeiBean.getUser_has_buy())) {// 您已参与该宝贝出价
					getBtnEnter().setVisibility(View.GONE);
					getBtnBuy().setVisibility(View.VISIBLE);
				} else {
					getBtnEnter().setVisibility(View.GONE);
					getBtnBuy().setVisibility(View.GONE);
				}
			}
				break;
			case 22:{
				// 提交-保证金
				ReturnSimpleBean simple = JsonHelpUtils.analysisSimpleBean(msg.obj.toString());
				if (simple != null) {
					// Only a return code of "0" changes the balance and the views. The server
					// message is toasted for any reply that parses to a non-null bean.
					if ("0".equals(simple.getReturnCode())) {

						String userPrice = AppContext.getInstance().getLoginUser().getUserPrice();
						int currentMoney  = 0;
						try {
							currentMoney = Integer.parseInt(userPrice);
						} catch (Exception e) {
							System.out.println("捡漏台-数据类型转换-出错");
							// This break leaves the whole switch. A cached balance that is not an
							// integer therefore skips the deduction, the view changes and the
							// toast.
							break;
						}
						// The deposit is subtracted from the cached login user and written back: a
						// balance of "500" with a deposit of 50 is stored as "450".
						synchronized (this) {
							currentMoney = currentMoney - cashDeposit;
							UserBean user = AppContext.getInstance().getLoginUser();
							user.setUserPrice(String.valueOf(currentMoney));
							AppContext.getInstance().update(user);
						}
						// The login broadcast goes out after the stored user has changed.
						Intent intent = new Intent(BroadcastAction.ACTION_LOGIN);
						sendBroadcast(intent);
						
						// The info text and bid button appear and the deposit button hides, the
						// same state the confirm dialog already set.
						getTvInfo().setVisibility(View.VISIBLE);
						getBtnEnter().setVisibility(View.GONE);
						getBtnBuy().setVisibility(View.VISIBLE);

					}
					// 提示信息
					ToastUtils.ToastShort(simple.getReturnMsg());

				} else {
					System.out.println("后台数据返回出错！");
				}
			}
				break;
			case 23:{
				// 出价提交
				JianLouOdder odder = JsonHelpUtils.analysisWoYaoChuJia(msg.obj.toString());
				if (odder != null) {
					// On code "0" the own price, current price, both counts and a leading-price
					// dialog are updated. Any other code only toasts its message.
					if (odder.getReturnCode().equals("0")) {
						
						getTvMyPrice().setText("您的当前出价为：￥" + odder.getCurrentMaxPrice());
						
						// 当前出价
						Spanned sp = Html.fromHtml(getResources().getString(R.string.info_dang_qian_chu_jia) + "￥<font color=\"red\">" + odder.getCurrentMaxPrice() + "</font>");
						// Html.fromHtml renders the font tag, so only the price shows in red after
						// the label string.
						getTvCurrentPrice().setText(sp);
						
						
						// 出价人数
						int currentCount = 0;
						baoBeiBean.getGoods_paimai_count();
						System.out.println("odder.getCurrentMaxPrice(dezhishi" + odder.getCurrentMaxPrice());
						// The loaded bidder count is shown, one more only when the returned price is
						// "0". On a parse failure, 0 is shown.
						try {
							//上次出价是0才将出价人数+1，
							currentCount = Integer.parseInt(baoBeiBean.getGoods_user_count())
									+ ("0".equals(odder.getCurrentMaxPrice()) ? 1 : 0);
							System.out.println("出价人数里面的" + currentCount);
						} catch (Exception e) {
							System.out.println("出价人数-数据转换出错！");
						}
						// 出价人数
						sp = Html.fromHtml(getResources().getString(R.string.info_chu_jia_ren_shu) + "<font color=\"red\">" + currentCount + "</font>");
						getTvPriceCount().setText(sp);
						//总的价格次数，转换失败时沿用上面的数值
						int count = currentCount;
						try {
							// The bid count is the loaded count plus this bid: "7" becomes 8.
							count = Integer.parseInt(baoBeiBean.getGoods_paimai_count()) + 1;
							System.out.println("出价次数里面的" + count);
						} catch (Exception e) {
							System.out.println("出价次数-数据转换出错！");
						}
						
						sp = Html.fromHtml(getResources().getString(R.string.info_chu_jia_ci_shu) + "<font color=\"red\">" + count + "</font>");
						getTvPricePeopleCount().setText(sp);

						// 弹出窗口显示当前领先价格
						LayoutInflater inflater = LayoutInflater.from(InfoFbPaiMaiZhongActivity.this);
						// Inflated without a parent because the dialog supplies its own container.
						View layout = inflater.inflate(R.layout.lay_alertdialog_pay_3, null);
						TextView tv_price = (TextView) layout.findViewById(R.id.lay_alert_tv_price);
						tv_price.setText(Html.fromHtml("您目前以<font color=\"red\">" + odder.getCurrentMaxPrice() + "</font>暂时领先！"));

						// The dialog has only an OK button with no listener, so it just closes.
						new AlertDialog.Builder(InfoFbPaiMaiZhongActivity.this).setView(layout).setPositiveButton("确定", null).create().show();

					}
					// 提示信息
					ToastUtils.ToastShort(odder.getReturnMsg());

				} else {
					System.out.println("后台返回数据错误！");
				}
			}
				break;
			}
		}

	};

	/**
	 * Set from the "goods_id" extra in onCreate and again on each refresh. It is sent with the
	 * detail, deposit and bid requests.
	 */
	private String goods_id = ""; // 宝贝id
	/**
	 * Read once when the activity object is built, so onCreate and refresh use the login state
	 * from that moment. The button handlers fetch the login user again when clicked.
	 */
	private UserBean userBean = AppContext.getInstance().getLoginUser(); 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		System.out.println("我进入发布");
		
		setTitle("订单详情");
		// init runs before the first request, so listeners and hidden views are in place before
		// any reply reaches the handler.
		init();
		
		goods_id = getIntent().getStringExtra("goods_id");
		// The deposit is one twentieth of the starting price, by integer division: "1000" gives 50
		// and "39" gives 1. The extra must be an integer string, or parseInt throws here.
		cashDeposit = Integer.parseInt(getIntent().getStringExtra("startSalePrice"))/20;
		
		if (userBean != null) {

			RequestParams params = new RequestParams();
			params.put("goods_id", goods_id);
			params.put("user_id", userBean.getUserId());
			// The handler is passed with BAO_BEI_XIANG_QING, the code the detail case in
			// handleMessage reads.
			getTreasure(NetMes.URL_BAO_BEI_XIAN_GQIN, params, NetMes.BAO_BEI_XIANG_QING, "捡漏台-宝贝详情-捡漏-请求", handler);

		} else {
			ToastUtils.ToastShort(getResources().getString(R.string.user_login_no));
		}



	}



	/**
	 * Wires the refresh listener and both buttons, and sets the starting state. Three images, the
	 * own-price view, the info view and the relabelled deposit button all start hidden.
	 */
	private void init(){
		getScollRoot().setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>(){

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				goods_id = getIntent().getStringExtra("goods_id");
				
				if (userBean != null) {

					// The loading dialog shown here is closed by the handler when the reply
					// arrives.
					showDialog();
					RequestParams params = new RequestParams();
					params.put("goods_id", goods_id);
					params.put("user_id", userBean.getUserId());
					getTreasure(NetMes.URL_BAO_BEI_XIAN_GQIN, params, NetMes.BAO_BEI_XIANG_QING, "捡漏台-宝贝详情-捡漏-请求", handler);

				} else {
					ToastUtils.ToastShort(getResources().getString(R.string.user_login_no));
				}

			}

		});
		getIvImg7().setVisibility(View.GONE);
		getIvImg8().setVisibility(View.GONE);
		getIvImg9().setVisibility(View.GONE);

		// 隐藏当前出价
		getTvMyPrice().setVisibility(View.GONE);
		getTvInfo().setVisibility(View.GONE);

		// 遮蔽“马上出价”btn
		getBtnEnter().setText("提交保证金");
		getBtnEnter().setVisibility(View.GONE);
		getBtnEnter().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// 判断是否账户是否足够
				LayoutInflater inflater = LayoutInflater.from(InfoFbPaiMaiZhongActivity.this);

				// The balance is read from the current login user at click time. A non-integer
				// balance returns silently with no dialog.
				String userPrice = AppContext.getInstance().getLoginUser().getUserPrice();
				int currentMoney  = 0;
				try {
					currentMoney = Integer.parseInt(userPrice);
				} catch (Exception e) {
					System.out.println("捡漏台-数据类型转换-出错");
					return;
				}
				// A balance below the deposit, e.g. 40 against 50, offers the recharge screen. An
				// equal or larger balance goes to the confirm dialog.
				if (currentMoney < cashDeposit) {
					// 余额不足
					View layout = inflater.inflate(R.layout.lay_alertdialog_pay_2, null);
					new AlertDialog.Builder(InfoFbPaiMaiZhongActivity.this)

					.setView(layout).setPositiveButton("马上充值", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

							Intent intent = new Intent(InfoFbPaiMaiZhongActivity.this, ChongZhiPayActivity.class);
							startActivity(intent);

						}
					}).setNegativeButton("待会儿再说", null)

					.create().show();
				} else {
					// 确定保证金
					View layout = inflater.inflate(R.layout.lay_alertdialog_pay, null);
					new AlertDialog.Builder(InfoFbPaiMaiZhongActivity.this).setView(layout).setPositiveButton("支付保证金", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

							// The views switch to the bidding state as soon as the user confirms.
							// This happens before the network and login checks and before the
							// server answers.
							getTvInfo().setVisibility(View.VISIBLE);
							getBtnEnter().setVisibility(View.GONE);
							getBtnBuy().setVisibility(View.VISIBLE);

							if (NetUtil.isNetConnected()) {

								UserBean userBean = AppContext.getInstance().getLoginUser();
								if (userBean != null && !TextUtils.isEmpty(userBean.getUserId())) {

									// 请求提交保证金
									showDialog();

									RequestParams params = new RequestParams();
									params.put("goods_id", goods_id);
									params.put("user_id", userBean.getUserId());
									// min_price carries the raw starting-price extra, not the
									// computed deposit. The reply comes back to the handler as
									// message 22.
									params.put("min_price", getIntent().getStringExtra("startSalePrice"));
									payRequest(NetMes.URL_TI_JIAO_BAO_ZHENG_JIN, params, 22, "提交-保证金");

								} else {
									ToastUtils.ToastShort(getResources().getString(R.string.user_login_no));
								}
							} else {
								ToastUtils.ToastShort(getResources().getString(R.string.net_check));
							}

						}
					}).setNegativeButton("我再想想", null)

					.create().show();
				}

			}
		});

		// 给出价btn添加事件
		getBtnBuy().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				UserBean userBean = AppContext.getInstance().getLoginUser();
				if (userBean != null && !TextUtils.isEmpty(userBean.getUserId())) {

					showDialog();
					RequestParams params = new RequestParams();
					params.put("goods_id", goods_id);
					params.put("user_id", userBean.getUserId());
					// baoBeiBean must already be loaded here, since its price and increment are
					// read directly.
					String strCurrentPrice = baoBeiBean.getGoods_price();
					String strAddPrice = baoBeiBean.getGoods_add_price();
					int current_price = 0;
					int addPrice = 0;
					try {
						synchronized (this) {
							current_price = Integer.parseInt(strCurrentPrice);
							addPrice = Integer.parseInt(strAddPrice);
							current_price += addPrice;

						}
					} catch (Exception e) {
						System.out.println("数据解析出错!");
					}

					// Only the increment is sent as goods_price: a price of "100" with an
					// increment of "10" sends "10". If either parse fails, addPrice is still 0 and
					// "0" is sent.
					params.put("goods_price", String.valueOf(addPrice));
					// The bid reply reaches the handler as message 23.
					payRequest(NetMes.URL_WO_YAO_CHU_JIA, params, 23, "我要出价");

				} else {
					// 提示先登录
					ToastUtils.ToastShort(getResources().getString(R.string.user_login_no));
				}

			}
		});



	}
	/**
	 * 发送请求，结果交给handler处理
	 **/
	private void payRequest(String url, RequestParams params, int what, String callName) {
		// Without a connection, the handler receives no message, so the loading dialog is closed
		// here and a toast is shown.
		if (NetUtil.isNetConnected()) {
			// The activity's handler and the given code go into the response handler, so each
			// reply reaches handleMessage under the code its caller chose.
			HttpUtil.getInstance().sendHttpRequest(url, params, new HttpUtil.PostJsonHttpResposceHandler(handler,what,callName));
		} else {
			closeDialog();
			ToastUtils.ToastShort(getResources().getString(R.string.net_check));
		}
	}



}
