/*
 * Binds GoodsJianLou records to ListView rows inflated from item_jian_lou_tai. getView reuses a
 * recycled row through a Holder kept in the view tag. It then fills the picture, name,
 * description, counts and three HTML-styled price and count lines from the record at that
 * position. notifyDataSetChanged(List) swaps in a new list and asks for a redraw, and getCount
 * reads whichever list is current.
 */
package com.norvidor.treasureonline.adapter;

import android.content.Context;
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
import com.norvidor.treasureonline.utils.Tools;
import com.taldazo.treasureonline.R;

import java.util.List;

public class JianLouAdapter extends BaseAdapter {
	/**
	 * Held by reference, not copied, so changes the caller makes to this list appear on the next
	 * redraw.
	 */
	private List<GoodsJianLou> mList;
	private Context mContext;

	public JianLouAdapter(Context context, List<GoodsJianLou> pList) {
		mList = pList;
		mContext = context;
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

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Views are looked up with findViewById only when a row is first inflated. A recycled row
		// brings its Holder back through getTag, so the tag set here must always be a Holder.
		Holder mHolder = null;
		if (convertView == null) {
			mHolder = new Holder();
			convertView = View.inflate(mContext, R.layout.item_jian_lou_tai, null);
			mHolder.ivGoodsImg = (ImageView) convertView.findViewById(R.id.item_jian_lou_tai_iv_img);
			mHolder.tvGoodsName = (TextView) convertView.findViewById(R.id.item_jian_lou_tai_tv_treasure_name);
			mHolder.tvRub = (TextView) convertView.findViewById(R.id.item_jian_lou_tai_tv_rub);
			mHolder.tvGoodsDescribe = (TextView) convertView.findViewById(R.id.item_jian_lou_tai_tv_treasure_describe);
			mHolder.tvTrueCount = (TextView) convertView.findViewById(R.id.item_jian_lou_tai_tv_true_count);
			mHolder.tvFalseCount = (TextView) convertView.findViewById(R.id.item_jian_lou_tai_tv_false_count);
			mHolder.tvAvgCount = (TextView) convertView.findViewById(R.id.item_jian_lou_tai_tv_avg_privce);
			mHolder.tvStartPrice = (TextView) convertView.findViewById(R.id.item_jian_lou_tai_tv_start_price);
			mHolder.tvCurrentPrice = (TextView) convertView.findViewById(R.id.item_jian_lou_tai_tv_current_price);
			mHolder.tvTrueFalseAvgCount = (TextView) convertView
					.findViewById(R.id.item_jian_lou_tai_tv_true_false_avg_count);
			convertView.setTag(mHolder);
		} else {
			mHolder = (Holder) convertView.getTag();
		}

		String urlImage = mList.get(position).getUrlImage();
		String goodsName = mList.get(position).getGoodsName();
		String goodsDescribe = mList.get(position).getGoodsDescribe();
		String tureCount = mList.get(position).getTureCount();
		String falseCount = mList.get(position).getFalseCount();
		String avgSalePrice = mList.get(position).getAvgSalePrice();
		String startPrice = mList.get(position).getStartSalePrice();
		System.out.println("startPrice:" + startPrice);
		String currentPrice = mList.get(position).getCurrentPrice();
		String data1 = mList.get(position).getData1();
		String data2 = mList.get(position).getData2();
		String data3 = mList.get(position).getData3();

		if (Tools.IsRightOfUrl(urlImage) && !TextUtils.isEmpty(urlImage)) {
			AppContext.getInstance().getIvLoader().displayImage(urlImage, mHolder.ivGoodsImg,
					AppContext.getInstance().getImageSet().getOptions());
		} else {
			AppContext.getInstance().getIvLoader().displayImage("drawable://" + R.drawable.icon_default_baobei,
					mHolder.ivGoodsImg);
		}

		mHolder.tvGoodsName.setText(goodsName);
		mHolder.tvGoodsDescribe.setText(goodsDescribe);
		mHolder.tvTrueCount.setText(tureCount);
		mHolder.tvFalseCount.setText(falseCount);
		mHolder.tvAvgCount.setText(avgSalePrice);

		// Each value is wrapped in red font tags, underlined in the first line, and the parts are
		// joined with a non-breaking-space divider before Html.fromHtml turns them into styled
		// text. For counts 12 and 3 and average 800, the line reads 真：12人 | 假：3人 | 平均估价：￥800, with
		// the numbers red and underlined. Values go in as raw strings, so a null one appears as
		// the word null.
		Spanned span = null;
		String space = "&nbsp;&nbsp;|&nbsp;&nbsp;";
		span = Html.fromHtml("真：" + "<u>" + "<font color=\"red\">" + tureCount + "</font>" + "</u>" + "人"
				+ space
				+ "假：" + "<u><font color=\"red\">" + falseCount + "</font></u>" + "人"
				+ space
				+ "平均估价：" + "￥" + "<u><font color=\"red\">" + avgSalePrice + "</font></u>");
		mHolder.tvTrueFalseAvgCount.setText(span);
		span = Html.fromHtml("起拍价：￥" + "<font color=\"red\">" + startPrice + "</font>");
		mHolder.tvStartPrice.setText(span);
		span = Html.fromHtml("当前最高价：￥" + "<font color=\"red\">" + currentPrice + "</font>");
		mHolder.tvCurrentPrice.setText(span);

		return convertView;
	}

	/**
	 * Replaces the list wholesale before notifying, so getCount and getView read the new data on
	 * the following layout pass.
	 */
	public void notifyDataSetChanged(List<GoodsJianLou> pList) {
		this.mList = pList;
		super.notifyDataSetChanged();
	}

	/**
	 * One per inflated row, cached in the row's tag so that binding needs no view lookups.
	 */
	class Holder {
		ImageView ivGoodsImg;
		TextView tvGoodsName, tvRub, tvGoodsDescribe;
		TextView tvTrueCount, tvFalseCount, tvAvgCount, tvTrueFalseAvgCount;
		TextView tvStartPrice, tvCurrentPrice;
	}

	class MyOnClickListener implements android.view.View.OnClickListener {
		private int pos;

		public MyOnClickListener(int pPos) {
			pos = pPos;
		}

		@Override
		public void onClick(View v) {

		}

	}
}
