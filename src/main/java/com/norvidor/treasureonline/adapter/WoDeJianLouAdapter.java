/*
 * Fills a list view with one row per GoodsJianLou, showing image, name, reward, description, true
 * and false counts, average price, starting price and current highest price. getView inflates the
 * row layout only when no recycled view is given, keeps the looked-up widgets in a Holder stored
 * as the view's tag, and then fills them from mList on every call. The count, average and price
 * lines are built as HTML strings and turned into styled text with Html.fromHtml.
 * notifyDataSetChanged(List) swaps in a new list, and later getCount and getView calls read that
 * list.
 */
package com.norvidor.treasureonline.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvidor.treasureonline.app.AppContext;
import com.norvidor.treasureonline.bean.GoodsJianLou;
import com.norvidor.treasureonline.main.jlt.JianLouInfoActivity;
import com.norvidor.treasureonline.utils.Tools;
import com.taldazo.treasureonline.R;

import java.util.List;

/**
 * 我的拣漏适配器
 */
public class WoDeJianLouAdapter extends BaseAdapter {
	
	/**
	 * Read by getCount and getView on every call and replaced, not copied, by
	 * notifyDataSetChanged(List); it must not be null, since getCount calls size() on it.
	 */
	private List<GoodsJianLou> mList;// 我的拣漏列表数据
	/**
	 * Used to inflate rows, look up string resources and start the detail activity.
	 */
	private Context mContext;

	public WoDeJianLouAdapter(Context mContext, List<GoodsJianLou> mList) {
		super();
		this.mList = mList;
		this.mContext = mContext;
	}
	
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		// No item object is exposed through the adapter; getView reads mList by position directly.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// A null convertView means there is no recycled row, so the layout is inflated and its ten
		// widgets are found once and kept on the view's tag; a recycled row reuses that Holder and
		// skips findViewById.
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(mContext, R.layout.item_wo_de_jian_lou_tai, null);
			holder.ivGoodsImg = (ImageView) convertView.findViewById(R.id.item_jian_lou_tai_iv_img);
			holder.tvGoodsName = (TextView) convertView.findViewById(R.id.item_jian_lou_tai_tv_treasure_name);
			holder.tvRub = (TextView) convertView.findViewById(R.id.item_jian_lou_tai_tv_rub);
			holder.tvGoodsDescribe = (TextView) convertView.findViewById(R.id.item_jian_lou_tai_tv_treasure_describe);
			holder.tvTrueCount = (TextView) convertView.findViewById(R.id.item_jian_lou_tai_tv_true_count);
			holder.tvFalseCount = (TextView) convertView.findViewById(R.id.item_jian_lou_tai_tv_false_count);
			holder.tvAvgCount = (TextView) convertView.findViewById(R.id.item_jian_lou_tai_tv_avg_privce);
			holder.tvStartPrice = (TextView) convertView.findViewById(R.id.item_jian_lou_tai_tv_start_price);
			holder.tvCurrentPrice = (TextView) convertView.findViewById(R.id.item_jian_lou_tai_tv_current_price);
			holder.tvTrueFalseAvgCount = (TextView) convertView.findViewById(R.id.item_jian_lou_tai_tv_true_false_avg_count);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		// Every field comes from the same list entry, so position must lie in 0..getCount()-1, as
		// the list view supplies.
		String urlKey = mList.get(position).getUrlImage();
		String name = mList.get(position).getGoodsName();
		String describe = mList.get(position).getGoodsDescribe();
		String trueCount = mList.get(position).getTureCount();
		String falseCount = mList.get(position).getFalseCount();
		String avePrice = mList.get(position).getAvgSalePrice();
		String startPrice = mList.get(position).getStartSalePrice();
		String currentPrice = mList.get(position).getCurrentPrice();
		String reward = mList.get(position).getData1();

		mList.get(position).getData2();
		mList.get(position).getData3();
		
		// 判断图片url的真假
		if (Tools.IsRightOfUrl(urlKey) && !TextUtils.isEmpty(urlKey)) {
			AppContext.getInstance().getIvLoader().displayImage(urlKey,	holder.ivGoodsImg, AppContext.getInstance().getImageSet().getOptions());
		} else {
			AppContext.getInstance().getIvLoader().displayImage("drawable://" + R.drawable.icon_default_baobei, holder.ivGoodsImg);
		}

		holder.tvGoodsName.setText(name);
		holder.tvRub.setText(reward);
		holder.tvGoodsDescribe.setText(describe);
		holder.tvTrueCount.setText(trueCount);
		holder.tvFalseCount.setText(falseCount);
		holder.tvAvgCount.setText(avePrice);
		
		// &nbsp; keeps the spaces around the bar, since Html.fromHtml collapses plain whitespace.
		String space = "&nbsp;&nbsp;|&nbsp;&nbsp;";
		// With trueCount "3", falseCount "1" and avePrice "500" this yields 真：3人 | 假：1人 |
		// 平均估价：￥500, with each number underlined and red; the values go into the markup as they
		// are.
		Spanned spanned = Html.fromHtml("真："	+ "<u>" + "<font color=\"red\">" + trueCount	+ "</font></u>" + "人"
				+ space + "假：" + "<u><font color=\"red\">"+ falseCount + "</font></u>" + "人"
				+ space + "平均估价：￥" + "<u><font color=\"red\">"+ avePrice + "</font></u>");
		holder.tvTrueFalseAvgCount.setText(spanned);
		
		// The label comes from string resources and only the price is coloured; startPrice "200"
		// shows as the label, then ￥ and a red 200.
		spanned = Html.fromHtml(mContext.getResources().getString(R.string.info_qi_pai_jia) 
				+ "￥<font color=\"red\">" + startPrice + "</font>");
		holder.tvStartPrice.setText(spanned);
		
		spanned = Html.fromHtml(mContext.getResources().getString(R.string.info_dang_qian_zui_gao_jia) 
				+ "￥<font color=\"red\">" + currentPrice + "</font>");
		holder.tvCurrentPrice.setText(spanned);
		// 判断种类
		if ("当代书画,当代名瓷,名家玉雕".contains(mList.get(position).getGoods_type())) {
			holder.tvTrueFalseAvgCount.setVisibility(View.GONE);
		} else {
			holder.tvTrueFalseAvgCount.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	/**
	 * Makes the given list the one getCount and getView read, then notifies observers.
	 */
	public void notifyDataSetChanged(List<GoodsJianLou> list) {
		mList = list;
		super.notifyDataSetChanged();
	}

	/**
	 * 每个itemholder
	 */
	class Holder {
		ImageView ivGoodsImg;// 宝贝图片
		TextView tvGoodsName;// 宝贝名字
		TextView tvRub;// 悬赏
		TextView tvGoodsDescribe;// 宝贝描述
		TextView tvTrueCount;// 真数量
		TextView tvFalseCount;// 假数量
		TextView tvAvgCount;// 平均估价
		TextView tvStartPrice;// 起拍价
		TextView tvCurrentPrice;// 当前最高价
		TextView tvTrueFalseAvgCount;// 真假平均价的显示或隐藏
	}
	
	/**
	 * Opens JianLouInfoActivity from mContext with an intent that carries no extras.
	 */
	class MyOnClickListener implements View.OnClickListener{
		private int pos;
		public MyOnClickListener(int pos) {
			this.pos = pos;
		}
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(mContext, JianLouInfoActivity.class);
			mContext.startActivity(intent);
		}
		
	}
}
