/*
 * Binds Goods records to rows of item_shai_bao_tai, showing a picture and the name. Items with a
 * verdict also get a true/false/average summary line and a verdict icon. Visibility is reset on
 * every bind, and only then do the verdict in getData2 and the goods type decide what to hide. The
 * reset is needed because recycled rows carry over the previous item's visibility.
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
import com.norvidor.treasureonline.bean.Goods;
import com.norvidor.treasureonline.utils.Tools;
import com.taldazo.treasureonline.R;

import java.util.List;

/**
 * 晒宝宝里的
 */
public class ShaiBaoGoodsAdapter extends BaseAdapter {
	private List<Goods> mList;
	private Context mContext;

	public ShaiBaoGoodsAdapter(Context context, List<Goods> pList) {
		mContext = context;
		mList = pList;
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
		Holder mHolder = null;
		if (convertView == null) {
			mHolder = new Holder();
			convertView = View.inflate(mContext, R.layout.item_shai_bao_tai, null);
			mHolder.ivGoodsImg = (ImageView) convertView.findViewById(R.id.item_shai_bao_tai_iv_img);
			mHolder.tvGoodsName = (TextView) convertView.findViewById(R.id.item_shai_bao_tai_tv_treasure_name);
			mHolder.tvGoodsDescribe = (TextView) convertView.findViewById(R.id.item_shai_bao_tai_tv_treasure_describe);
			mHolder.tvTrueFalseAvgCount = (TextView) convertView.findViewById(R.id.item_shai_bao_tai_tv_true_false_avg_count);
			mHolder.ivShow = (ImageView) convertView.findViewById(R.id.item_shai_bao_tai_iv_reslut);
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
		String data1 = mList.get(position).getData1();
		String data2 = mList.get(position).getData2();
		String data3 = mList.get(position).getData3();
		String goodsPrice = mList.get(position).getGoods_price();

		// The divider uses non-breaking spaces so the gaps survive HTML parsing, and values are
		// inserted raw inside red, underlined font tags.
		String space = "&nbsp;&nbsp;&nbsp;&nbsp;|&nbsp;&nbsp;&nbsp;&nbsp;";
		Spanned span = null;
		span = Html
				.fromHtml("真：" + "<u>" + "<font color=\"red\">" + tureCount + "</font>" + "</u>" + "人" + space + "假：" + "<u>"
						+ "<font color=\"red\">" + falseCount + "</font>" + "</u>" + "人" + space + "平均估价：￥" + "<u>"
						+ "<font color=\"red\">" + avgSalePrice + "</font>" + "</u>");
		mHolder.tvTrueFalseAvgCount.setText(span);

		// Reset to VISIBLE first, since a row hidden for an earlier item would otherwise stay
		// hidden when reused.
		mHolder.tvTrueFalseAvgCount.setVisibility(View.VISIBLE);
		mHolder.ivShow.setVisibility(View.VISIBLE);
		// getData2 picks the icon: exactly 真 shows icon_true and exactly 假 shows icon_false. Any
		// other value, null included, hides both the icon and the summary line. equals is called
		// on the literal, so a null getData2 does not throw.
		if ("真".equals(mList.get(position).getData2())) {
			mHolder.ivShow.setImageResource(R.drawable.icon_true);
		} else {
			if ("假".equals(mList.get(position).getData2())) {
				mHolder.ivShow.setImageResource(R.drawable.icon_false);
			} else {
				mHolder.ivShow.setVisibility(View.GONE);
				mHolder.tvTrueFalseAvgCount.setVisibility(View.GONE);
			}
		}

		if (Tools.IsRightOfUrl(urlImage) && !TextUtils.isEmpty(urlImage)) {
			AppContext.getInstance().getIvLoader().displayImage(urlImage, mHolder.ivGoodsImg, AppContext.getInstance().getImageSet().getOptions());
		} else {
			AppContext.getInstance().getIvLoader().displayImage("drawable://" + R.drawable.icon_default_baobei, mHolder.ivGoodsImg);
		}

		mHolder.tvGoodsName.setText(goodsName);
		// String.contains makes this a substring test against one fixed string, so a type of 当代名瓷
		// matches, and so does a fragment such as 书画. getGoods_type must not be null, because
		// contains throws on null. A match hides the summary line even when the verdict kept it
		// visible, but it leaves the verdict icon as it is.
		if ("当代书画,当代名瓷，名家玉雕".contains(mList.get(position).getGoods_type())) {
			mHolder.tvTrueFalseAvgCount.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Swaps the backing list by reference, then asks the attached views to redraw.
	 */
	public void notifyDataSetChanged(List<Goods> pList) {
		this.mList = pList;
		super.notifyDataSetChanged();
	}

	class Holder {
		ImageView ivGoodsImg;
		TextView tvGoodsName, tvGoodsDescribe;
		TextView tvTrueFalseAvgCount;
		ImageView ivShow;
	}

}
