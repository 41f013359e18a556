/*
 * Shows the logged-in user's published items in a pull-to-refresh list, split into four status
 * tabs whose order_status codes are 1, 3, 4 and 5. Every load goes through woDeShaiBaoFuBuRequest,
 * which passes userId, the status, first and length to BaseFragment.request along with this
 * fragment's handler. The handler parses the reply into baoBeiList, builds list from it with
 * getDaiJianDingListData and pushes list to the adapter. The field chose holds the current tab and
 * is read by tab clicks, pull refreshes and item clicks. A broadcast receiver registered in
 * onCreateView removes rows by goods id, and onDestroy unregisters it.
 */
package com.norvidor.treasureonline.main.wo.shaibao;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norvidor.treasureonline.adapter.WoShaiBaoGoodsAdapter;
import com.norvidor.treasureonline.app.AppContext;
import com.norvidor.treasureonline.bean.BaoBeiListBean;
import com.norvidor.treasureonline.bean.Goods;
import com.norvidor.treasureonline.config.BroadcastAction;
import com.norvidor.treasureonline.config.NetMes;
import com.norvidor.treasureonline.fragment.BaseFragment;
import com.norvidor.treasureonline.utils.JsonHelpUtils;
import com.norvidor.treasureonline.utils.NetUtil;
import com.norvidor.treasureonline.utils.ToastUtils;
import com.taldazo.treasureonline.R;

import java.util.ArrayList;
import java.util.List;

public class WoDeShaiBaoFaBuFragment extends BaseFragment implements View.OnClickListener {

	private PullToRefreshListView listView;

	private View shaibaofabuView;

	/**
	 * Rows shown by the adapter; each successful reply replaces this list with a new one instead
	 * of editing it.
	 */
	private List<Goods> list = new ArrayList<Goods>();
	private WoShaiBaoGoodsAdapter adapter = null;
	private TextView tv1, tv2, tv3, tv4;
	private View vLine1, vLine2, vLine3, vLine4;
	/**
	 * Current tab's order_status (1, 3, 4 or 5); it starts at 1 to match the first tab and the
	 * first request in onCreateView.
	 */
	private int chose = 1;

	/**
	 * Read once when the fragment is built, so a logged-in user must exist by then.
	 */
	private String userId = AppContext.getInstance().getLoginUser().getUserId();
	/**
	 * Paging window. first stays 0 and only length changes, so each load fetches again from the
	 * start.
	 */
	private int first = 0;
	private int length = 10;
	/**
	 * Parse target handed to JsonHelpUtils.analysisBaoBeiList on every reply.
	 */
	private ArrayList<BaoBeiListBean> baoBeiList = new ArrayList<BaoBeiListBean>();

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws if the host is any other activity; the host gets this fragment's
		// handler.
		WoDeShaiBaoActivity woDeshaibaoActivity = (WoDeShaiBaoActivity) activity;
		woDeshaibaoActivity.setHandler(handler);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		shaibaofabuView = inflater.inflate(R.layout.fragment_shaibaofabu, null);
		initComp(shaibaofabuView);
		adapter = new WoShaiBaoGoodsAdapter(getActivity(),
				list);
		listView.setAdapter(adapter);
		// First load always shows the on-sale tab, using the tab-switch what code.
		woDeShaiBaoFuBuRequest(userId, 1, NetMes.LIST_WO_DE_SHAI_BAO_AND_JIAN_LOU, "个人中心-我的晒宝-〉我的发布-在出售-正在调用");

		// 晒宝列表更新广播接收者
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(BroadcastAction.UPDATA_WOSHAIBAOLIST);
		woShaiBaoFaBuReceiver = new WOShaiBaoFaBuReceiver();
		// Registered here and unregistered in onDestroy; the pair must stay together or the
		// receiver is leaked.
		getActivity().registerReceiver(woShaiBaoFaBuReceiver, intentFilter);
		return shaibaofabuView;
	}

	private void woDeShaiBaoFuBuRequest(String userId, int order_status,
			int succeedCode, String logAndMes) {
		if (NetUtil.isNetConnected()) {
			// The reply is posted to handler with what = succeedCode (14 or 4); without a network
			// nothing is sent, so a pull is ended here and a toast is shown.
			super.request(userId, 1, 1, order_status, first, length,
					NetMes.URL_WO_DE_SHAI_BAO_AND_JIAN_LOU_LIST, handler,
					succeedCode, logAndMes);
		} else {
			// No reply will reach the handler, so a pull in progress has to be ended here.
			listView.onRefreshComplete();
			ToastUtils.ToastShort(getResources().getString(R.string.net_check));
		}
	}

	private void initComp(View view) {
		listView = (PullToRefreshListView) view.findViewById(R.id.fragment_shaibaofabu_lv);
		tv1 = (TextView) view.findViewById(R.id.fragment_shaibaofabu_tv_1);
		tv2 = (TextView) view.findViewById(R.id.fragment_shaibaofabu_tv_2);
		tv3 = (TextView) view.findViewById(R.id.fragment_shaibaofabu_tv_3);
		tv4 = (TextView) view.findViewById(R.id.fragment_shaibaofabu_tv_4);
		tv1.setOnClickListener(this);
		tv2.setOnClickListener(this);
		tv3.setOnClickListener(this);
		tv4.setOnClickListener(this);

		vLine1 = view.findViewById(R.id.fragment_shaibaofabu_v_line_1);
		vLine2 = view.findViewById(R.id.fragment_shaibaofabu_v_line_2);
		vLine3 = view.findViewById(R.id.fragment_shaibaofabu_v_line_3);
		vLine4 = view.findViewById(R.id.fragment_shaibaofabu_v_line_4);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = null;
				switch (chose) {
				case 1:// 在出售
					intent = new Intent(getActivity(), InfoFbZaiChuShouActivity.class);
					break;
				case 3:// 已支付
					intent = new Intent(getActivity(), InfoFbYiZhiFuActivity.class);
					break;
				case 4:// 待收货
					intent = new Intent(getActivity(), InfoFbDaiShouHuoActivity.class);
					break;
				case 5:// 已完成
					intent = new Intent(getActivity(), InfoFbYiWanChengActivity.class);
					break;
				}
				// Skips navigation while the list is empty.
				if (list.size() > 0) {
					// 列表带下拉头部，位置减一
					intent.putExtra("goods_id", list.get(position - 1).getData3());
					startActivity(intent);
				}
			}
		});
		// BOTH enables pull-down refresh and pull-up load more.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				refreshData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-up asks for a longer window from the start: 10 becomes 20, then 30, and so
				// on until a tab click resets it.
				length = length + 10;
				refreshData();
			}

			// Reloads the current tab with the REFRESH what code, so the handler's REFRESH case
			// ends the pull.
			private void refreshData() {
				switch (chose) {
				case 1:// 在出售
					woDeShaiBaoFuBuRequest(userId, 1, NetMes.REFRESH, "个人中心-我的晒宝-〉我的发布-在出售-正在调用");
					break;
				case 3:// 已支付
					woDeShaiBaoFuBuRequest(userId, 3, NetMes.REFRESH, "个人中心-我的晒宝-〉我的发布-已支付-正在调用");
					break;
				case 4:// 待收货
					woDeShaiBaoFuBuRequest(userId, 4, NetMes.REFRESH, "个人中心-我的晒宝-〉我的发布-待收货-正在调用");
					break;
				case 5:// 已完成
					woDeShaiBaoFuBuRequest(userId, 5, NetMes.REFRESH, "个人中心-我的晒宝-〉我的发布-已完成-正在调用");
					break;
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Moves the underline first, then resets length so the new tab loads its first 10 rows.
		select(v.getId());
		length = 10;
		switch (v.getId()) {
		case R.id.fragment_shaibaofabu_tv_1:
			// 在出售
			chose = 1;
			woDeShaiBaoFuBuRequest(userId, 1, NetMes.LIST_WO_DE_SHAI_BAO_AND_JIAN_LOU, "个人中心-我的晒宝-〉我的发布-在出售-正在调用");
			break;
		case R.id.fragment_shaibaofabu_tv_2:
			// 已支付
			chose = 3;
			woDeShaiBaoFuBuRequest(userId, 3, NetMes.LIST_WO_DE_SHAI_BAO_AND_JIAN_LOU, "个人中心-我的晒宝-〉我的发布-在出售-正在调用");
			break;
		case R.id.fragment_shaibaofabu_tv_3:
			// 待收货
			chose = 4;
			woDeShaiBaoFuBuRequest(userId, 4, NetMes.LIST_WO_DE_SHAI_BAO_AND_JIAN_LOU, "个人中心-我的晒宝-〉我的发布-在出售-正在调用");
			break;
		case R.id.fragment_shaibaofabu_tv_4:
			// 已完成
			chose = 5;
			woDeShaiBaoFuBuRequest(userId, 5, NetMes.LIST_WO_DE_SHAI_BAO_AND_JIAN_LOU, "个人中心-我的晒宝-〉我的发布-在出售-正在调用");
			break;
		}
	}

	/**
	 * Makes only the tapped tab's underline visible; an id not listed here changes nothing.
	 */
	private void select(int id) {
		switch (id) {
		case R.id.fragment_shaibaofabu_tv_1:
			vLine1.setVisibility(View.VISIBLE);
			vLine2.setVisibility(View.INVISIBLE);
			vLine3.setVisibility(View.INVISIBLE);
			vLine4.setVisibility(View.INVISIBLE);
			break;
		case R.id.fragment_shaibaofabu_tv_2:
			vLine1.setVisibility(View.INVISIBLE);
			vLine2.setVisibility(View.VISIBLE);
			vLine3.setVisibility(View.INVISIBLE);
			vLine4.setVisibility(View.INVISIBLE);
			break;
		case R.id.fragment_shaibaofabu_tv_3:
			vLine1.setVisibility(View.INVISIBLE);
			vLine2.setVisibility(View.INVISIBLE);
			vLine3.setVisibility(View.VISIBLE);
			vLine4.setVisibility(View.INVISIBLE);
			break;
		case R.id.fragment_shaibaofabu_tv_4:
			vLine1.setVisibility(View.INVISIBLE);
			vLine2.setVisibility(View.INVISIBLE);
			vLine3.setVisibility(View.INVISIBLE);
			vLine4.setVisibility(View.VISIBLE);
			break;
		}
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// A reply can arrive after the fragment is detached; getResources and the views below
			// need the activity.
			if (getActivity() == null) {
				return;
			}
			int result;
			// Any message, including a failure, stops a pull that is still running.
			if (listView.isRefreshing()) {
				listView.onRefreshComplete();
			}
			switch (msg.what) {
			case NetMes.LIST_WO_DE_SHAI_BAO_AND_JIAN_LOU:// 切换标签
				// A result of -1 is treated as a parse failure: list and adapter stay as they were
				// and only a log line is printed.
				result = JsonHelpUtils.analysisBaoBeiList(msg.obj.toString(),
						baoBeiList, true);
				if (result != -1) {
					list = getDaiJianDingListData(baoBeiList,true);
					adapter.notifyDataSetChanged(list);
					if (list.size() == 0) {
						System.out
								.println("个人中心-我的晒宝-发布-列表数据为空");
					} else {
						System.out
								.println("个人中心-我的晒宝-发布-count=" + result);
					}
				} else {
					System.out.println("个人中心-我的晒宝-发布-count return "
							+ result);
				}
				break;
			// Same parsing as a tab switch, but it also ends the pull that started the request.
			case NetMes.REFRESH:// 下拉刷新或上拉加载
				result = JsonHelpUtils.analysisBaoBeiList(msg.obj.toString(),
						baoBeiList, true);
				if (result != -1) {
					list = getDaiJianDingListData(baoBeiList,true);
					adapter.notifyDataSetChanged(list);
					if (list.size() == 0) {
						System.out
								.println("个人中心-我的晒宝-发布-列表数据为空");
					} else {
						System.out
								.println("个人中心-我的晒宝-发布-count=" + result);
					}
				} else {
					System.out.println("个人中心-我的晒宝-发布-count return "
							+ result);
				}
				listView.onRefreshComplete();
				break;
			// Both failure codes show the same toast and end the pull.
			case NetMes.REFRESH_FAIL:
				ToastUtils
						.ToastShort(getResources().getString(R.string.net_request_fail));
				listView.onRefreshComplete();
				break;
			case NetMes.ERROR:
				ToastUtils
						.ToastShort(getResources().getString(R.string.net_request_fail));
				listView.onRefreshComplete();
				break;
			}
		}
	};
	private WOShaiBaoFaBuReceiver woShaiBaoFaBuReceiver;

	private class WOShaiBaoFaBuReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Drops every row whose getData3 equals the broadcast goods_id, then refreshes the
			// adapter with the same list.
			if (intent.getAction().equals(BroadcastAction.UPDATA_WOSHAIBAOLIST)) {
				String goods_id = intent.getStringExtra("goods_id");
				for (int i = 0; i < list.size(); i++) {
					if (list.get(i).getData3().equals(goods_id)) {
						list.remove(i);
					}
				}
				adapter.notifyDataSetChanged(list);
			}

		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Only unregisters if onCreateView ran and created the receiver.
		if (woShaiBaoFaBuReceiver != null) {
			getActivity().unregisterReceiver(woShaiBaoFaBuReceiver);
		}
	}
}
