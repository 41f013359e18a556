/*
 * An Android list adapter that renders appraised items from a list of beans, showing each item's
 * appraisal result icon, true/false vote counts and average valuation, plus two publish actions
 * per row. Each action button gets a MyOnClickListener bound to its row position, which checks
 * that the result is "真", walks the user through nested dialogs (login, balance against deposit,
 * price entry), then sends a publish request. Request outcomes are not handled here; they are
 * posted as Messages to the Handler given to the constructor. The cashDeposit field is shared by
 * all rows and rewritten on each 捡漏台 attempt.
 */
package com.norvidor.treasureonline.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvidor.treasureonline.activity.BaseActivity;
import com.norvidor.treasureonline.activity.LoginActivity;
import com.norvidor.treasureonline.app.AppContext;
import com.norvidor.treasureonline.bean.BaoBeiJianDingListBean;
import com.norvidor.treasureonline.bean.UserBean;
import com.norvidor.treasureonline.config.NetMes;
import com.norvidor.treasureonline.main.pay.ChongZhiPayActivity;
import com.norvidor.treasureonline.net.interf.HttpCallbackListener;
import com.norvidor.treasureonline.net.interf.HttpUtil;
import com.norvidor.treasureonline.utils.NetUtil;
import com.norvidor.treasureonline.utils.RequestParams;
import com.norvidor.treasureonline.utils.ToastUtils;
import com.norvidor.treasureonline.utils.Tools;
import com.taldazo.treasureonline.R;

import java.util.List;

public class WoDeBaoBeiYiJianDingAdapter extends BaseAdapter {

	
	// 数据源
	private List<BaoBeiJianDingListBean> mList;
	
	// 上下文
	private Context mContext;
	
	/**
	 * Receives the publish results as Messages: what is NetMes.FA_BU_JLT or NetMes.FA_BU_ABT with
	 * arg1 set to the row position, or NetMes.ERROR on failure.
	 */
	private Handler mHandler;
	
	// 保证金
	private int cashDeposit=0;
	
	/**
	 * 构造方法
	 * 
	 * @param list
	 *            List 数据源
	 * @param ctx
	 *            Context 上下文
	 */
	public WoDeBaoBeiYiJianDingAdapter(Context ctx, List<BaoBeiJianDingListBean> list, Handler handler) {
		this.mList = list;
		this.mContext = ctx;
		this.mHandler = handler;
	}
	
	
	@Override
	public int getCount() {
		// The list must be non-null, including any list later passed to
		// notifyDataSetChanged(list), or size() throws.
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		Holder holder;
		// A holder is built only when a row is inflated; recycled rows reuse the tagged holder, so
		// every visibility and listener below has to be reset on each call or a recycled row would
		// keep the previous item's state.
		if (view == null) {
			holder = new Holder();
			view = View.inflate(mContext, R.layout.item_yi_jian_ding, null);
			holder.ivGoodsImg = (ImageView) view.findViewById(R.id.item_jian_lou_tai_iv_img);
			holder.tvGoodsName = (TextView) view.findViewById(R.id.item_jian_lou_tai_tv_treasure_name);
			holder.tvGoodsDescribe = (TextView) view.findViewById(R.id.item_jian_lou_tai_tv_treasure_describe);
			holder.tvTrueCount = (TextView) view.findViewById(R.id.item_jian_lou_tai_tv_true_count);
			holder.tvFalseCount = (TextView) view.findViewById(R.id.item_jian_lou_tai_tv_false_count);
			holder.tvAvgCount = (TextView) view.findViewById(R.id.item_jian_lou_tai_tv_avg_privce);
			holder.tvStartPrice = (TextView) view.findViewById(R.id.item_jian_lou_tai_tv_start_price);
			holder.tvCurrentPrice = (TextView) view.findViewById(R.id.item_jian_lou_tai_tv_current_price);
			holder.root = (LinearLayout) view.findViewById(R.id.item_jian_ding_root);
			holder.tvTrueFalseAvgCount = (TextView) view.findViewById(R.id.item_jian_lou_tai_tv_true_false_avg_count);
			holder.ivShow = (ImageView) view.findViewById(R.id.item_yi_jian_ding_iv_show);
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}

		String urlImage = mList.get(position).getGoods_images();
		String goodsName = new StringBuilder()
		.append(mList.get(position).getGoodsType()).append("-")
		.append(mList.get(position).getGoods_name()).toString();
		String goodsDescribe = new StringBuilder().append("宝贝描述：")
				.append(mList.get(position).getGoods_detail()).toString();
		String tureCount = mList.get(position).getGoods_true_count();
				
		String falseCount = mList.get(position).getGoods_false_count();
				
		String avgSalePrice = mList.get(position).getGoods_assess_price();
				
		mList.get(position).getGoods_begin_price();
				
		mList.get(position).getGoods_price();
		mList.get(position).getData1();
				
		mList.get(position).getData2();
				
		mList.get(position).getData3();
			
		// Either failed check falls back to the bundled default image; only an accepted URL is
		// loaded with the shared display options.
		if (!Tools.IsRightOfUrl(urlImage) || TextUtils.isEmpty(urlImage)) {
			AppContext.getInstance().getIvLoader().displayImage("drawable://" + R.drawable.icon_default_baobei, holder.ivGoodsImg);
		} else {
			AppContext.getInstance().getIvLoader().displayImage(urlImage, holder.ivGoodsImg, AppContext.getInstance().getImageSet().getOptions());
		}
		holder.tvGoodsName.setText(goodsName);
		holder.tvGoodsDescribe.setText(goodsDescribe);
		holder.tvTrueCount.setText(tureCount);
		holder.tvFalseCount.setText(falseCount);
		holder.tvAvgCount.setText(avgSalePrice);
		
		//鉴定结果显示
		holder.ivShow.setVisibility(View.VISIBLE);
		
		// Three cases: "真" shows the true icon and the root block, "假" shows the false icon and
		// hides the root, and any other value (including null) hides both.
		if ("真".equals(mList.get(position).getGoodsAssessReslut())) {
			holder.ivShow.setImageResource(R.drawable.icon_jian_ding_true);
			holder.root.setVisibility(View.VISIBLE);
		} else if ("假".equals(mList.get(position).getGoodsAssessReslut())) {
			holder.ivShow.setImageResource(R.drawable.icon_jian_ding_false);
			holder.root.setVisibility(View.GONE);
		}else{
			holder.ivShow.setVisibility(View.GONE);
			holder.root.setVisibility(View.GONE);
		}
		
		
		// 发布晒宝台
		holder.tvStartPrice.setText("发布到晒宝台");
		holder.tvStartPrice.setTextColor(Color.RED);
		// Both buttons get a listener for the same position; onClick tells them apart by view id,
		// so a click on any other view does nothing.
		holder.tvStartPrice.setOnClickListener(new MyOnClickListener(position, this.mHandler));
				
		// 发布捡漏台
		holder.tvCurrentPrice.setText("捡漏台");
		holder.tvCurrentPrice.setTextColor(Color.RED);
		holder.tvCurrentPrice.setOnClickListener(new MyOnClickListener(position, this.mHandler));
		
		Spanned span = null;
		String space = "&nbsp;&nbsp;|&nbsp;&nbsp;";
		// Builds a line like "真：5人 | 假：2人 | 平均估价：￥300", with each number red and underlined; the
		// &nbsp; entities keep the spacing around the bar, which HTML would otherwise collapse.
		span = Html.fromHtml(new StringBuilder().append("真：").append("<u><font color=\"red\">")
				.append(tureCount).append("</font></u>人").append(space)
				.append("假：").append("<u><font color=\"red\">").append(falseCount)
				.append("</font></u>人").append(space).append("平均估价：￥")
				.append("<u><font color=\"red\">").append(avgSalePrice)
				.append("</font></u>").toString());
		
		holder.tvTrueFalseAvgCount.setText(span);
		
		// 当代书画、当代名瓷、名家玉雕不能发布到捡漏台，也不显示估价统计
		if ("当代书画,当代名瓷,名家玉雕".contains(mList.get(position).getGoodsType())) {
			holder.tvCurrentPrice.setVisibility(View.GONE);
			holder.tvTrueFalseAvgCount.setVisibility(View.GONE);
		}else{
			holder.tvCurrentPrice.setVisibility(View.VISIBLE);
			holder.tvTrueFalseAvgCount.setVisibility(View.VISIBLE);
		}
		
		return view;
	}
	
	/**
	 * 多态 -刷新ListView
	 * 
	 * @param list
	 *            List<BaoBeiJianDingListBean>
	 */
	public void notifyDataSetChanged(List<BaoBeiJianDingListBean> list) {
		// Swaps in the new list reference before asking the view to redraw, so getCount and
		// getView read the new data.
		this.mList = list;
		super.notifyDataSetChanged();
	}

	/**
	 * Caches the row's child views so findViewById runs only when the row is first inflated.
	 */
	class Holder {
		ImageView ivGoodsImg;
		TextView tvGoodsName;
		TextView tvGoodsDescribe;
		TextView tvTrueCount;
		TextView tvFalseCount;
		TextView tvAvgCount;
		LinearLayout root;
		TextView tvStartPrice;
		TextView tvCurrentPrice;
		TextView tvRub;
		TextView tvTrueFalseAvgCount;
		ImageView ivShow;
	}

	/**
	 * Holds the row index and the handler; pos is read against mList at click time, so a list
	 * replaced after binding is indexed with the old position.
	 */
	class MyOnClickListener implements View.OnClickListener {

		// 位置
		private int pos;
		
		// 声明一个Handler
		private Handler myHandler;
		
		/**
		 * 构造方法
		 * 
		 * @param pos
		 *            int 位置
		 * @param mHandler
		 *            Handler 本类Handler
		 */
		public MyOnClickListener(int pos, Handler mHandler) {
			this.pos = pos;
			this.myHandler = mHandler;
		}
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			
			case R.id.item_jian_lou_tai_tv_start_price:
				// 发布晒宝台
				shaiBaoTai();
				break;
				
			case R.id.item_jian_lou_tai_tv_current_price:
				//发布捡漏台
				jianLouTai();
				break;
				
			default:
				break;
			}

		}

		/**
		 *发布捡漏台
		 */
		private void jianLouTai() {
			
			// Anything other than exactly "真", including an unset result, blocks publishing with
			// the "result is false" notice.
			if (!"真".equals(mList.get(pos).getGoodsAssessReslut())) {
				View view = View.inflate(mContext, R.layout.lay_alertdialog_jd_true_or_false, null);
				TextView tvTitle = (TextView) view.findViewById(R.id.lay_alert_tv);
				tvTitle.setText("提示");
				TextView tvTag = (TextView) view.findViewById(R.id.lay_alert_tv_ture_or_false);
				tvTag.setText("此宝贝鉴定结果为假，不能进行发布！");
				tvTag.setTextColor(Color.RED);
				new AlertDialog.Builder(mContext).setView(view).setNegativeButton("关闭", null).create().show();
			}else{
				//点击发布捡漏台的时候提示框
				View view = View.inflate(mContext, R.layout.lay_alert, null);
				TextView tvMessage = (TextView) view.findViewById(R.id.lay_alert_tv);
				Spanned spanned = null;
				
				try {
					// The quoted first price is average / 3 with integer division, e.g. "1000"
					// gives 333; a non-numeric or missing average makes the catch show only the
					// generic warning without name or price.
					int price=	(Integer.parseInt(mList.get(pos).getGoods_assess_price()))/3;
					spanned = Html.fromHtml(
							new StringBuilder()
							.append("您的宝贝<font color=\"red\">")
							.append(mList.get(pos)
									.getGoods_name())
							.append("</font>首次转入价格为<font color=\"red\">")
							.append(price)
							.append("</font>元\n")
							.append("宝贝发布后无法撤回！系统将设置起拍价为平均价的1/3、保证金为起拍价的5%，是否确定要发布？").toString());
					
				} catch (Exception e) {
					System.out.println("发布到捡漏台数据解析失败！");
					spanned = Html.fromHtml(
							new StringBuilder()
									.append("宝贝发布后无法撤回！系统将设置起拍价为平均价的1/3、保证金为起拍价的5%，是否确定要发布？").toString());
				}
				
				tvMessage.setText(spanned);
				// The login and balance checks run only when "现在发布" is pressed, not when the
				// dialog opens.
				new AlertDialog.Builder(mContext).setView(view).setPositiveButton("现在发布", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						LayoutInflater inflater = LayoutInflater.from(mContext);
						// 判断本地用户信息是否存在
						if (AppContext.getInstance().getLoginUser() == null) {
							View v = inflater.inflate(R.layout.lay_alertdialog_pay, null);
							TextView tvUser = (TextView) v.findViewById(R.id.lay_tv_info);
							tvUser.setText("您还未登录，是否前往登录");
							new AlertDialog.Builder(mContext)
									.setView(v)
									.setPositiveButton("是",
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													// 跳转登录
													Intent i = new Intent(
															mContext,
															LoginActivity.class);
													mContext.startActivity(i);
												}
											}).setNegativeButton("否", null).create().show();
						} else {
							// 获取余额信息，用于和保证金进行比较
							String strCurrentMoney = AppContext.getInstance().getLoginUser().getUserPrice();
							int currentMoneyInt = 0;
							try {
								// A balance or an average price that is not a whole number ends the
								// flow here with no dialog shown.
								currentMoneyInt = Integer.parseInt(strCurrentMoney);
								// 获取保证金信息，用于在下面使用
								cashDeposit = Integer.parseInt(mList.get(pos).getGoods_assess_price()) / 60;
							} catch (Exception e) {
								System.out.println("捡漏台-余额数据类型转换-出错");
								return;
							}
							
							 System.out.println("保证金"+cashDeposit);
							// The balance only has to equal the deposit: with an average of 600
							// the deposit is 10, so a balance of 9 leads to the recharge dialog
							// and 10 to the pay dialog.
							if (currentMoneyInt < cashDeposit) {
								// 余额不足，提示充值
								View v = inflater.inflate(R.layout.lay_alertdialog_pay_2, null);
								new AlertDialog.Builder(mContext)
										.setView(v)
										.setPositiveButton("马上充值",new DialogInterface.OnClickListener() {
															@Override
															public void onClick(DialogInterface dialog,int which) {
																// 跳转充值页面
																Intent i = new Intent(mContext,ChongZhiPayActivity.class);
																mContext.startActivity(i);
															}
														})
										.setNegativeButton("待会儿再说", null).create().show();
							} else {

								// 弹出支付保证金的提示框
								View v = inflater.inflate(R.layout.lay_alertdialog_pay, null);
								new AlertDialog.Builder(mContext).setView(v).setPositiveButton("支付保证金", new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												// 支付保证金

												// 获取用户信息进行非空判断
												UserBean userBean = AppContext
														.getInstance()
														.getLoginUser();// 获取用户信息
												// Login is checked again when "支付保证金" is pressed,
												// and a user with an empty id is treated as not
												// logged in.
												if (userBean != null
														&& !TextUtils.isEmpty(userBean.getUserId())) {
													// 已经登录

													// 封装请求参数
													RequestParams params = new RequestParams();
													// 1宝贝id
													System.out.println("fangru canshu ");
													// publish_type "2" marks 捡漏台 and publish_price is
													// the average price string as stored, not the
													// computed start price; unlike the 晒宝台 path, no
													// loading dialog is shown first.
													params.put("goods_id", mList.get(pos).getGoods_id());
													// 2用户id
													params.put("user_id", userBean.getUserId());
													// 3发布类型
													params.put("publish_type",String.valueOf(2));
													// 4发布价格
													params.put("publish_price",mList.get(pos).getGoods_assess_price());

													// 第一个参数，请求访问参数；第二个参数为请求响应的标示，returnCode；第三个为该方法的提示信息
													fabuRequest(params,NetMes.FA_BU_JLT ,"发布到捡漏台-正在调用");
												} else {
													// 没有登录,提示登录
													View v = View.inflate(mContext,R.layout.lay_alertdialog_jd_true_or_false,null);
													TextView tvAlert = (TextView) v.findViewById(R.id.lay_alert_tv);
													tvAlert.setText("提示");//标题提示
													TextView tvAlertInfo = (TextView) v.findViewById(R.id.lay_alert_tv_ture_or_false);
													tvAlertInfo.setText("您还未登录，是否前往登录?");//具体提示
													new AlertDialog.Builder(mContext)
														.setView(v).setPositiveButton("是", new DialogInterface.OnClickListener() {
															
															@Override
															public void onClick(DialogInterface dialog,int which) {
																//进入登录页面
																Intent i = new Intent(mContext,LoginActivity.class);
																mContext.startActivity(i);
															}
														}).setNegativeButton("否", null).create().show();
												}
											}
										}).setNegativeButton("我再想想", null).create().show();

							}
						}
					}
				}).setNegativeButton("待会儿再说", null).create().show();
			}
		}

		/**
		 * 发布晒宝台
		 */
		private void shaiBaoTai() {
			// The same gate as 捡漏台: only a result of exactly "真" reaches the price dialog.
			if (!"真".equals(mList.get(pos).getGoodsAssessReslut())) {
				View view = View.inflate(mContext, R.layout.lay_alertdialog_jd_true_or_false, null);
				TextView tvTitle = (TextView) view.findViewById(R.id.lay_alert_tv);
				tvTitle.setText("提示");
				TextView tvTag = (TextView) view.findViewById(R.id.lay_alert_tv_ture_or_false);
				tvTag.setText("此宝贝鉴定结果为假，不能进行发布！");
				tvTag.setTextColor(Color.RED);
				new AlertDialog.Builder(mContext).setView(view).setNegativeButton("关闭", null).create().show();
			}else{
			// 弹出输入价格的发布晒宝台提示框
			View view  = View.inflate(mContext, R.layout.lay_alertdialog_give_price, null);
			final EditText editText = (EditText) view.findViewById(R.id.lay_alert_et_sale_price);
			new AlertDialog.Builder(mContext).setView(view).
			setPositiveButton("现在发布", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Surrounding whitespace is trimmed, so an input of only spaces counts as
					// empty and shows the empty-price toast.
					String price = editText.getText().toString().trim();
					if (TextUtils.isEmpty(price)) {
						ToastUtils.ToastShort(mContext.getResources().getString(R.string.fa_bu_give_price_is_null));
					}else{
						long priceTemp = 0;
						try {
							priceTemp = Long.parseLong(price);
						} catch (Exception e) {
							System.out.println("解析出现错误！");
							ToastUtils.ToastShort(mContext.getResources().getString(R.string.error_info_moeny_is_not_illgel));
						}
						// A failed parse leaves priceTemp at 0, so input such as "abc" shows the
						// parse-error toast and then the minimum toast, and no request is made.
						// Accepted prices run from 1 to 100000000 inclusive.
						if (priceTemp < 1) {
							ToastUtils.ToastShort(mContext.getResources().getString(R.string.error_info_assess_moeny_mix_one));
						}else if(priceTemp > 100000000){
							ToastUtils.ToastShort(mContext.getResources().getString(R.string.error_info_assess_moeny_max));
						}else {
							//发布到晒宝台
							((BaseActivity)mContext).showDialog();
							RequestParams params = new RequestParams();
							params.put("goods_id", mList.get(pos).getGoods_id());
							params.put("publish_type", String.valueOf(1));
							// The trimmed text is sent rather than the parsed number, so "0100"
							// passes the checks as 100 but is sent as "0100".
							params.put("publish_price", price);
							fabuRequest(params, NetMes.FA_BU_ABT, "发布到晒宝台-正在调用");
						}
					}
				}
			}).setNegativeButton("待会儿再说", null).create().show();
			}
		}

		/**
		 * 发布到晒宝台/捡漏台 请求方法
		 * 
		 * @param params
		 *            请求参数
		 * @param code
		 *            返回标识
		 * @param callName
		 *            调用名称
		 */
		private void fabuRequest(RequestParams params, final int code,final String callName) {
			// When offline only a toast is shown and no Message reaches the handler, so the caller
			// gets no result for that click.
			if (NetUtil.isNetConnected()) {
				HttpUtil.getInstance()
				.sendHttpRequest(NetMes.URL_FA_BU_SBT_AND_JLT, params, new HttpCallbackListener() {
							@Override
							public void onFinish(String response) {
								// Message.obtain takes a pooled Message; sendMessage delivers it
								// on the handler's own thread, whichever thread runs this
								// callback.
								Message message = Message.obtain();
								message.what = code;
								message.arg1 = pos;
								message.obj = response;
								myHandler.sendMessage(message);
								System.out.println(new StringBuilder()
										.append("我的已鉴定-快速发布-")
										.append("成功-").append(callName).toString());
							}
							@Override
							public void onError(final Exception e) {
								// The error Message carries only the exception text and leaves
								// arg1 at 0, so it does not identify the row that failed.
								Message message = Message.obtain();
								message.what = NetMes.ERROR;
								message.obj = e.toString();
								myHandler.sendMessage(message);
								System.out.println(new StringBuilder()
										.append("我的已鉴定-快速发布-")
										.append(callName).toString());
							}
						});
			} else {
				ToastUtils.ToastShort(mContext.getResources().getString(R.string.net_check));
			}
		}



	}

	
}
