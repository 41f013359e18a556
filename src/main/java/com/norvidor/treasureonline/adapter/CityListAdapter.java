/*
 * Backs a single-choice list of names. Rows are recycled through a ViewHolder, and one
 * checkedPosition field decides which row's radio button is on. Checking any row's button stores
 * that position and calls notifyDataSetChanged, and the redraw that follows unchecks every other
 * row.
 */
package com.norvidor.treasureonline.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.taldazo.treasureonline.R;

/**
 * 省份/城市选择列表。一行是名称加一个单选钮；单选钮本身不接收点击，点行时由列表的
 * OnItemClickListener 调它的 performClick，被选中的行记下来，其他行随之取消选中。
 */
public class CityListAdapter extends BaseAdapter {
	private Context context;
	private String[] names;
	/**
	 * -1 means no row is chosen, so every button starts unchecked.
	 */
	private int checkedPosition = -1;

	public CityListAdapter(Context context, String[] names) {
		this.context = context;
		this.names = names;
	}

	@Override
	public int getCount() {
		// names must not be null; an empty array gives an empty list.
		return names.length;
	}

	@Override
	public Object getItem(int position) {
		return names[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder viewHolder;
		if (view == null) {
			view = View.inflate(context, R.layout.item_city, null);
			viewHolder = new ViewHolder();
			viewHolder.nameTV = (TextView) view.findViewById(R.id.city_tv_cityname);
			viewHolder.choseRB = (RadioButton) view.findViewById(R.id.city_rb_choserb);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		viewHolder.nameTV.setText(names[position]);
		// The listener is removed before setChecked so that setting the state of a recycled row
		// does not fire the listener left by its previous row and move checkedPosition.
		viewHolder.choseRB.setOnCheckedChangeListener(null);
		viewHolder.choseRB.setChecked(position == checkedPosition);
		viewHolder.choseRB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// A repeated check of the row that is already chosen is ignored, so a redraw is
				// requested only when the choice really changes.
				if (isChecked && checkedPosition != position) {
					checkedPosition = position;
					notifyDataSetChanged();
				}
			}
		});
		return view;
	}

	private class ViewHolder {
		public TextView nameTV;
		public RadioButton choseRB;
	}
}
