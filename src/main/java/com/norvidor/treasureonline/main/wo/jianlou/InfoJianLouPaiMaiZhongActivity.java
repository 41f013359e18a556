/*
 * Shows an auction item that is already open for bidding and runs the deposit-then-bid flow.
 * onCreate reads the goods id, the deposit (one twentieth of the start price) and the list
 * position from the intent, wires the buttons in init, then requests the item details;
 * pull-to-refresh repeats that request. Every network reply goes to the one shared handler and is
 * told apart by its message code: 22 for the deposit, 23 for a bid and BAO_BEI_XIANG_QING for
 * details. The details reply stores baoBeiBean, which the bid button needs, and decides whether
 * the deposit or the bid button shows. An accepted bid reloads the details and broadcasts the new
 * price with the position.
 */
package com.norvidor.treasureonline.main.wo.jianlou;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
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
import com.norvidor.treasureonline.bean.UserBean;
import com.norvidor.treasureonline.bean.UserBeanMsg;
import com.norvidor.treasureonline.config.BroadcastAction;
import com.norvidor.treasureonline.config.NetMes;
import com.norvidor.treasureonline.main.pay.ChongZhiPayActivity;
import com.norvidor.treasureonline.net.interf.HttpUtil;
import com.norvidor.treasureonline.utils.JsonHelpUtils;
import com.norvidor.treasureonline.utils.NetUtil;
import com.norvidor.treasureonline.utils.RequestParams;
import com.norvidor.treasureonline.utils.ToastUtils;
import com.taldazo.treasureonline.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 捡漏台 已开拍宝贝：提交保证金及出价的一系列流程
 */
public class InfoJianLouPaiMaiZhongActivity extends BaseJianLouTreasureActivity {
	private BaoBeiBean baoBeiBean;
	// 当前时间距开拍时间超出两天的毫秒数，大于0表示已下架
	private long diff;
	private int priceAdd = 0;
	// 保证金
	int cashDeposit = 0;
	private int current_price = 0;
	private int chuJiaCiShu = 0;// 捡漏人出价次数
	int chuJiaRenShu = 0;// 捡漏人数
	private int position = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		goods_id = getIntent().getStringExtra("goods_id");
		// Integer division, so a start price of 1000 gives a deposit of 50 and 39 gives 1; the
		// extra must be a decimal integer string or parseInt throws here.
		cashDeposit = Integer.parseInt(getIntent().getStringExtra(
				"startSalePrice")) / 20;
		// List row index, echoed back in the bid broadcast so the listing screen can update that
		// row.
		position = getIntent().getIntExtra("position", 0);
		// Listeners are set up before the first request, so a reply can already find the buttons
		// wired.
		init();
		/* 加载宝贝信息 */
		UserBean userBean = AppContext.getInstance().getLoginUser();
		// With no logged-in user no details are requested, baoBeiBean stays null and the bid
		// button returns at once.
		if (userBean != null) {
			RequestParams params = new RequestParams();
			params.put("goods_id", goods_id);
			params.put("user_id", userBean.getUserId());
			getTreasure(NetMes.URL_BAO_BEI_XIAN_GQIN, params, NetMes.BAO_BEI_XIANG_QING,
					"捡漏台-宝贝详情-捡漏-请求", handler);
		} else {
			ToastUtils.ToastShort(getResources().getString(
					R.string.user_login_no));
		}
	}

	private String goods_id = "";

	private void init() {
		getScollRoot().setOnRefreshListener(
				new PullToRefreshBase.OnRefreshListener<ScrollView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						goods_id = getIntent().getStringExtra("goods_id");
						UserBean userBean = AppContext.getInstance()
								.getLoginUser();
						if (userBean != null) {
							// The loading dialog opened here is closed by the handler when any
							// reply or error message arrives.
							showDialog();
							RequestParams params = new RequestParams();
							params.put("goods_id", goods_id);
							params.put("user_id", userBean.getUserId());
							getTreasure(NetMes.URL_BAO_BEI_XIAN_GQIN, params,
									NetMes.BAO_BEI_XIANG_QING, "捡漏台-宝贝详情-捡漏-请求", handler);
						} else {
							ToastUtils.ToastShort(getResources().getString(
									R.string.user_login_no));
						}
					}

				});
		/* 界面设置 */
		/* 图片 设置 */
		getIvImg7().setVisibility(View.GONE);
		getIvImg8().setVisibility(View.GONE);
		getIvImg9().setVisibility(View.GONE);
		/* button 设置 */
		/* 显示 我的出价，领先信息 */
		getTvMyPrice().setVisibility(View.VISIBLE);
		getTvInfo().setVisibility(View.VISIBLE);
		getBtnEnter().setText("提交保证金");
		getBtnEnter().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int currentMoneyInt = 0;
				LayoutInflater inflater = LayoutInflater
						.from(InfoJianLouPaiMaiZhongActivity.this);
				UserBean userBean = AppContext.getInstance().getLoginUser();
				if (userBean == null) {
					ToastUtils.ToastShort(getResources().getString(
							R.string.user_login_no));
					return;
				}
				// The balance arrives as a string; if it is not a whole number the click only
				// prints a message and shows no dialog.
				String currentMoney = userBean.getUserPrice();
				try {
					currentMoneyInt = Integer.parseInt(currentMoney);
				} catch (Exception e) {
					System.out.println("捡漏台-数据类型转换-出错");
					return;
				}
				// Example: balance 40 with deposit 50 opens the recharge dialog, while a balance
				// of exactly 50 goes on to the payment dialog.
				if (currentMoneyInt < cashDeposit) {
					// 余额不足，弹出充值对话框
					View view = inflater.inflate(
							R.layout.lay_alertdialog_pay_2, null);
					new AlertDialog.Builder(
							InfoJianLouPaiMaiZhongActivity.this)
							.setView(view)
							.setPositiveButton("马上充值",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											Intent intent = new Intent(
													InfoJianLouPaiMaiZhongActivity.this,
													ChongZhiPayActivity.class);
											startActivity(intent);
										}

									})
							.setNegativeButton("待会儿再说", null).create().show();
				} else {
					// 弹出支付保证金对话框
					View view = inflater
							.inflate(R.layout.lay_alertdialog_pay, null);
					new AlertDialog.Builder(
							InfoJianLouPaiMaiZhongActivity.this)
							.setView(view)
							.setPositiveButton("支付保证金",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											/* 界面设计 */
											/* 显示 我的出价，领先信息 */
											getTvInfo().setVisibility(
													View.VISIBLE);
											UserBean userBean = AppContext
													.getInstance().getLoginUser();
											if (userBean != null
													&& !TextUtils
															.isEmpty(userBean
																	.getUserId())) {
												// 提交保证金
												showDialog();
												RequestParams params = new RequestParams();
												params.put("goods_id", goods_id);
												params.put("user_id",
														userBean.getUserId());
												// The deposit sent is the value computed in
												// onCreate, as a decimal string.
												params.put("cashDeposit", Integer
														.toString(cashDeposit));
												// Code 22 switches the buttons once the server has
												// taken the deposit.
												payRequest(
														NetMes.URL_TI_JIAO_BAO_ZHENG_JIN,
														params, 22, "提交-保证金");
											} else {
												ToastUtils
														.ToastShort(getResources()
																.getString(
																		R.string.user_login_no));
											}
										}
									}).setNegativeButton("我再想想", null).create()
							.show();

				}
			}
		});
		getBtnBuy().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// details not loaded yet
				if (baoBeiBean == null) {
					return;
				}
				SimpleDateFormat sdf = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				try {
					Date d1 = sdf
							.parse(baoBeiBean.getGoods_begin_time());
					Date d2 = new Date();
					// Now minus begin time minus two days in milliseconds: an item that began
					// three days ago gives one day's worth (positive) and is reported as off the
					// shelf, one that began one day ago gives a negative value and the bid
					// proceeds. A begin time not in yyyy-MM-dd HH:mm:ss format throws
					// ParseException and only a stack trace is printed.
					diff = d2.getTime() - d1.getTime() - 2 * 24 * 60
							* 60 * 1000;
					if (diff > 0) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								InfoJianLouPaiMaiZhongActivity.this);
						builder.setMessage("该商品已下架");
						builder.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog,
											int which) {
									}
								});
						builder.create().show();
					} else {
						// Network is checked here before the loading dialog opens; payRequest
						// checks again before sending.
						if (NetUtil.isNetConnected()) {
							UserBean userBean = AppContext.getInstance()
									.getLoginUser();
							if (userBean != null
									&& !TextUtils.isEmpty(userBean
											.getUserId())) {
								// 我要出价
								showDialog();
								RequestParams params = new RequestParams();
								params.put("goods_id", goods_id);
								params.put("user_id", userBean.getUserId());
								/* 精确 差价 */
								String strCurrentPrice = baoBeiBean
										.getGoods_price();
								String strAddPrice = baoBeiBean
										.getGoods_add_price();
								// If either price string fails to parse, addPrice stays 0 and "0"
								// is sent as goods_price.
								int addPrice = 0;
								try {
									synchronized (this) {
										int current_price = Integer
												.parseInt(strCurrentPrice);
										addPrice = Integer
												.parseInt(strAddPrice);
										current_price = current_price
												+ addPrice;
									}
								} catch (Exception e) {
									System.out.println("数据解析出错!");
								}
								// The value sent as goods_price is the add-price step from the
								// details.
								params.put("goods_price", String
										.valueOf(addPrice));
								payRequest(NetMes.URL_WO_YAO_CHU_JIA,
										params, 23, "我要出价");
							} else {
								ToastUtils
										.ToastShort(getResources()
												.getString(
														R.string.user_login_no));
							}
						} else {
							ToastUtils.ToastShort(getResources().getString(
									R.string.net_check));
						}
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 发送网络请求，结果交给 handler 处理
	 */
	private void payRequest(String url, RequestParams params, int code,
			String callName) {
		// With no network, the request is not sent and no message reaches the handler, so the
		// loading dialog is closed here.
		if (NetUtil.isNetConnected()) {
			// The reply handler posts to handler with code as msg.what, which is how cases 22 and
			// 23 are reached.
			HttpUtil.getInstance().sendHttpRequest(
					url,
					params,
					new HttpUtil.PostJsonHttpResposceHandler(handler, code,
							callName));
		} else {
			closeDialog();
			ToastUtils.ToastShort(getResources().getString(
					R.string.net_check));
		}
	}

	/**
	 * process handler 请求数据
	 * 
	 */
	public Handler handler = new Handler() {
		private String user_has_buy;

		@Override
		public void handleMessage(Message msg) {
			// Every reply, including errors, first closes the loading dialog and ends a running
			// pull-to-refresh.
			closeDialog();
			if (getScollRoot().isRefreshing()) {
				getScollRoot().onRefreshComplete();
			}
			switch (msg.what) {
			case NetMes.ERROR:
				ToastUtils.ToastShort(getResources().getString(
						R.string.net_request_fail));
				break;
			case 22:// 提交保证金
				// msg.obj is expected to hold the JSON text of the reply.
				UserBeanMsg beanMsg = JsonHelpUtils.getUserBeanMsg(msg.obj.toString());
				if (beanMsg != null) {
					// A message code of "0" means the deposit was taken: the user bean from the
					// reply replaces the stored login user and ACTION_LOGIN tells other screens.
					// The server's message is shown in either case.
					if ("0".equals(beanMsg.getMsgCode())) {
						AppContext.getInstance().update(beanMsg.getBean());
						sendBroadcast(new Intent(BroadcastAction.ACTION_LOGIN));
						getBtnEnter().setVisibility(View.GONE);
						getBtnBuy().setVisibility(View.VISIBLE);
					}
					ToastUtils.ToastShort(beanMsg.getMsg());
				}
				break;
			case 23:// 我要出价确认
				JianLouOdder odder = JsonHelpUtils
						.analysisWoYaoChuJia(msg.obj.toString());
				System.out.println(msg.obj.toString());
				// A null result or any return code other than "0" falls to the "taken by someone
				// else" toast.
				if (odder != null && odder.getReturnCode().equals("0")) {
					// 跟新宝贝状态信息
					RequestParams params = new RequestParams();
					params.put("goods_id", goods_id);
					if (AppContext.getInstance().getLoginUser() != null) {
						params.put("user_id",
								AppContext.getInstance().getLoginUser()
										.getUserId());
					}
					// Reloading the details brings back the new price and counts through the
					// BAO_BEI_XIANG_QING case below.
					getTreasure(NetMes.URL_BAO_BEI_XIAN_GQIN, params, NetMes.BAO_BEI_XIANG_QING,
							"捡漏台-宝贝详情-捡漏-请求", handler);
					/* 跟新通知 */
					Intent intent = new Intent(BroadcastAction.WO_JIANLOUTAI_ADAPTER);
					intent.putExtra("position", position);
					// The listing screen receives the row position and the current highest price
					// from the bid reply.
					intent.putExtra("currentPrice", odder.getCurrentMaxPrice());
					sendBroadcast(intent);
					/* 弹出对话框 */
					View view = LayoutInflater.from(
							InfoJianLouPaiMaiZhongActivity.this).inflate(
							R.layout.lay_alertdialog_pay_3, null);
					TextView textView = (TextView) view
							.findViewById(R.id.lay_alert_tv_price);
					/* 字体 着色 */
					textView.setText(Html.fromHtml("您目前以<font color=\"red\">"
							+ odder.getCurrentMaxPrice() + "</font>暂时领先！"));
					new AlertDialog.Builder(
							InfoJianLouPaiMaiZhongActivity.this)
							.setView(view)
							.setPositiveButton("确定", null).create()
							.show();
				} else {
					ToastUtils.ToastShort("宝贝已被别人拍走，请您再接再厉！");
				}
				break;
			case NetMes.BAO_BEI_XIANG_QING:
				/* 获取 请求数据 */
				priceAdd = 0;
				String dataString = (String) msg.obj;
				// An empty body keeps the previous baoBeiBean and skips the view update.
				if (!TextUtils.isEmpty(dataString)) {
					baoBeiBean = JsonHelpUtils.analysisBaoBeiXQ(dataString);
					/* 初始化数据 */
					initData(baoBeiBean);
					/* 设置 title text */
					settitleText(baoBeiBean.getGoods_type() + "-"
							+ baoBeiBean.getGoods_name());
					// These parses run in order, so a failure on one leaves it and every later
					// field at their previous values.
					try {
						String strCurrentPrice = baoBeiBean
								.getGoods_price();
						current_price = Integer
								.parseInt(strCurrentPrice);
						chuJiaCiShu = Integer.parseInt(baoBeiBean
								.getGoods_paimai_count());
						chuJiaRenShu = Integer.parseInt(baoBeiBean
								.getGoods_user_count());
						/* 设定领先 和 出价状态 */
						user_has_buy = baoBeiBean.getUser_has_buy();
					} catch (Exception e) {
						System.out.println("数据解析出错");
					}
				}
				if (AppContext.getInstance().getLoginUser() != null) {
					getTvMyPrice().setVisibility(View.VISIBLE);
					getTvInfo().setVisibility(View.VISIBLE);
				}
				System.out.println("进入已经出价了");
				// "yes" means this user has paid the deposit, so the bid button replaces the
				// deposit button.
				boolean paid = baoBeiBean != null && "yes".equals(baoBeiBean.getUser_has_buy());
				// With no bean yet paid is false, so the deposit button is shown and the bid
				// button hidden.
				getBtnEnter().setVisibility(paid ? View.GONE : View.VISIBLE);
				getBtnBuy().setVisibility(paid ? View.VISIBLE : View.GONE);
				break;
			default:
				break;
			}
		}

	};
}
