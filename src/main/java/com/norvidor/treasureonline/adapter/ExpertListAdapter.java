/*
 * Adapter that shows experts in the item_expert layout, one row per list entry. Each row shows an
 * avatar, name, red fee, personal info and a star image. Rows inflate the layout once and cache
 * their child views in a Holder kept as the view's tag. notifyDataSetChanged(List) swaps in a new
 * list and redraws. Unlike the selectable expert adapter, it has no highlighted row.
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
import com.norvidor.treasureonline.bean.Expert;
import com.norvidor.treasureonline.utils.Tools;
import com.taldazo.treasureonline.R;

import java.util.List;

public class ExpertListAdapter extends BaseAdapter {
	private List<Expert> mList;
	private Context mContext;

	public ExpertListAdapter(Context context,
			List<Expert> list) {
		this.mContext = context;
		this.mList = list;
	}

	@Override
	public int getCount() {
		// The row count follows whatever list was last set.
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		// No item or id is exposed, so click handlers must look up the Expert by position in their
		// own list.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		// A recycled view already carries its Holder, so the layout is inflated only for new rows.
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(mContext, R.layout.item_expert, null);
			holder.ivImg = (ImageView) convertView
					.findViewById(R.id.item_expert_iv_img);
			holder.tvUserName = (TextView) convertView
					.findViewById(R.id.item_expert_tv_user_name);
			holder.tvFee = (TextView) convertView
					.findViewById(R.id.item_expert_tv_serice_fee);
			holder.tvUserInfo = (TextView) convertView
					.findViewById(R.id.item_expert_tv_person_info);
			holder.ivLevel = (ImageView) convertView
					.findViewById(R.id.item_expert_tv_level);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// 获得参数
		String urlImg = mList.get(position).getUrlImg();
		String userName = mList.get(position).getUserName();
		String fee = mList.get(position).getFee();
		String userInfo = mList.get(position).getUserInfo();
		String userLevel = mList.get(position).getUserLevel();
		@SuppressWarnings("unused")
		String data1 = mList.get(position).getData1();
		@SuppressWarnings("unused")
		String data2 = mList.get(position).getData2();
		@SuppressWarnings("unused")
		String data3 = mList.get(position).getData3();
		// 加载头像
		if (Tools.IsRightOfUrl(urlImg) && !TextUtils.isEmpty(urlImg)) {
			AppContext
					.getInstance()
					.getIvLoader()
					.displayImage(urlImg, holder.ivImg,
							AppContext.getInstance().getImageSet()
									.getOptionsUser());
		} else {
			AppContext.getInstance().getIvLoader()
					.displayImage("drawable://" + R.drawable.icon_default_user, holder.ivImg);
		}
		// 设置姓名
		holder.tvUserName.setText(userName);
		// 设置fei
		Spanned text = Html.fromHtml(mContext.getResources().getString(
				R.string.info_jian_ding_fei)
				+ "<font color=\"red\">" + fee + "</font>");
		// The fee is appended to the label inside a red font tag, so only the amount shows in red.
		holder.tvFee.setText(text);
		// 设置个人介绍
		holder.tvUserInfo.setText(userInfo);
		// 设置等级
		if (userLevel.equals("1")) {
			holder.ivLevel.setImageResource(R.drawable.icon_start_1);
		} else if (userLevel.equals("2")) {
			holder.ivLevel.setImageResource(R.drawable.icon_start_2);
		} else if (userLevel.equals("3")) {
			holder.ivLevel.setImageResource(R.drawable.icon_start_3);
		} else if (userLevel.equals("4")) {
			holder.ivLevel.setImageResource(R.drawable.icon_start_4);
		} else if (userLevel.equals("5")) {
			holder.ivLevel.setImageResource(R.drawable.icon_start_5);
		} else {
			holder.ivLevel.setImageResource(R.drawable.icon_start_0);
		}

		return convertView;
	}

	/**
	 * Replaces the list reference and redraws, so later getCount and getView calls read the new
	 * entries.
	 */
	public void notifyDataSetChanged(List<Expert> mList) {
		this.mList = mList;
		super.notifyDataSetChanged();

	}

	/**
	 * Caches the row's child views so getView skips findViewById for recycled rows.
	 */
	class Holder {
		ImageView ivImg;
		TextView tvUserName, tvFee, tvUserInfo;
		ImageView ivLevel;
	}

}
