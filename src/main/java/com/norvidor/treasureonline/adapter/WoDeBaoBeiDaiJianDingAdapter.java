/*
 * Binds a list of appraisal beans to list rows, one recycled row per bean. getView reuses a tagged
 * holder, loads the goods image or a default picture for invalid or empty URLs, and fills name,
 * description and counts. The summary line is built as HTML with the true count, false count and
 * average estimate underlined in red, and is hidden for goods types found in a fixed category
 * string. notifyDataSetChanged with a list swaps the data and refreshes.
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
import com.norvidor.treasureonline.bean.BaoBeiJianDingListBean;
import com.norvidor.treasureonline.utils.Tools;
import com.taldazo.treasureonline.R;

import java.util.List;

public class WoDeBaoBeiDaiJianDingAdapter extends BaseAdapter {

	private Context mContext;
	private List<BaoBeiJianDingListBean> mList;
	
	public WoDeBaoBeiDaiJianDingAdapter(Context context, List<BaoBeiJianDingListBean> list) {
		this.mContext = context;
		this.mList = list;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// View-holder pattern: child lookups happen only when a row is first inflated; reused rows
		// get their holder from the tag.
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(mContext, R.layout.item_shai_bao_tai, null);
			holder.ivGoodsImg = (ImageView) convertView.findViewById(R.id.item_shai_bao_tai_iv_img);
			holder.tvGoodsName = (TextView) convertView.findViewById(R.id.item_shai_bao_tai_tv_treasure_name);
			holder.tvGoodsDescribe = (TextView) convertView.findViewById(R.id.item_shai_bao_tai_tv_treasure_describe);
			holder.tvTrueCount = (TextView) convertView.findViewById(R.id.item_shai_bao_tai_tv_true_count);
			holder.tvFalseCount = (TextView) convertView.findViewById(R.id.item_shai_bao_tai_tv_false_count);
			holder.tvAvgCount = (TextView) convertView.findViewById(R.id.item_shai_bao_tai_tv_avg_privce);
			holder.tvTrueFalseAvgCount = (TextView) convertView.findViewById(R.id.item_shai_bao_tai_tv_true_false_avg_count);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		
		
		String urlImage = mList.get(position).getGoods_images();
		// Shown as "type-name", joining the goods type and goods name with a hyphen.
		String goodsName = mList.get(position).getGoodsType()+"-"+mList.get(position).getGoods_name();
		String goodsDescribe = "宝贝描述："+mList.get(position).getGoods_detail();
		
		
		String tureCount = mList.get(position).getGoods_true_count();
		String falseCount = mList.get(position).getGoods_false_count();
		String avgSalePrice = mList.get(position).getGoods_assess_price();
		String beginPrice = mList.get(position).getGoods_begin_price();
		String quotePrice = mList.get(position).getGoods_price();
		String bestGrade = mList.get(position).getData1();//宝贝最高得分
		String userGrade = mList.get(position).getData2();//用户对宝贝的评分
		String empiricalValue = mList.get(position).getData3();//用户对宝贝的鉴定经验值
		
		if(!Tools.IsRightOfUrl(urlImage)||TextUtils.isEmpty(urlImage)){
			 AppContext.getInstance().getIvLoader().displayImage(
		                "drawable://" + R.drawable.icon_default_baobei, holder.ivGoodsImg);
		 } else {
			 AppContext.getInstance().getIvLoader().displayImage(
			         urlImage, holder.ivGoodsImg, AppContext.getInstance().getImageSet().getOptions());
		 }
		
		holder.tvGoodsName.setText(goodsName);
		holder.tvGoodsDescribe.setText(goodsDescribe);
		holder.tvTrueCount.setText(tureCount);
		holder.tvFalseCount.setText(falseCount);
		holder.tvAvgCount.setText(avgSalePrice);
		// Non-breaking space entities keep the gaps around the bar, which ordinary spaces would
		// collapse to one in HTML.
		String space = "&nbsp;&nbsp;&nbsp;&nbsp;|&nbsp;&nbsp;&nbsp;&nbsp;";
		String avgPriceLabel ="平均估价：￥";
		// For example, counts 5 and 2 and estimate 300 render as a true count of 5, a false count
		// of 2 and an average of ￥300, each number underlined in red.
		Spanned spanned = Html.fromHtml("真：<u><font color=\"red\">"+tureCount +"</font></u>"+"人"+ space + "假："+"<u><font color=\"red\">"+falseCount +"</font></u>"+"人"+ space + avgPriceLabel+"<u><font color=\"red\">"+avgSalePrice +"</font></u>");
		holder.tvTrueFalseAvgCount.setText(spanned);
		
		// A substring check, so a type matching only part of one listed category also hides the
		// line; the else branch is needed because a recycled row may still be GONE.
		if("当代书画,当代名瓷,名家玉雕".contains(mList.get(position).getGoodsType())){
			holder.tvTrueFalseAvgCount.setVisibility(View.GONE);
		}else{
			holder.tvTrueFalseAvgCount.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}

	/**
	 * 通知更新
	 * @param list 更新的数据
	 */
	public void notifyDataSetChanged(List<BaoBeiJianDingListBean> list) {
		// Holds the caller's list reference rather than a copy, then triggers a redraw.
		this.mList = list;
		super.notifyDataSetChanged();
	}

	
	
	class Holder {
		ImageView ivGoodsImg;
		TextView tvGoodsName;
		TextView tvGoodsDescribe;
		TextView tvTrueCount;
		TextView tvFalseCount;
		TextView tvAvgCount;
		TextView tvTrueFalseAvgCount;
	}
}
