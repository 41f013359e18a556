/*
 * Shows the details of an appraised item and lets its owner publish it to one of two boards.
 * onCreate reads the goods id and derives the deposit from an extra. It then hides unused
 * sections, wires the two publish buttons and requests the details. The shared handler fills the
 * screen from the reply and enables or greys the buttons by appraisal result and type. Both
 * publish paths build RequestParams and go through fabuRequest, whose replies come back to the
 * same handler as FA_BU_ABT or FA_BU_JLT, after which the activity finishes. The 捡漏台 path checks
 * login and the local balance against the deposit before sending.
 */
package com.norvidor.treasureonline.main.wo;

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
import android.widget.EditText;
import android.widget.TextView;

import com.norvidor.treasureonline.activity.BaseShaiBaoTreasureActivity;
import com.norvidor.treasureonline.activity.LoginActivity;
import com.norvidor.treasureonline.app.AppContext;
import com.norvidor.treasureonline.bean.BaoBeiBean;
import com.norvidor.treasureonline.bean.ReturnSimpleBean;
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

/**
 * 已经鉴定的宝贝详情
 */
public class InfoYiJianDingActivity extends BaseShaiBaoTreasureActivity {

	/**
	 * Null until the details reply is parsed in the handler; the publish click handlers read it,
	 * so they rely on the details having arrived.
	 */
	private BaoBeiBean baoBeiBean;
	/**
	 * Deposit in whole yuan, set once in onCreate; integer division truncates, e.g. "6000" gives
	 * 100 and "59" gives 0.
	 */
	private int cashDeposit=0;
	private String goods_id = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		settitleText("宝贝详情");
    goods_id = getIntent().getStringExtra("goods_id");
    // The extra holds the average appraised price: the deposit is 5% of its third (as on publishing).
    // A missing or non-numeric extra throws here, before the screen is built.
    cashDeposit=Integer.parseInt(getIntent().getStringExtra("goods_begin_price"))/60;
		// init hides the sections first, so the item rows stay hidden until the handler shows
		// them; the listeners are set before any item data exists.
		init();
		initMyData();
		// 请求数据
		showDialog();
		getTreasure(NetMes.URL_BAO_BEI_XIAN_GQIN, goods_id, NetMes.BAO_BEI_XIANG_QING,"已鉴定-宝贝详情-捡漏-请求", handler);
	}

	private void initMyData() {
		getBtnFaBuShaiBaoTai().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// 晒宝台 publish: asks for a sale price and sends it as publish_type 1 with reply
				// code FA_BU_ABT.
				View v=View.inflate(InfoYiJianDingActivity.this, R.layout.lay_alertdialog_give_price, null);
				final EditText editText=(EditText) v.findViewById(R.id.lay_alert_et_sale_price);
				new AlertDialog.Builder(InfoYiJianDingActivity.this).setView(v).setPositiveButton("现在发布", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						String price=editText.getText().toString().trim();
						// A blank entry only shows a toast; the dialog still closes and nothing is
						// sent.
						if(TextUtils.isEmpty(price)){
							ToastUtils.ToastShort(InfoYiJianDingActivity.this.getResources().getString(R.string.fa_bu_give_price_is_null));
						}else{
							InfoYiJianDingActivity.this.showDialog();
							RequestParams par=new RequestParams();
							par.put("goods_id", baoBeiBean.getGoods_id());
							par.put("publish_type", String.valueOf(1));
							par.put("publish_price", price);
							InfoYiJianDingActivity.this.fabuRequest(par, NetMes.FA_BU_ABT, "发布到晒宝台-正在调用");
							
						}
					}
				}).setNegativeButton("待会儿再说", null).create().show();
			}
		});

		getBtnFaBuJianLouTai().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Substring test on a comma-joined list of types; these types skip the deposit
				// dialogs and are sent to 晒宝台 as publish_type 1 with price "0".
				if("当代书画,当代名瓷,名家玉雕".contains(baoBeiBean.getGoods_type())){
					RequestParams par=new RequestParams();
					par.put("goods_id", baoBeiBean.getGoods_id());
					par.put("publish_type", String.valueOf(1));
					par.put("publish_price", "0");
					InfoYiJianDingActivity.this.fabuRequest(par, NetMes.FA_BU_ABT, "发布到晒宝台-正在调用");
				}else{
					View v=View.inflate(InfoYiJianDingActivity.this, R.layout.lay_alert, null);
					TextView tvAlert=(TextView) v.findViewById(R.id.lay_alert_tv);
					Spanned fromHtml;
					try{
						// The starting price shown to the user is a third of the appraised price,
						// e.g. "900" gives 300; a null or non-numeric value falls back to the
						// message without the item name and price.
						int price=Integer.parseInt(baoBeiBean.getGoods_assess_price())/3;
						fromHtml = Html.fromHtml("您的宝贝<font color=\"red\">"+baoBeiBean.getGoods_name()+"</font>首次转入价格为<font color=\"red\">"+price+"</font>元\n宝贝发布后无法撤回！系统将设置起拍价为平均价的1/3、保证金为起拍价的5%，是否确定要发布？");	
					}catch(Exception e){
						System.out.println("发布到捡漏台数据解析失败！");
						fromHtml = Html.fromHtml("宝贝发布后无法撤回！系统将设置起拍价为平均价的1/3、保证金为起拍价的5%，是否确定要发布？"); 
					}					
					tvAlert.setText(fromHtml);
					new AlertDialog.Builder(InfoYiJianDingActivity.this).setView(v).setPositiveButton("现在发布", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							LayoutInflater layoutInflater=LayoutInflater.from(InfoYiJianDingActivity.this);
							// Without a logged-in user only a login prompt is shown and nothing is
							// sent.
							if(AppContext.getInstance().getLoginUser()==null){
								View v=layoutInflater.inflate(R.layout.lay_alertdialog_pay, null);
								((TextView)v.findViewById(R.id.lay_tv_info)).setText("您还未登录，是否前往登录");
								new AlertDialog.Builder(InfoYiJianDingActivity.this).setView(v).setPositiveButton("是", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialogInterface, int i) {
										Intent intent=new Intent(InfoYiJianDingActivity.this,LoginActivity.class);
										startActivity(intent);
									}
								}).setNegativeButton("否", null).create().show();
							}else{
              //判断余额是否大于保证金
								String userPrice = AppContext.getInstance().getLoginUser().getUserPrice();
								int currentMoneyInt = 0;
                try{
                  currentMoneyInt = Integer.parseInt(userPrice);
                }catch(Exception e){
                  System.out.println("捡漏台-余额数据类型转换-出错");
                  // An unparsable balance ends the click silently, with no dialog.
                  return;
                }

								// E.g. a deposit of 100 and a balance of 80 leads to the recharge
								// dialog; equal amounts pass to the pay dialog.
								if (currentMoneyInt < cashDeposit) {
									View v = layoutInflater.inflate(R.layout.lay_alertdialog_pay_2, null);
									new AlertDialog.Builder(InfoYiJianDingActivity.this).setView(v).setPositiveButton("马上充值", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialogInterface, int i) {
											Intent intent = new Intent(InfoYiJianDingActivity.this, ChongZhiPayActivity.class);
											startActivity(intent);
										}
									}).setNegativeButton("待会儿再说", null).create().show();
								} else {
									View v = layoutInflater.inflate(R.layout.lay_alertdialog_pay, null);
									new AlertDialog.Builder(InfoYiJianDingActivity.this).setView(v).setPositiveButton("支付保证金", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialogInterface, int i) {
											UserBean user=AppContext.getInstance().getLoginUser();
											// Checked again at pay time; a user without an id also
											// gets the login prompt instead of a request.
											if(user==null || TextUtils.isEmpty(user.getUserId())){
												View view = View.inflate(InfoYiJianDingActivity.this, R.layout.lay_alertdialog_jd_true_or_false, null);
												((TextView) view.findViewById(R.id.lay_alert_tv)).setText("提示");
												((TextView) view.findViewById(R.id.lay_alert_tv_ture_or_false)).setText("您还未登录，是否前往登录?");
												new AlertDialog.Builder(InfoYiJianDingActivity.this).setView(view).setPositiveButton("是", new DialogInterface.OnClickListener() {
													@Override
													public void onClick(DialogInterface dialogInterface, int i) {
														Intent intent=new Intent(InfoYiJianDingActivity.this,LoginActivity.class);
														startActivity(intent);
													}
												}).setNegativeButton("否", null).create().show();

											}else{
												// publish_type 2 marks the 捡漏台 and sends the
												// appraised price itself; the reply returns to the
												// handler as FA_BU_JLT.
												RequestParams par=new RequestParams();
												par.put("goods_id", baoBeiBean.getGoods_id());
												par.put("user_id", user.getUserId());
												par.put("publish_type", String.valueOf(2));
												par.put("publish_price", baoBeiBean.getGoods_assess_price());
												InfoYiJianDingActivity.this.fabuRequest(par, NetMes.FA_BU_JLT, "发布到捡漏台-正在调用");
											}

										}
									}).setNegativeButton("我再想想", null).create().show();
								}
							}
						}
					}).setNegativeButton("待会儿再说", null).create().show();

				}
			}
		});
	}

	private void fabuRequest(RequestParams par,int code,String callName){
		// When offline, no message reaches the handler, so the loading dialog opened earlier is
		// closed here.
		if(NetUtil.isNetConnected()){
			// Both boards share one URL; the code passed here becomes the msg.what the handler
			// receives, which is how the two replies are told apart.
			HttpUtil.getInstance().sendHttpRequest(NetMes.URL_FA_BU_SBT_AND_JLT, par, new HttpUtil.PostJsonHttpResposceHandler(handler,code,callName));
		}else{
			closeDialog();
			ToastUtils.ToastShort(getResources().getString(R.string.net_check));
		}
	}


	private Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			// Runs first for every message, so the loading dialog closes whatever the outcome.
			InfoYiJianDingActivity.this.closeDialog();
			switch (msg.what) {
			case NetMes.ERROR:
				ToastUtils.ToastShort(InfoYiJianDingActivity.this.getResources().getString(R.string.net_request_fail));
				// Any failed request closes the screen, including a failed publish.
				InfoYiJianDingActivity.this.finish();
				break;
			case NetMes.BAO_BEI_XIANG_QING:
				String result = (String) msg.obj;
				if (!TextUtils.isEmpty(result)) {
					baoBeiBean = JsonHelpUtils.analysisBaoBeiXQ(result);
					initData(baoBeiBean);
					settitleText(baoBeiBean.getGoods_type() + "-" + baoBeiBean.getGoods_name());

					getRoot4().setVisibility(View.VISIBLE);
					getTvSalePrice().setVisibility(View.GONE);
					// Substring match against "yes/真": e.g. "yes" or "真" turn both buttons red and
					// keep them enabled; any other result greys and disables both.
					if ("yes/真".contains(baoBeiBean.getGoods_assess_result())) {
						getBtnFaBuShaiBaoTai().setBackgroundResource(R.drawable.drawable_chosejianbao_redbutton);
						getBtnFaBuJianLouTai().setBackgroundResource(R.drawable.drawable_chosejianbao_redbutton);
					} else {
						getBtnFaBuShaiBaoTai().setBackgroundResource(R.drawable.drawable_chosejianbao_graybutton);
						getBtnFaBuJianLouTai().setBackgroundResource(R.drawable.drawable_chosejianbao_graybutton);
            getBtnFaBuShaiBaoTai().setEnabled(false);
            getBtnFaBuJianLouTai().setEnabled(false);
					}
					// Applied after the result check, so for these types the 捡漏台 button stays grey
					// and disabled even for a genuine item.
					if("当代书画,当代名瓷，名家玉雕".contains(baoBeiBean.getGoods_type())){
						getBtnFaBuJianLouTai().setBackgroundResource(R.drawable.drawable_chosejianbao_graybutton);
            getBtnFaBuJianLouTai().setEnabled(false);
					}
				}
				break;
			case NetMes.FA_BU_ABT://调用发布到晒宝台
          // The reply is only shown as a toast; the activity finishes whether or not the publish
          // succeeded.
          ReturnSimpleBean simpleBean = JsonHelpUtils.analysisSimpleBean(msg.obj.toString());
          ToastUtils.ToastShort(simpleBean.getReturnMsg());
          InfoYiJianDingActivity.this.finish();
          break;
			case NetMes.FA_BU_JLT://调用发布到捡漏台
          UserBeanMsg beanMsg = JsonHelpUtils.getUserBeanMsg(msg.obj.toString());
          if (beanMsg != null) {
            // On code "0" the local balance is reduced by the deposit, recomputed from the same
            // extra, e.g. balance "500" and "6000" give "400"; the ACTION_LOGIN broadcast lets
            // other screens reload the updated user.
            if ("0".equals(beanMsg.getMsgCode())) {
              // 更新本地用户余额并通知刷新
              beanMsg.getBean().setUserPrice(Integer.toString(Integer.parseInt(AppContext.getInstance().getLoginUser().getUserPrice())
                  - Integer.parseInt(getIntent().getStringExtra("goods_begin_price")) / 60));
              AppContext.getInstance().update(beanMsg.getBean());
              Intent intent = new Intent(BroadcastAction.ACTION_LOGIN);
              sendBroadcast(intent);
            }
            ToastUtils.ToastShort(beanMsg.getMsg());
          } else {
            System.out.println("数据解析或返回出错！");
          }
          // Finishes on success, failure and unparsed replies alike.
          InfoYiJianDingActivity.this.finish();
          break;
			default:
				break;
			}
		}
	};

	/**
	 * Hides the address, logistics and separator views for this screen; root4 is shown again once
	 * the details arrive, while root5 stays hidden.
	 */
	private void init(){
		getRootAddress().setVisibility(View.GONE);
		getRootWuLiu().setVisibility(View.GONE);
		getvLine1().setVisibility(View.GONE);
		getvLine2().setVisibility(View.GONE);
		getvLine3().setVisibility(View.GONE);
		getvLine4().setVisibility(View.GONE);
		
		getRoot4().setVisibility(View.GONE);
		getRoot5().setVisibility(View.GONE);
	}
}
