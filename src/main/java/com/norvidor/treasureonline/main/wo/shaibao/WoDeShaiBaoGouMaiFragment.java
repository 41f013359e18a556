/*
 * Shows the user's purchased items in one of three order statuses, chosen by three tabs, in a
 * pull-to-refresh list that opens a status-specific detail screen on tap. Every load goes through
 * woDeShaiBaoGouMaiRequest, and its reply reaches the shared handler, which parses it into
 * baoBeiList, rebuilds list and pushes it to the adapter. The field chose carries the current
 * status between tab clicks, pulls and item taps, and length carries the page size between pulls.
 * A broadcast receiver registered in onCreateView drops entries by goods id and is unregistered in
 * onDestroy.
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

public class WoDeShaiBaoGouMaiFragment extends BaseFragment implements
		View.OnClickListener {

	private View shaibaogoumaiView;
	private PullToRefreshListView listView;

	/**
	 * Tab labels paired by index with the underline views below; select shows only the line that
	 * matches the tapped tab.
	 */
	private TextView tv1, tv2, tv3;
	private View vLine1, vLine2, vLine3;

	/**
	 * Replaced wholesale on each successful reply, so anything holding it must be handed the new
	 * reference, as adapter.notifyDataSetChanged(list) does.
	 */
	private List<Goods> list = new ArrayList<Goods>();
	private WoShaiBaoGoodsAdapter adapter = null;

	/**
	 * 选择状态：3：待发货；4：已发货；5：已完成
	 */
	private int chose = 3;

	/**
	 * Read once when the fragment is constructed, so a logged-in user must already exist at that
	 * point.
	 */
	private String userId = AppContext.getInstance().getLoginUser().getUserId();

	/**
	 * 起始位置,每页显示条数
	 */
	private int first = 0, length = 10;
	/**
	 * 分析结果
	 */
	private ArrayList<BaoBeiListBean> baoBeiList = new ArrayList<BaoBeiListBean>();

	/**
	 * Receives replies to every request made here; its list cases match the stepFlag values passed
	 * to woDeShaiBaoGouMaiRequest, plus the failure codes.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Replies can arrive after the fragment has left its activity, when getResources would
			// fail, so those messages are dropped.
			if (WoDeShaiBaoGouMaiFragment.this.getActivity() != null) {
				/**
				 * 数据加载完成后，调用onRefreshComplete()刷新listview
				 */
				if (listView.isRefreshing()) {
					// Ends the pull spinner for every reply, failures included.
					listView.onRefreshComplete();
				}
				int count = -1;
				
				switch (msg.what) {

				case NetMes.REFRESH:
					// A result of -1 means parsing failed, and the shown list is then left
					// unchanged.
					count = JsonHelpUtils.analysisBaoBeiList(msg.obj.toString(), baoBeiList,
							true);
					if (count != -1) {
						list = getDaiJianDingListData(baoBeiList,true);
						adapter.notifyDataSetChanged(list);
						if (list.size() == 0) {
							System.out.println("个人中心-我的晒宝-购买-列表数据为空");
						}else {
							System.out
							.println("个人中心-我的晒宝-购买-count=" + count);
						}
						
					}else {
						
						System.out.println("个人中心-我的晒宝-发布-count return " + count);
					}
					break;
				// Handled the same as REFRESH; this code comes from tab clicks and the first load,
				// REFRESH from pulls.
				case NetMes.LIST_WO_DE_SHAI_BAO_AND_JIAN_LOU:
					count = JsonHelpUtils.analysisBaoBeiList(msg.obj.toString(), baoBeiList,
							true);
					if (count != -1) {
						list = getDaiJianDingListData(baoBeiList,true);
						adapter.notifyDataSetChanged(list);
						if (list.size() == 0) {
							System.out.println("个人中心-我的晒宝-购买-列表数据为空");
						}else {
							System.out
							.println("个人中心-我的晒宝-购买-count=" + count);
						}
						
					}else {
						
						System.out.println("个人中心-我的晒宝-发布-count return " + count);
					}
					break;
				case NetMes.REFRESH_FAIL:
					ToastUtils.ToastShort(getResources().getString(
							R.string.net_request_fail));
					// fall through
				case NetMes.ERROR:
					ToastUtils.ToastShort(getResources().getString(
							R.string.net_request_fail));
					break;
				default:
					break;
				}
			}
		}
	};

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a WoDeShaiBaoActivity, or the cast throws; it is handed this fragment's
		// handler.
		WoDeShaiBaoActivity woDeShaiBaoActivity = (WoDeShaiBaoActivity) activity;
		woDeShaiBaoActivity.setHandler(handler);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		shaibaogoumaiView = inflater.inflate(R.layout.fragment_shaibaogoumai,
				null);

		initComp(shaibaogoumaiView);

		// The adapter starts with the empty list; later data arrives through
		// notifyDataSetChanged(list).
		adapter = new WoShaiBaoGoodsAdapter(getActivity(), list);
		listView.setAdapter(adapter);

		// The first load shows status 3, matching the initial value of chose.
		woDeShaiBaoGouMaiRequest(userId, 3, NetMes.LIST_WO_DE_SHAI_BAO_AND_JIAN_LOU, "个人中心-我的晒宝-〉我的购买-待发货-正在调用");
		
		/*
		 * 接收晒宝列表更新广播
		 */
		IntentFilter intentFilter2 = new IntentFilter();
		intentFilter2.addAction(BroadcastAction.UPDATA_WOSHAIBAOLIST);
		woShaiBaoFaBuReceiver = new WOShaiBaoFaBuReceiver();
		// Registered on the activity, so onDestroy must unregister it from the activity as well.
		getActivity().registerReceiver(woShaiBaoFaBuReceiver, intentFilter2);
		
		return shaibaogoumaiView;
	}
	
	/**
	 * 个人中心-我的晒宝-购买列表
	 * 
	 * @param userId
	 *            用户ID
	 * @param order_status
	 *            订单状态
	 * @param stepFlag
	 *            步骤标识
	 * @param callName
	 *            调用说明
	 */
	public void woDeShaiBaoGouMaiRequest(String userId, int order_status,
			int stepFlag, String callName) {
		if (NetUtil.isNetConnected()) {
			// first stays 0 while length grows, so each request refetches from the start; after
			// two pull-ups this asks for first=0, length=30.
			request(userId, 2, 1, order_status, first, length,
				NetMes.URL_WO_DE_SHAI_BAO_AND_JIAN_LOU_LIST, handler, stepFlag, callName);
		} else {
			// No reply will end a pull that started this request.
			listView.onRefreshComplete();
			ToastUtils.ToastShort(getResources().getString(
					R.string.net_check));
		}

	}

	private void initComp(View v) {

		listView = (PullToRefreshListView) v
				.findViewById(R.id.fragment_shaibaogoumai_lv);

		tv1 = (TextView) v.findViewById(R.id.fragment_shaibaogoumai_tv_1);
		tv2 = (TextView) v.findViewById(R.id.fragment_shaibaogoumai_tv_2);
		tv3= (TextView) v.findViewById(R.id.fragment_shaibaogoumai_tv_3);
		tv1.setOnClickListener(this);
		tv2.setOnClickListener(this);
		tv3.setOnClickListener(this);

		vLine1 = v.findViewById(R.id.fragment_shaibaogoumai_v_line_1);
		vLine2 = v.findViewById(R.id.fragment_shaibaogoumai_v_line_2);
		vLine3 = v.findViewById(R.id.fragment_shaibaogoumai_v_line_3);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = null;
				switch (chose) {
				
				case 3:
					intent = new Intent(getActivity(), InfoGmDaiFaHuoActivity.class);
					break;
				case 4:
					intent = new Intent(getActivity(), InfoGmYiFaHuoActivity.class);
					break;
				case 5:
					intent = new Intent(getActivity(), InfoGmYiWanChengActivity.class);
					break;
				}
				// List positions are offset by one from list indices, so a tap at position 1 reads
				// list index 0.
				intent.putExtra("goods_id", list.get(position-1).getData3());
				startActivity(intent);
			}
		});

		// BOTH enables the pull-down gesture (reload the current page) and the pull-up gesture
		// (load more).
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				refreshData();
			}

			// Reloads whichever status tab is active, tagged REFRESH so the handler treats it as a
			// pull reply.
			private void refreshData() {
				switch (chose) {
				case 3:
					woDeShaiBaoGouMaiRequest(userId, 3, NetMes.REFRESH, "个人中心-我的晒宝-〉我的购买-待发货-正在调用");
					break;
				case 4:
					woDeShaiBaoGouMaiRequest(userId, 4, NetMes.REFRESH, "个人中心-我的晒宝-〉我的购买-已发货-正在调用");
					break;
				case 5:
					woDeShaiBaoGouMaiRequest(userId, 5, NetMes.REFRESH, "个人中心-我的晒宝-〉我的购买-已完成-正在调用");
					break;
				}
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Loads more by widening the single page instead of moving first: 10 becomes 20,
				// then 30, each fetched again from index 0.
				length += 10;
				refreshData();
			}

		});

	}

	@Override
	public void onClick(View v) {

		// Switching tabs drops any pages added by pull-up, going back to one page of 10.
		length = 10;
		// The underline is updated before the request, so it changes even when the device is
		// offline.
		select(v.getId());
		switch (v.getId()) {
		case R.id.fragment_shaibaogoumai_tv_1:
			chose = 3;
			woDeShaiBaoGouMaiRequest(userId, 3, NetMes.LIST_WO_DE_SHAI_BAO_AND_JIAN_LOU, "个人中心-我的晒宝-〉我的购买-待发货-正在调用");
			break;
		case R.id.fragment_shaibaogoumai_tv_2:
			chose = 4;
			woDeShaiBaoGouMaiRequest(userId, 4, NetMes.LIST_WO_DE_SHAI_BAO_AND_JIAN_LOU, "个人中心-我的晒宝-〉我的购买-已发货-正在调用");
			break;
		case R.id.fragment_shaibaogoumai_tv_3:
			chose = 5;
			woDeShaiBaoGouMaiRequest(userId, 5, NetMes.LIST_WO_DE_SHAI_BAO_AND_JIAN_LOU, "个人中心-我的晒宝-〉我的购买-已完成-正在调用");
			break;
		case R.id.fragment_shaibaogoumai_tv_4:
			
			break;
		}

	}

	private void select(int id) {
		switch (id) {
		case R.id.fragment_shaibaogoumai_tv_1:
			vLine1.setVisibility(View.VISIBLE);
			vLine2.setVisibility(View.INVISIBLE);
			vLine3.setVisibility(View.INVISIBLE);
			break;
		case R.id.fragment_shaibaogoumai_tv_2:
			vLine1.setVisibility(View.INVISIBLE);
			vLine2.setVisibility(View.VISIBLE);
			vLine3.setVisibility(View.INVISIBLE);
			break;
		case R.id.fragment_shaibaogoumai_tv_3:
			vLine1.setVisibility(View.INVISIBLE);
			vLine2.setVisibility(View.INVISIBLE);
			vLine3.setVisibility(View.VISIBLE);
			break;
		// Hides all three underlines; onClick issues no request for this id.
		case R.id.fragment_shaibaogoumai_tv_4:
			vLine1.setVisibility(View.INVISIBLE);
			vLine2.setVisibility(View.INVISIBLE);
			vLine3.setVisibility(View.INVISIBLE);
			break;
		}
	}
	
	private WOShaiBaoFaBuReceiver woShaiBaoFaBuReceiver;
	
	/**
	 * Removes an item from the shown list when a broadcast names its goods id.
	 */
	private class WOShaiBaoFaBuReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent.getAction().equals(BroadcastAction.UPDATA_WOSHAIBAOLIST)) {
				String goods_id = intent.getStringExtra("goods_id");
				// Compares data3, the same value passed as goods_id when a detail screen is
				// opened.
				for (int i = 0; i < list.size(); i++) {
					if (list.get(i).getData3().equals(goods_id)) {
						list.remove(i);
					}
				}
				// Passes the current list, since the handler may have replaced the reference the
				// adapter was created with.
				adapter.notifyDataSetChanged(list);
			}
		}
		
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Null only if onCreateView never ran, since the receiver is created there.
		if (woShaiBaoFaBuReceiver != null) {
			getActivity().unregisterReceiver(woShaiBaoFaBuReceiver);
		}
		
	}

}
