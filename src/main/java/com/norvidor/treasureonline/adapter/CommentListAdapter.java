/*
 * Shows one comment per row from a list of CommenListBean. Views are inflated once per recycled
 * row and kept in a ViewHolder; each getView call fills in the text and starts loading the avatar
 * through the app-wide image loader.
 */
package com.norvidor.treasureonline.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvidor.treasureonline.app.AppContext;
import com.norvidor.treasureonline.bean.CommenListBean;
import com.taldazo.treasureonline.R;

import java.util.List;

/**
 * 宝贝详情的评论列表：评论人头像、昵称和评论内容。
 */
public class CommentListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The list is kept by reference, not copied; changing it and then calling notifyDataSetChanged
	 * updates the rows.
	 */
	private List<CommenListBean> list;

	public CommentListAdapter(Context context, List<CommenListBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be built before data arrives; getItem
		// and getView still expect a non-null list.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHolder;
		if (view == null) {
			view = View.inflate(context, R.layout.item_lv_comment_list, null);
			viewHolder = new ViewHolder();
			viewHolder.commentTV = (TextView) view.findViewById(R.id.tv_comment);
			viewHolder.usernameTV = (TextView) view.findViewById(R.id.tv_username);
			viewHolder.photoIV = (ImageView) view.findViewById(R.id.iv_user_photo);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		// Every view is set on each call because a recycled row still shows the previous row's
		// text and image.
		CommenListBean bean = list.get(position);
		viewHolder.commentTV.setText(bean.getDiscussText());
		viewHolder.usernameTV.setText(bean.getUserName());
		// 空地址时显示 getOptionsUser 的默认头像
		AppContext.getInstance().getIvLoader().displayImage(bean.getUserImage(),
				viewHolder.photoIV, AppContext.getInstance().getImageSet().getOptionsUser());
		return view;
	}

	private class ViewHolder {
		public TextView commentTV;
		public TextView usernameTV;
		public ImageView photoIV;
	}
}
