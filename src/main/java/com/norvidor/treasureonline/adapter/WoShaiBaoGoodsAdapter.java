/*
 * Lists the user's own goods, one row per Goods with image, name, price, description and true,
 * false and average figures, and lets rows whose order status is 1 be repriced or withdrawn.
 * getView builds rows through a cached Holder and, for status 1 rows, binds the edit and withdraw
 * buttons to changePrice and cancelBaoBei. Both actions POST through the shared HttpUtils; when
 * the reply's returnCode is "0" they change mList and call notifyDataSetChanged(List) to redraw,
 * and any other code shows returnMsg in a toast. Network failures and replies that fail JSON
 * parsing are only logged.
 */
package com.norvidor.treasureonline.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvidor.treasureonline.app.AppContext;
import com.norvidor.treasureonline.bean.Goods;
import com.norvidor.treasureonline.config.NetMes;
import com.norvidor.treasureonline.utils.ToastUtils;
import com.norvidor.treasureonline.utils.Tools;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.taldazo.treasureonline.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 晒宝页面适配器
 */
public class WoShaiBaoGoodsAdapter extends BaseAdapter{
	/**
	 * Shared by getView and the two network callbacks, which change it in place (remove,
	 * setGoods_price) before redrawing.
	 */
	private List<Goods> mList;// 我的晒宝列表
	private Context mContext;
	/**
	 * One client is created with the adapter and reused for every withdraw and price-update
	 * request.
	 */
	private HttpUtils httpUtils;

	public WoShaiBaoGoodsAdapter(Context context, List<Goods> mList) {
		super();
		mContext = context;
		this.mList = mList;
		httpUtils = new HttpUtils();
	}

	@Override
	public int getCount() {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		// Without a recycled row the layout is inflated and its widgets are found once and stored
		// on the tag; a recycled row reuses that Holder.
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(mContext, R.layout.item_wo_de_shai_bao, null);
			holder.ivGoodsImg = (ImageView) convertView.findViewById(R.id.item_wo_de_shai_bao_iv_img);
			holder.tvGoodsName = (TextView) convertView.findViewById(R.id.item_wo_de_shai_bao_tv_treasure_name);
			holder.tvGoodsPrice = (TextView) convertView.findViewById(R.id.item_wo_de_shai_bao_tv_rub);
			holder.tvGoodsDescribe = (TextView) convertView.findViewById(R.id.item_wo_de_shai_bao_tv_treasure_describe);
			holder.tvTrueCount = (TextView) convertView.findViewById(R.id.item_wo_de_shai_bao_tv_true_count);
			holder.tvFalseCount = (TextView) convertView.findViewById(R.id.item_wo_de_shai_bao_tv_false_count);
			holder.tvAvgCount = (TextView) convertView.findViewById(R.id.item_wo_de_shai_bao_tv_avg_privce);
			holder.tvTrueFalseAvgCount = (TextView) convertView.findViewById(R.id.item_shai_bao_tai_tv_true_false_avg_count);
			holder.item_shao_bao_xiu_gai = (TextView) convertView.findViewById(R.id.item_shao_bao_xiu_gai);
			holder.item_shao_bao_che_hui = (TextView) convertView.findViewById(R.id.item_shao_bao_che_hui);
			holder.ll_choose = (LinearLayout) convertView.findViewById(R.id.item_jian_ding_root);
			holder.ll_zhenjia = (LinearLayout) convertView.findViewById(R.id.ll_zhenjia);
			holder.view_divider = convertView.findViewById(R.id.view_divider);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		String urlKey = mList.get(position).getUrlImage();
		String name = mList.get(position).getGoodsName();
		String describe = mList.get(position).getGoodsDescribe();
		String trueCount = mList.get(position).getTureCount();
		String falseCount = mList.get(position).getFalseCount();
		String avePrice = mList.get(position).getAvgSalePrice();

		mList.get(position).getData1();
		mList.get(position).getData2();
		mList.get(position).getData3();
		
		String goodPrice = mList.get(position).getGoods_price();
		
		// Read fresh for each bind, so a recycled row takes the status of the item it now shows.
		final int order_status = mList.get(position).getOrder_status();

		// 判断图片url的真假
		if (Tools.IsRightOfUrl(urlKey) && !TextUtils.isEmpty(urlKey)) {
			AppContext.getInstance().getIvLoader().displayImage(urlKey,	holder.ivGoodsImg, AppContext.getInstance().getImageSet().getOptions());
		} else {
			AppContext.getInstance().getIvLoader().displayImage("drawable://" + R.drawable.icon_default_baobei, holder.ivGoodsImg);
		}
		// Only status 1 rows show the action bar and divider; the listeners capture this call's
		// position, so they are bound again each time a status 1 item is shown, while rows with
		// other statuses keep any old listeners but hide them.
		if (order_status == 1) {
			holder.ll_choose.setVisibility(View.VISIBLE);
			holder.view_divider.setVisibility(View.VISIBLE);
			holder.item_shao_bao_xiu_gai.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					changePrice(position);
				}
			});
			holder.item_shao_bao_che_hui.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Withdrawal asks for confirmation first; only the positive button calls
					// cancelBaoBei, and the negative one just closes the dialog.
					android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(mContext, android.app.AlertDialog.THEME_HOLO_LIGHT);
					builder.setTitle("提示");
					builder.setMessage("确定撤回此宝贝?");
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							cancelBaoBei(position);
						}
					});
					builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.show();
				}
			});

		} else {
			holder.ll_choose.setVisibility(View.GONE);
			holder.view_divider.setVisibility(View.GONE);
		}
		
		holder.tvGoodsName.setText(name);
		// The stored price is shown as it is after a ￥ sign; "1200" is shown as ￥1200.
		holder.tvGoodsPrice.setText("￥"+goodPrice);
		holder.tvGoodsDescribe.setText(describe);
		holder.tvTrueCount.setText(trueCount);
		holder.tvFalseCount.setText(falseCount);
		holder.tvAvgCount.setText(avePrice);
		
		// &nbsp; keeps the wider gaps around the bar, since Html.fromHtml collapses plain spaces.
		String space = "&nbsp;&nbsp;&nbsp;&nbsp;|&nbsp;&nbsp;&nbsp;&nbsp;";
		// Same layout as the reward list but with four &nbsp; on each side of the bar; counts 3
		// and 1 with average 500 give 真：3人 | 假：1人 | 平均估价：￥500, the numbers red and underlined.
		Spanned spanned = Html.fromHtml("真："	+ "<u>" + "<font color=\"red\">" + trueCount	+ "</font></u>" + "人"
				+ space + "假：" + "<u><font color=\"red\">"+ falseCount + "</font></u>" + "人"
				+ space + "平均估价：￥" + "<u><font color=\"red\">"+ avePrice + "</font></u>");
		holder.tvTrueFalseAvgCount.setText(spanned);
		
		// 判断种类
		if ("当代书画,当代名瓷，名家玉雕".contains(mList.get(position).getGoods_type())) {
			holder.tvTrueFalseAvgCount.setVisibility(View.GONE);
		} else {
			holder.tvTrueFalseAvgCount.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
	
	/**
	 * Posts the row item's goods_id to the withdraw endpoint; the row stays in the list until the
	 * server answers with returnCode "0".
	 */
	private void cancelBaoBei(final int position) {
		final Goods goods = mList.get(position);
		RequestParams params = new RequestParams();
		params.addBodyParameter("goods_id", goods.getGoods_id());
		httpUtils.send(HttpRequest.HttpMethod.POST, NetMes.URL_CANCEL_BAO_BEI, params,new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						// A transport failure is only logged; neither the list nor the user sees
						// any change.
						Log.i("撤回晒宝台宝贝", "失败:" + msg);
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.i("撤回晒宝台宝贝", responseInfo.result);
						try {
							JSONObject jsonObject = new JSONObject(responseInfo.result);
							// getString throws JSONException when returnCode is absent, and the
							// catch below only prints the stack trace, with no toast.
							if (jsonObject.getString("returnCode").equals("0")) {
								ToastUtils.ToastShort("撤回成功");
								// The goods itself is removed, since an earlier withdrawal may
								// have moved it to another index by the time the reply arrives.
								mList.remove(goods);
								notifyDataSetChanged(mList);
							} else {
								ToastUtils.ToastShort(jsonObject.getString("returnMsg"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
		});
	}
	/**
	 * Shows a dialog with a price field and, on confirm, checks that the entry is a whole number
	 * from 1 to 100000000 before posting it with the row's goods_id.
	 */
	protected void changePrice(final int position) {
		View view = View.inflate(mContext, R.layout.lay_alertdialog_give_price, null);
		final EditText editText = (EditText) view.findViewById(R.id.lay_alert_et_sale_price);
		TextView tv_title = (TextView) view.findViewById(R.id.tv_fa_bu_sbt_title);
		tv_title.setText("修改价格");
		new AlertDialog.Builder(mContext, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setView(view)
				.setPositiveButton("修改价格", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,	int which) {
								String price = editText.getText().toString().trim();
								if (TextUtils.isEmpty(price)) {
									ToastUtils.ToastShort(mContext.getResources().getString(R.string.fa_bu_give_price_is_null));
								} else {
									// Starting at 0 means text that Long.parseLong rejects, such
									// as 12.5 or abc, shows the parse-error toast and then also
									// fails the < 1 check below, so no request is sent.
									long priceTemp = 0;
									try {
										priceTemp = Long.parseLong(price);
									} catch (Exception e) {
										System.out.println("解析出现错误！");
										ToastUtils.ToastShort(mContext.getResources().getString(R.string.error_info_moeny_is_not_illgel));
									}
									// Both bounds are inclusive: 1 and 100000000 are sent, while 0
									// and 100000001 are rejected, each with its own message.
									if (priceTemp < 1) {
										ToastUtils.ToastShort(mContext.getResources().getString(R.string.error_info_assess_moeny_mix_one));
									} else if (priceTemp > 100000000) {
										ToastUtils.ToastShort(mContext.getResources().getString(R.string.error_info_assess_moeny_max));
									} else {
										RequestParams params = new RequestParams();
										// The goods_id is read when the user confirms, using the
										// position captured when the button was bound.
										params.addBodyParameter("goods_id",	mList.get(position).getGoods_id());
										params.addBodyParameter("publish_price", priceTemp + "");
										// Kept as a string so the success callback stores the
										// digits that were sent; input " 0500 " is trimmed, parsed
										// to 500 and stored as "500".
										final String change_price = priceTemp + "";
										httpUtils.send(HttpRequest.HttpMethod.POST, NetMes.URL_UPDATE_PRICE, params, new RequestCallBack<String>() {
											@Override
											public void onFailure(HttpException error, String msg) {
												Log.i("更新晒包台价格", "失败:" + msg);
											}
											@Override
											public void onSuccess(ResponseInfo<String> responseInfo) {
												Log.i("更新晒包台价格", responseInfo.result);
												try {
													JSONObject jsonObject = new JSONObject(responseInfo.result);
													if (jsonObject.getString("returnCode").equals("0")) {
														ToastUtils.ToastShort("修改成功");
														// Updates the item at the captured position in
														// place, then redraws so the row shows ￥ followed by
														// the new price.
														mList.get(position).setGoods_price(change_price);
														notifyDataSetChanged(mList);
													} else {
														ToastUtils.ToastShort(jsonObject.getString("returnMsg"));
													}
												} catch (JSONException e) {
													e.printStackTrace();
												}
											}
										});
									}
								}
							}
						}).setNegativeButton("取消", null).create().show();
	}
	/**
	 * Makes the given list the one getCount and getView read, then notifies observers.
	 */
	public void notifyDataSetChanged(List<Goods> list) {
		mList = list;
		super.notifyDataSetChanged();
	}
	/**
	 * 每个itemholder
	 */
	class Holder {
		ImageView ivGoodsImg;// 宝贝图片
		TextView tvGoodsName;// 宝贝名字
		TextView tvGoodsPrice;// 宝贝价格
		TextView tvGoodsDescribe;// 宝贝描述
		TextView tvTrueCount;// 真数量
		TextView tvFalseCount;// 假数量
		TextView tvAvgCount;// 平均估价
		TextView tvTrueFalseAvgCount;// 真假平均价的显示或隐藏
		
		/**
		 * Action bar holding the edit and withdraw buttons, made visible only for order status 1
		 * rows.
		 */
		public LinearLayout ll_choose;
		/**
		 * Shown and hidden together with ll_choose.
		 */
		public View view_divider;
		public TextView item_shao_bao_xiu_gai;
		public TextView item_shao_bao_che_hui;
		public LinearLayout ll_zhenjia;
	}
}
