/*
 * Fills search-result rows from HomeCommodity records using the lay_main_content layout. Each row
 * shows the poster's avatar and name, a sale-price line, a true/false/average summary line and up
 * to three goods pictures. getView follows the recycled-row holder pattern, so each bind rewrites
 * what a reused row shows, except the price noted below. Pictures go through the app's shared
 * loader: getOptionsUser is used for the avatar and getOptions for goods pictures, with bundled
 * default drawables as the fallback.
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
import com.norvidor.treasureonline.bean.HomeCommodity;
import com.norvidor.treasureonline.utils.Tools;
import com.norvidor.treasureonline.utilview.CircleImageView;
import com.taldazo.treasureonline.R;

import java.util.ArrayList;

public class SearchBaoBeiAdapter extends BaseAdapter {
	/**
	 * The caller's list, read directly on every getCount and getView call.
	 */
	private ArrayList<HomeCommodity> baobelist;
	private Context context;

	public SearchBaoBeiAdapter(Context context, ArrayList<HomeCommodity> baobelist) {
		this.context = context;
		this.baobelist = baobelist;
	}

	@Override
	public int getCount() {
		return baobelist.size();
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
	public View getView(int index, View view, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Lookups run once per inflated row; reused rows fetch the same ViewHolder from the tag.
		if (view == null) {
			viewHolder = new ViewHolder();
			view = View.inflate(context, R.layout.lay_main_content, null);
			viewHolder.user_image = (CircleImageView) view.findViewById(R.id.main_show_lv_iv_user);
			viewHolder.user_realname = (TextView) view.findViewById(R.id.main_show_lv_tv_username);
			viewHolder.goods_price = (TextView) view.findViewById(R.id.main_show_lv_tv_sale_price);
			viewHolder.goods_true = (TextView) view.findViewById(R.id.main_show_lv_tv_true_count);
			viewHolder.goods_false = (TextView) view.findViewById(R.id.main_show_lv_tv_false_count);
			viewHolder.tvTrueFalseAvgPrice = (TextView) view.findViewById(R.id.main_show_lv_tv_true_false_avg_count);
			viewHolder.goods_assess_price = (TextView) view.findViewById(R.id.main_show_lv_tv_avg_privce);

			viewHolder.images1 = (ImageView) view.findViewById(R.id.main_show_lv_iv_img_one);
			viewHolder.images2 = (ImageView) view.findViewById(R.id.main_show_lv_iv_img_two);
			viewHolder.images3 = (ImageView) view.findViewById(R.id.main_show_lv_iv_img_three);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		viewHolder.user_realname.setText(baobelist.get(index).getUser_realname());
		String tureCount = baobelist.get(index).getGoods_true_count();
		String falseCount = baobelist.get(index).getGoods_false_count();
		// Both avgSalePrice and goods_assess_price come from getGoods_assess_price, so the average
		// shown in the summary line is the assess price.
		String avgSalePrice = baobelist.get(index).getGoods_assess_price();
		String goods_price = baobelist.get(index).getGoods_price();
		String goods_assess_price = baobelist.get(index).getGoods_assess_price();

		// The span is built even when the price is empty, but it is written only when the price is
		// non-empty. With an empty price, the view keeps whatever text it held before.
		Spanned span = Html
				.fromHtml("售价：￥" + "<u><font color=\"red\">" + goods_price + "</font></u>");
		if (!TextUtils.isEmpty(goods_price)) {
			viewHolder.goods_price.setText(span);
		}
		// The divider puts four non-breaking spaces on each side of the bar, because plain spaces
		// would collapse to one when the string is parsed as HTML.
		String space = "&nbsp;&nbsp;&nbsp;&nbsp;|&nbsp;&nbsp;&nbsp;&nbsp;";
		span = Html
				.fromHtml("真：" + "<u><font color=\"red\">" + tureCount + "</font></u>" + "人" + space + "假：" + "<u><font color=\"red\">" + falseCount + "</font></u>" + "人" + space + "平均估价：￥"
						+ "<u><font color=\"red\">" + avgSalePrice + "</font></u>");
		viewHolder.tvTrueFalseAvgPrice.setText(span);
		// The avatar URL must pass Tools.IsRightOfUrl and be non-empty to load with the
		// getOptionsUser options; otherwise the default user drawable is shown.
		if (Tools.IsRightOfUrl(baobelist.get(index).getUser_image()) && !TextUtils.isEmpty(baobelist.get(index).getUser_image())) {
			AppContext.getInstance().getIvLoader().displayImage(baobelist.get(index).getUser_image(), viewHolder.user_image, AppContext.getInstance().getImageSet().getOptionsUser());
		} else {
			AppContext.getInstance().getIvLoader().displayImage("drawable://" + R.drawable.icon_default_user, viewHolder.user_image);
		}

		// The three blocks run in order and each sets all three visibilities, so the last block
		// that matches decides. With two images, images1 and images2 are visible and images3 is
		// INVISIBLE, keeping its layout space. With four or more images, only the first three are
		// shown. getImages_url() must not return null. With none, all three stay INVISIBLE.
		viewHolder.images1.setVisibility(View.INVISIBLE);
		viewHolder.images2.setVisibility(View.INVISIBLE);
		viewHolder.images3.setVisibility(View.INVISIBLE);
		// Each slot falls back to the default goods drawable when its own URL is rejected, so an
		// item with one bad URL among three still shows three pictures.
		if (baobelist.get(index).getImages_url().size() >= 1) {
			viewHolder.images1.setVisibility(View.VISIBLE);
			viewHolder.images2.setVisibility(View.INVISIBLE);
			viewHolder.images3.setVisibility(View.INVISIBLE);
			// 加载图片
			if (Tools.IsRightOfUrl(baobelist.get(index).getImages_url().get(0).getImageUrl()) && !TextUtils.isEmpty(baobelist.get(index).getImages_url().get(0).getImageUrl())) {
				AppContext.getInstance().getIvLoader().displayImage(baobelist.get(index).getImages_url().get(0).getImageUrl(), viewHolder.images1, AppContext.getInstance().getImageSet().getOptions());
			} else {
				AppContext.getInstance().getIvLoader().displayImage("drawable://" + R.drawable.icon_default_baobei, viewHolder.images1);
			}
		}
		if (baobelist.get(index).getImages_url().size() >= 2) {
			viewHolder.images1.setVisibility(View.VISIBLE);
			viewHolder.images2.setVisibility(View.VISIBLE);
			viewHolder.images3.setVisibility(View.INVISIBLE);
			// 加载图片
			if (Tools.IsRightOfUrl(baobelist.get(index).getImages_url().get(1).getImageUrl()) && !TextUtils.isEmpty(baobelist.get(index).getImages_url().get(1).getImageUrl())) {
				AppContext.getInstance().getIvLoader().displayImage(baobelist.get(index).getImages_url().get(1).getImageUrl(), viewHolder.images2, AppContext.getInstance().getImageSet().getOptions());
			} else {
				AppContext.getInstance().getIvLoader().displayImage("drawable://" + R.drawable.icon_default_baobei, viewHolder.images2);
			}
		}
		if (baobelist.get(index).getImages_url().size() >= 3) {
			viewHolder.images1.setVisibility(View.VISIBLE);
			viewHolder.images2.setVisibility(View.VISIBLE);
			viewHolder.images3.setVisibility(View.VISIBLE);
			// 加载图片
			if (Tools.IsRightOfUrl(baobelist.get(index).getImages_url().get(2).getImageUrl()) && !TextUtils.isEmpty(baobelist.get(index).getImages_url().get(2).getImageUrl())) {
				AppContext.getInstance().getIvLoader().displayImage(baobelist.get(index).getImages_url().get(2).getImageUrl(), viewHolder.images3, AppContext.getInstance().getImageSet().getOptions());
			} else {
				AppContext.getInstance().getIvLoader().displayImage("drawable://" + R.drawable.icon_default_baobei, viewHolder.images3);
			}
		}

		return view;
	}

	private class ViewHolder {
		public TextView user_realname;
		public TextView goods_price;
		public TextView goods_true;
		public TextView goods_false;
		public TextView tvTrueFalseAvgPrice;
		public TextView goods_assess_price;
		public ImageView images1;
		public ImageView images2;
		public ImageView images3;
		public CircleImageView user_image;
	}
}
