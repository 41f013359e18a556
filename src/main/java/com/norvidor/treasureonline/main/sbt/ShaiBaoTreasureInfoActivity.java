/*
 * Shows one item's details and lets a logged-in user buy it. onCreate first hides the address,
 * logistics and other rows of the inherited detail layout and turns the inherited first extra
 * button into a buy button. It then shows a wait dialog and requests the detail for the goods_id
 * extra, and handler closes the dialog, parses the reply into baoBeiBean and fills the screen. The
 * buy button compares the user's balance with the item's price to choose between the online pay
 * screen and the recharge screen, and this screen closes once the pay screen returns.
 */
package com.norvidor.treasureonline.main.sbt;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.norvidor.treasureonline.activity.BaseShaiBaoTreasureActivity;
import com.norvidor.treasureonline.activity.LoginActivity;
import com.norvidor.treasureonline.app.AppContext;
import com.norvidor.treasureonline.bean.BaoBeiBean;
import com.norvidor.treasureonline.bean.UserBean;
import com.norvidor.treasureonline.config.NetMes;
import com.norvidor.treasureonline.main.pay.ChongZhiPayActivity;
import com.norvidor.treasureonline.main.pay.PayOnlienActivity;
import com.norvidor.treasureonline.net.interf.HttpUtil;
import com.norvidor.treasureonline.utils.JsonHelpUtils;
import com.norvidor.treasureonline.utils.NetUtil;
import com.norvidor.treasureonline.utils.RequestParams;
import com.norvidor.treasureonline.utils.ToastUtils;
import com.taldazo.treasureonline.R;

import org.json.JSONObject;

/**
 * 晒宝台----宝贝详情
 * <p>
 * 显示宝贝基本信息
 */
public class ShaiBaoTreasureInfoActivity extends BaseShaiBaoTreasureActivity
		implements View.OnClickListener
{

	private BaoBeiBean baoBeiBean;
	/**
	 * Replaced in onCreate by the goods_id extra, which is null if the starting intent has none.
	 */
	private String goods_id = "1";
	/**
	 * 在线支付界面的startActivityForResult请求码
	 */
	public static final int REQUEST_CODE = 102;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// init and initMyData only set up views, so they run before the request whose reply fills
		// them.
		init();
		initMyData();
		settitleText("宝贝详情");
		goods_id = getIntent().getStringExtra("goods_id");
		showDialog();
		getTreasure(NetMes.URL_BAO_BEI_XIAN_GQIN, goods_id, NetMes.BAO_BEI_XIANG_QING,
				"首页-宝贝详情-晒宝-请求", handler);
	}

	/**
	 * 设置其他信息，执行对应功能
	 */
	private void initMyData()
	{
		getBtnOther1().setText("立即购买");
		getBtnOther1().setTextColor(getResources().getColor(R.color.white));
		getBtnOther1().setBackgroundResource(
				R.drawable.drawable_chosejianbao_redbutton);
		getBtnOther1().setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				UserBean userBean = AppContext.getInstance().getLoginUser();
				// Until the detail gives the price, a logged-in user's tap does nothing.
				if (userBean != null && baoBeiBean != null)
				{
					String yuE = userBean.getUserPrice();
					System.out.println("余额：" + yuE);
					String baoBeiPrice = baoBeiBean.getGoods_price();
					int intYuE = 0;
					int intBaobeiPrice = 0;
					try
					{
						// Both strings must be whole numbers; at the first one that fails, the
						// exception is only logged, and that value and any after it stay 0, so a
						// price of "12.5" leaves intBaobeiPrice at 0.
						intYuE = Integer.parseInt(yuE);
						intBaobeiPrice = Integer.parseInt(baoBeiPrice);
					} catch (Exception e)
					{
						System.out.println("晒宝台-立即购买-正在调用\n" + e.toString());
					}
					// The balance must be strictly above the price: a balance of 500 against a
					// price of 500 goes to recharge, and 501 goes to payment.
					if (intYuE > intBaobeiPrice)
					{
						Intent intExtra = new Intent(
								ShaiBaoTreasureInfoActivity.this,
								PayOnlienActivity.class);
						// REQUEST_CODE is passed both as an extra and as the request code that
						// onActivityResult matches.
						intExtra.putExtra("req_code", REQUEST_CODE);
						intExtra.putExtra("sale_price", intBaobeiPrice);
						intExtra.putExtra("goods_id", goods_id);
						startActivityForResult(intExtra, REQUEST_CODE);
					}
					else
					{// 跳到充值界面
						Intent intChongZhi = new Intent(
								ShaiBaoTreasureInfoActivity.this,
								ChongZhiPayActivity.class);
						startActivity(intChongZhi);
					}
				}
				else
				{
					LayoutInflater inflater = LayoutInflater
							.from(ShaiBaoTreasureInfoActivity.this);
					// Only the not-logged-in case shows a prompt; its 是 button opens LoginActivity
					// and 否 just closes it.
					if (AppContext.getInstance().getLoginUser() == null)
					{
						View alertDialogPay = inflater.inflate(
								R.layout.lay_alertdialog_pay, null);
						TextView tvInfo = (TextView) alertDialogPay
								.findViewById(R.id.lay_tv_info);
						tvInfo.setText("您还未登录，是否前往登录");
						new AlertDialog.Builder(ShaiBaoTreasureInfoActivity.this)
								.setView(alertDialogPay)
								.setPositiveButton("是",
										new DialogInterface.OnClickListener()
										{
											@Override
											public void onClick(
													DialogInterface dialog,
													int which)
											{
												Intent intent = new Intent(
														ShaiBaoTreasureInfoActivity.this,
														LoginActivity.class);
												startActivity(intent);
											}
										}).setNegativeButton("否", null).create()
								.show();
					}
				}
			}
		});
	}

	/**
	 * 支付界面返回后关闭当前页面
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		System.out.println("REQUEST_CODE:"+requestCode+"\nRESULT_CODE:"+resultCode);
		// Any return from the pay screen closes this screen whatever the result code, so a
		// cancelled payment also leaves the detail.
		switch (requestCode)
		{
		case REQUEST_CODE:
			finish();
			break;

		default:
			break;
		}
	}
	
	/**
	 * 购买-提交到发布台
	 * 
	 * @param params
	 * @param goCode
	 * @param callName
	 */
	private void gouMaiRequest(RequestParams params, int goCode, String callName)
	{
		// Posts params to URL_FA_BU_SBT_AND_JLT and passes handler and goCode to the response
		// handler; without a connection it only shows the check-network toast.
		if (NetUtil.isNetConnected())
		{
			HttpUtil.getInstance().sendHttpRequest(NetMes.URL_FA_BU_SBT_AND_JLT,
					params,
					new HttpUtil.PostJsonHttpResposceHandler(handler, goCode, callName));
		} else
		{
			ToastUtils.ToastShort(this.getResources().getString(
					R.string.net_check));
		}
	}
	private void init()
	{
		// Hides the address, logistics, first three divider and fourth rows of the inherited
		// layout, and shows the fourth divider and the fifth row.
		getRootAddress().setVisibility(View.GONE);
		getRootWuLiu().setVisibility(View.GONE);
		getvLine1().setVisibility(View.GONE);
		getvLine2().setVisibility(View.GONE);
		getvLine3().setVisibility(View.GONE);
		getvLine4().setVisibility(View.VISIBLE);
		getRoot4().setVisibility(View.GONE);
		getRoot5().setVisibility(View.VISIBLE);
	}

	public Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// Closing first means any reply, failures included, ends the wait dialog shown in
			// onCreate.
			closeDialog();
			switch (msg.what)
			{
			case NetMes.BAO_BEI_XIANG_QING:
				String response = (String) msg.obj;
				// An empty reply leaves the screen as it was.
				if (!TextUtils.isEmpty(response))
				{
					baoBeiBean = JsonHelpUtils.analysisBaoBeiXQ(response);
					if (baoBeiBean != null)
					{
						initData(baoBeiBean);
						settitleText(baoBeiBean.getGoods_type() + "-"
								+ baoBeiBean.getGoods_name());
					} else
					{
						// When the reply doesn't parse into a bean, its returnMsg field becomes
						// the title; if that also fails, only the stack trace is printed.
						try
						{
							JSONObject jsonObject = new JSONObject(response);
							settitleText(jsonObject.getString("returnMsg"));
						} catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				}
				break;
			case NetMes.ERROR:
				ToastUtils.ToastShort(getResources().getString(
						R.string.net_request_fail));
				break;
			default:
				break;
			}
		}
	};

}
