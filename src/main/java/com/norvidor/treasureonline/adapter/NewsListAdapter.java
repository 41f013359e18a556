/*
 * Shows stored messages in reverse list order, with row i reading the list from its end. Each
 * row's delete link opens a confirmation dialog. Confirming removes the message through
 * MessageDBHelper and from the in-memory list, then redraws the list.
 */
package com.norvidor.treasureonline.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvidor.treasureonline.bean.MessageBean;
import com.norvidor.treasureonline.dbutils.MessageDBHelper;
import com.taldazo.treasureonline.R;

import java.util.ArrayList;

public class NewsListAdapter extends BaseAdapter {
	private ArrayList<MessageBean> messageList;
	private Context context;

	public NewsListAdapter(Context context, ArrayList<MessageBean> messageList) {
		this.context = context;
		this.messageList = messageList;
	}

	@Override
	public int getCount() {
		return messageList.size();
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
	public View getView(final int index, View view, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = View.inflate(context, R.layout.item_news, null);

			viewHolder.messageTV = (TextView) view.findViewById(R.id.new_tv_message);
			viewHolder.new_tv_delete = (TextView) view.findViewById(R.id.new_tv_delete);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		// Positions map backwards: with five messages, row 0 shows element 4 and row 4 shows
		// element 0.
		System.out.println(messageList.size() - index - 1);
		viewHolder.messageTV.setText(messageList.get(messageList.size() - index - 1).getMessage_title());
		// A new listener is set on every bind, because a recycled row would otherwise keep a
		// listener that captured an older index.
		viewHolder.new_tv_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle("删除该条信息");
				builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						MessageDBHelper dbHelper = MessageDBHelper.getInstance(context);
						// The id is read before the list removal; doing these the other way round
						// would delete the database row of a neighbouring message. After
						// notifyDataSetChanged the rows rebind and each listener captures its new
						// index.
						dbHelper.deleteMessageByID(messageList.get(messageList.size() - index - 1).getMessage_id());
						messageList.remove(messageList.size() - index - 1);
						NewsListAdapter.this.notifyDataSetChanged();
					}
				});
				builder.setNegativeButton("取消", null);
				AlertDialog dialog = builder.create();
				dialog.show();

			}
		});
		return view;
	}

	private class ViewHolder {
		public TextView messageTV;
		public TextView new_tv_delete;
	}
}
