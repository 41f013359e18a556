/*
 * Shows one auction item's detail, fetched by the goods_id in the starting intent, and lets a
 * logged-in user pay a deposit and then raise the bid. onCreate, pull-to-refresh and a successful
 * bid each call getTreasure with request code 6 and this handler. payRequest sends the deposit
 * request (code 22) and the bid request (code 23). handler closes the progress dialog, ends any
 * refresh and updates fields and buttons from each reply. baoBeiBean, current_price and
 * cashDeposit are filled by the detail reply and read by the two button listeners, so those
 * listeners depend on a detail having arrived first.
 */
package com.norvidor.treasureonline.main.jlt;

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
import com.norvidor.treasureonline.activity.LoginActivity;
import com.norvidor.treasureonline.app.AppContext;
import com.norvidor.treasureonline.bean.BaoBeiBean;
import com.norvidor.treasureonline.bean.JianLouOdder;
import com.norvidor.treasureonline.bean.UserBean;
import com.norvidor.treasureonline.bean.UserBeanMsg;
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
 * 捡漏台宝贝详情页面；
 */
public class JianLouInfoActivity extends BaseJianLouTreasureActivity
{

	/**
	 * Its value is the layout resource id of this screen.
	 */
	public final static int REQUEST_CODE = R.layout.activity_jian_lou_info;

	private BaoBeiBean baoBeiBean;

	/**
	 * Milliseconds from the item's begin time to the click, minus 172800000; written on each
	 * button click. Example: begin 10:00:00 and click 48 hours plus one second later gives 1000,
	 * which is positive, so the off-shelf dialog is shown.
	 */
	private long diff;
	/**
	 * Filled from goods_price by each detail reply; a bid click adds the add price to it locally,
	 * and the next detail reply overwrites it.
	 */
	private int current_price = 0;
	private int priceAdd = 0;

	private int chuJiaCiShu = 0; // 宝贝出价次数；
	int chuJiaRenShu = 0;		 // 出价人数
	/**
	 * One twentieth of goods_begin_price using integer division: 1000 gives 50, and 19 gives 0.
	 */
	private int cashDeposit = 0; // 保证金；

	/**
	 * Taken from the intent (default 0) and echoed in the "jianloutailist" broadcast after a bid,
	 * so the receiver can tell which row changed.
	 */
	private int position = 0; // 用于刷新捡漏台列表页面

	public Handler handler = new Handler()
	{
		// Filled from the detail, but the button swap below reads baoBeiBean directly.
		private String user_has_buy;

		@Override
		public void handleMessage(Message msg)
		{
			// Every reply, errors included, first closes the progress dialog and ends
			// pull-to-refresh, so neither stays on screen.
			closeDialog();
			if (getScollRoot().isRefreshing())
			{
				getScollRoot().onRefreshComplete();
			}
			switch (msg.what)
			{

			case 6: // 宝贝详情信息请求；

				priceAdd = 0;
				String str = (String) msg.obj;
				// When str is empty, baoBeiBean keeps its previous value; before any detail it is
				// null, and the screen stays as it is.
				if (!TextUtils.isEmpty(str))
				{
					baoBeiBean = JsonHelpUtils.analysisBaoBeiXQ(str);
					initData(baoBeiBean);
					settitleText(baoBeiBean.getGoods_type() + "-"
							+ baoBeiBean.getGoods_name());
					// All five parses share one try: if goods_price is not numeric, cashDeposit,
					// the counts and user_has_buy keep their earlier values too.
					try
					{
						String strCurrentPrice = baoBeiBean.getGoods_price();
						current_price = Integer.parseInt(strCurrentPrice);
						cashDeposit = Integer.parseInt(baoBeiBean.getGoods_begin_price()) / 20;
						chuJiaCiShu = Integer.parseInt(baoBeiBean.getGoods_paimai_count());
						chuJiaRenShu = Integer.parseInt(baoBeiBean.getGoods_user_count());
						user_has_buy = baoBeiBean.getUser_has_buy();
					} catch (Exception e)
					{
						System.out.println("数据解析出错");
					}
				}
				if (baoBeiBean == null) break;
				// Price and info rows are shown only for a logged-in user; init hides them.
				if(AppContext.getInstance().getLoginUser() != null){
					getTvMyPrice().setVisibility(View.VISIBLE);
					getTvInfo().setVisibility(View.VISIBLE);
				}
				
				// "yes" shows the bid button; any other value, null included, shows the deposit
				// button instead.
				if ("yes".equals(baoBeiBean.getUser_has_buy())) {
					getBtnEnter().setVisibility(View.GONE);
					getBtnBuy().setVisibility(View.VISIBLE);
				} else {
					getBtnEnter().setVisibility(View.VISIBLE);
					getBtnBuy().setVisibility(View.GONE);
				}
				break;

			case 22:// 提交保证金请求；
				UserBeanMsg beanMsg = JsonHelpUtils.getUserBeanMsg(msg.obj.toString());
				if (beanMsg != null)
				{
					// On msgCode "0" the cached user is replaced by the returned bean, a "login"
					// broadcast is sent, and the bid button replaces the deposit button without
					// reloading. The server message is shown whether or not the deposit succeeded.
					if ("0".equals(beanMsg.getMsgCode()))
					{
						AppContext.getInstance().update(beanMsg.getBean());
						Intent intent = new Intent("login");
						sendBroadcast(intent); // 发送全局广播，更新数据；
						getTvInfo().setVisibility(View.VISIBLE);
						getBtnEnter().setVisibility(View.GONE);
						getBtnBuy().setVisibility(View.VISIBLE);
					}
					ToastUtils.ToastShort(beanMsg.getMsg());
				} else
				{
					System.out.println("数据解析或返回出错！");
				}
				break;

			case 23:
				// 我要出价请求；
				JianLouOdder odder = JsonHelpUtils.analysisWoYaoChuJia(msg.obj.toString());
				if (odder != null)
				{
					// getReturnCode() must be non-null here; "0" means the bid was accepted.
					if (odder.getReturnCode().equals("0"))
					{
						// 刷新当前页面数据
						RequestParams params = new RequestParams();
						params.put("goods_id", goods_id);
						if(AppContext.getInstance().getLoginUser() != null){
							params.put("user_id", AppContext.getInstance().getLoginUser()
									.getUserId());
						}
						getTreasure(NetMes.URL_BAO_BEI_XIAN_GQIN, params, 6, "捡漏台-宝贝详情-捡漏-请求", handler);
						// 刷新上一个页面数据
						Intent intent = new Intent("jianloutailist");
						intent.putExtra("position", position);
						intent.putExtra("currentPrice", odder.getCurrentMaxPrice());
						sendBroadcast(intent);
						LayoutInflater inflater = LayoutInflater.from(JianLouInfoActivity.this);
						View view = inflater.inflate(R.layout.lay_alertdialog_pay_3,
								null);
						TextView tvPrice = (TextView) view.findViewById(R.id.lay_alert_tv_price);
						// The dialog shows the server's current maximum price, not the local
						// current_price.
						tvPrice.setText(Html.fromHtml("您目前以<font color=\"red\">"+
						odder.getCurrentMaxPrice()+"</font>暂时领先！"));
						new AlertDialog.Builder(JianLouInfoActivity.this)
								.setView(view)
								.setPositiveButton("确定", null)
								.create().show();
					} else
					{
						ToastUtils.ToastShort(odder.getReturnMsg());
					}
				} else
				{
					System.out.println("后台返回数据错误！");
				}
				break;
			// A failed request only shows the network failure toast; the screen keeps its last
			// data.
			case NetMes.ERROR:// 网络请求失败；
				ToastUtils.ToastShort(getResources().getString(
						R.string.net_request_fail));
				break;
			}
		}
	};

	private String goods_id = "";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// init runs before the first request so that rows and the deposit button are hidden until
		// a reply decides what to show.
		settitleText("宝贝详情");
		init();
		// The deposit is taken from the detail, since the search screen hands on only goods_id.
		goods_id = getIntent().getStringExtra("goods_id");
		position = getIntent().getIntExtra("position", 0);
		RequestParams params = new RequestParams();
		params.put("goods_id", goods_id);
		if(AppContext.getInstance().getLoginUser() != null){
			params.put("user_id", AppContext.getInstance().getLoginUser().getUserId());
		}
		// user_id is sent only when logged in, so the reply's user_has_buy can refer to this user.
		getTreasure(NetMes.URL_BAO_BEI_XIAN_GQIN, params, 6, "捡漏台-宝贝详情-捡漏-请求", handler);
	}

	private void init()
	{
		// The third row of images is hidden for this screen.
		getIvImg7().setVisibility(View.GONE);
		getIvImg8().setVisibility(View.GONE);
		getIvImg9().setVisibility(View.GONE);
		getTvMyPrice().setVisibility(View.GONE);
		getTvInfo().setVisibility(View.GONE);
		getBtnEnter().setText("提交保证金");
		// Pull-to-refresh repeats the detail request; its reply ends the refresh in handler.
		getScollRoot().setOnRefreshListener(
				new PullToRefreshBase.OnRefreshListener<ScrollView>()
				{
					@Override
					public void onRefresh(
							PullToRefreshBase<ScrollView> refreshView)
					{
						RequestParams params = new RequestParams();
						params.put("goods_id", goods_id);
						if(AppContext.getInstance().getLoginUser() != null){
							
							params.put("user_id", AppContext.getInstance()
									.getLoginUser().getUserId());
						}
						getTreasure(NetMes.URL_BAO_BEI_XIAN_GQIN, params, 6,
								"捡漏台-宝贝详情-捡漏-请求", handler);
					}
				});
		// Stays hidden until a detail reply picks between this button and the bid button.
		getBtnEnter().setVisibility(View.GONE);
		getBtnEnter().setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// A begin time not in this pattern throws ParseException, which only prints a
				// stack trace, and no dialog appears.
				SimpleDateFormat sdf = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				Date d1;
				try
				{
					d1 = sdf.parse(baoBeiBean.getGoods_begin_time());
					Date d2 = new Date(); // 当前时间
					diff = d2.getTime() - d1.getTime() -172800000;
					if (diff > 0)
					{ // 拍卖时间已过
						AlertDialog.Builder builder = new AlertDialog.Builder(
								JianLouInfoActivity.this);
						builder.setMessage("该商品已下架");
						builder.setPositiveButton("确定",
								new DialogInterface.OnClickListener()
								{
									public void onClick(DialogInterface dialog,
											int which)
									{
									}
								});
						AlertDialog dialog = builder.create();
						dialog.show();
					} 
					else 
					{
						LayoutInflater inflater = LayoutInflater
								.from(JianLouInfoActivity.this);
						// A logged-out user gets a dialog whose positive button opens
						// LoginActivity.
						if(AppContext.getInstance().getLoginUser() == null) 
						{ // 未登录；
							View view = inflater.inflate(
									R.layout.lay_alertdialog_pay, null);
							TextView tvInfo = (TextView) view
									.findViewById(R.id.lay_tv_info);
							tvInfo.setText("您还未登录，是否前往登录");
							new AlertDialog.Builder(JianLouInfoActivity.this)
									.setView(view)
									.setPositiveButton("是",
											new DialogInterface.OnClickListener()
											{
												@Override
												public void onClick(DialogInterface dialog, int which)
												{
													Intent intent = new Intent(JianLouInfoActivity.this, LoginActivity.class);
													startActivity(intent);
												}
											}).setNegativeButton("否", null).create().show();
							
						} 
						else 
						{ //已登录；判断余额如何
							// A balance that is not an integer ends the click silently, with only
							// a console line.
							String userPrice = AppContext.getInstance().getLoginUser().getUserPrice();
							int currentMoneyInt = 0;
							try
							{
								currentMoneyInt = Integer.parseInt(userPrice);
							} catch (Exception e)
							{
								System.out.println("捡漏台-余额数据类型转换-出错");
								return;
							}
							// Example: begin price 1000 gives a deposit of 50; a balance of 49
							// opens the recharge dialog and 50 opens the payment dialog.
							if (currentMoneyInt < cashDeposit) {
								// 余额不足； 弹框去充值；
								View view = inflater.inflate(R.layout.lay_alertdialog_pay_2, null);
								new AlertDialog.Builder(JianLouInfoActivity.this)
										.setView(view)
										.setPositiveButton("马上充值", new DialogInterface.OnClickListener()
										{
											@Override
											public void onClick(DialogInterface dialog, int which)
											{
												Intent intent = new Intent(JianLouInfoActivity.this, ChongZhiPayActivity.class);
												startActivity(intent);
											}
										}).setNegativeButton("待会儿再说", null).create().show();
							} else { // 提交保证金；
								View view = inflater.inflate(R.layout.lay_alertdialog_pay,
												null);
								new AlertDialog.Builder(JianLouInfoActivity.this)
										.setView(view).setPositiveButton("支付保证金",
												new DialogInterface.OnClickListener()
												{

													@Override
													public void onClick(DialogInterface dialog, int which)
													{
														// The login user is read again when the payment is
														// confirmed; if it is missing or its id is empty, a
														// login prompt is shown instead of the request.
														UserBean userBean = AppContext.getInstance().getLoginUser();
														if (userBean != null && !TextUtils.isEmpty(userBean.getUserId()))
														{
															RequestParams params = new RequestParams();
															params.put("goods_id", goods_id);
															params.put("user_id", userBean.getUserId());
															// min_price carries the start price, not the
															// computed deposit.
															params.put("min_price", baoBeiBean.getGoods_begin_price());
															// The reply arrives in handler as code 22.
															payRequest(NetMes.URL_TI_JIAO_BAO_ZHENG_JIN, params, 22, "提交-保证金");
														}else{
															View view = View.inflate(JianLouInfoActivity.this, 				R.layout.lay_alertdialog_jd_true_or_false, null);
															TextView tv = (TextView) view.findViewById(R.id.lay_alert_tv);
															tv.setText("提示");
															TextView tv_true_or_false = (TextView) view.findViewById(R.id.lay_alert_tv_ture_or_false);
															tv_true_or_false.setText("您还未登录，是否前往登录?");
															AlertDialog.Builder builder = new AlertDialog.Builder(JianLouInfoActivity.this)
															.setView(view).setPositiveButton("是", new DialogInterface.OnClickListener()
															{
																@Override
																public void onClick(DialogInterface dialog,int which)
																{
																	Intent intent = new Intent(JianLouInfoActivity.this,LoginActivity.class);
																	startActivity(intent);
																}
															}).setNegativeButton("否", null);
															builder.create().show();
														}
													}
												}).setNegativeButton("我再想想", null).
												create().show();
							}
						}
					}
				} catch (ParseException e)
				{
					e.printStackTrace();
				}
				
			}
		});
		getBtnBuy().setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// Same expiry check as the deposit button.
				SimpleDateFormat sdf = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				Date d1;
				try
				{
					d1 = sdf.parse(baoBeiBean.getGoods_begin_time());
					Date d2 = new Date(); // 当前时间
					diff = d2.getTime() - d1.getTime() -172800000;
					if (diff > 0)
					{ // 拍卖时间已过
						AlertDialog.Builder builder = new AlertDialog.Builder(
								JianLouInfoActivity.this);
						builder.setMessage("该商品已下架");
						builder.setPositiveButton("确定",
								new DialogInterface.OnClickListener()
								{
									public void onClick(DialogInterface dialog,
											int which)
									{
									}
								});
						AlertDialog dialog = builder.create();
						dialog.show();
					} 
					else 
					{
						// Only a user with a non-empty id can bid; otherwise a login toast is
						// shown.
						UserBean userBean = AppContext.getInstance()
								.getLoginUser();
						if (userBean != null && !TextUtils.isEmpty(userBean.getUserId()))
						{
							RequestParams params = new RequestParams();
							params.put("goods_id", goods_id);
							params.put("user_id", userBean.getUserId());
							// current_price is raised locally, but only the increment is sent as
							// goods_price. Example: 500 with add price 20 gives current_price 520
							// and goods_price "20"; a non-numeric add price leaves addPrice 0, so
							// "0" is sent.
							String strAddPrice = baoBeiBean.getGoods_add_price();
							int addPrice = 0;
							try
							{
								synchronized (this)
								{
									addPrice = Integer.parseInt(strAddPrice);
									current_price = current_price + addPrice;
								}
							} catch (Exception e)
							{
								System.out.println("数据解析出错!");
							}
							params.put("goods_price",
									String.valueOf(addPrice));
							// The reply arrives in handler as code 23.
							payRequest(NetMes.URL_WO_YAO_CHU_JIA, params, 23,
									"我要出价");
						} else
						{
							ToastUtils.ToastShort(getResources().getString(
									R.string.user_login_no));
						}
					}
				} catch (ParseException e)
				{
					e.printStackTrace();
				}
				
			}
		});
	}
	/**
	 * 网络请求；
	 * 
	 * @param url
	 *            请求链接；
	 * @param params
	 *            请求参数；
	 * @param code
	 *            请求码
	 * @param callName
	 *            请求名称；
	 */
	private void payRequest(String url, RequestParams params, int code,
			String callName)
	{
		// Offline, only a toast is shown and nothing is sent; online, the progress dialog opened
		// here is closed by handler when the reply comes back.
		if (NetUtil.isNetConnected())
		{
			showDialog();
			// The response handler carries this activity's handler and the request code, and
			// handleMessage uses that code to pick the branch.
			HttpUtil.getInstance().sendHttpRequest(url, params, new HttpUtil.PostJsonHttpResposceHandler(handler, code, callName));
		} else
		{
			ToastUtils.ToastShort(getResources().getString(R.string.net_check));
		}
	}
}
