/*
 * Shows the logged-in user's own published items in a pull-to-refresh list, split into five status
 * tabs. In onAttach the host activity is given this fragment's handler. Each request is sent
 * through request() together with that handler and a message code. handleMessage parses the reply
 * into baoBeiList, converts it with getJianLouListData and hands the result to the adapter. The
 * chose field holds the selected status and decides both what a refresh asks for and which detail
 * screen a tapped row opens. A receiver, registered in onCreateView and unregistered in onDestroy,
 * removes rows whose goods id matches a broadcast one.
 */
package com.norvidor.treasureonline.main.wo.jianlou;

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
import com.norvidor.treasureonline.adapter.WoDeJianLouAdapter;
import com.norvidor.treasureonline.app.AppContext;
import com.norvidor.treasureonline.bean.BaoBeiListBean;
import com.norvidor.treasureonline.bean.GoodsJianLou;
import com.norvidor.treasureonline.config.BroadcastAction;
import com.norvidor.treasureonline.config.NetMes;
import com.norvidor.treasureonline.fragment.BaseFragment;
import com.norvidor.treasureonline.main.wo.shaibao.InfoFbDaiShouHuoActivity;
import com.norvidor.treasureonline.main.wo.shaibao.InfoFbYiWanChengActivity;
import com.norvidor.treasureonline.main.wo.shaibao.InfoFbYiZhiFuActivity;
import com.norvidor.treasureonline.utils.JsonHelpUtils;
import com.norvidor.treasureonline.utils.NetUtil;
import com.norvidor.treasureonline.utils.ToastUtils;
import com.taldazo.treasureonline.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 捡漏的发布界面
 */
public class WoDeJianLouFaBuFragment extends BaseFragment implements
		View.OnClickListener {
	private View wodejianloufabuView;
	private PullToRefreshListView listView;// 商品列表
	private List<GoodsJianLou> list = new ArrayList<GoodsJianLou>();
	/**
	 * Created in onCreateView over the initial empty list; later results reach it through
	 * notifyDataSetChanged(list), because the list field is replaced rather than filled in place.
	 */
	private WoDeJianLouAdapter adapter = null;

	private View vLine1, vLine2, vLine3, vLine4, vLine5;
	private TextView tv1, tv2, tv3, tv4, tv5;
	/**
	 * Tabs map to statuses as tv1→1, tv2→3, tv3→4, tv4→5, tv5→6, so the value 2 never occurs here.
	 */
	private int chose = 1; // 1为拍卖中 3为已支付 4为待收货 5为已完成 6为流拍

	private String userId;// 用户ID

	/**
	 * The offset stays 0 in this class; paging works by growing length instead, so each load
	 * re-fetches from the start.
	 */
	private int first = 0;
	/**
	 * Starts at 10, grows by 10 on each pull-up (10, 20, 30…) and goes back to 10 whenever a tab
	 * is tapped.
	 */
	private int length = 10;

	private WOShaiBaoFaBuReceiver woShaiBaoFaBuReceiver;

    /**
     * Parsed reply beans, filled by analysisBaoBeiList with its third argument set to true, then
     * converted into the GoodsJianLou rows the adapter shows.
     */
    private ArrayList<BaoBeiListBean> baoBeiList = new ArrayList<BaoBeiListBean>();

    /**
     * The no-argument Handler binds to the looper of the thread that creates the fragment, so
     * replies are handled on that thread, where views may be touched.
     */
    private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int count;
			// Replies that arrive once the fragment is detached are dropped, since getResources
			// and the list view need an attached fragment.
			if (getActivity() != null) {
				// Runs before the switch, so the pull spinner stops whatever the message code is.
				if (listView.isRefreshing()) {
					listView.onRefreshComplete();
				}

				switch (msg.what) {
				case NetMes.REFRESH:
					count = JsonHelpUtils.analysisBaoBeiList(msg.obj.toString(), baoBeiList, true);
					// -1 from the parser counts as a failed parse; the shown list and the adapter
					// are left as they were.
					if (count != -1) {
						list = getJianLouListData(baoBeiList,true);
						adapter.notifyDataSetChanged(list);
						if (list.size() == 0) {
							System.out.println("个人中心-我的捡漏-发布-列表数据为空");
						} else {
							System.out.println("个人中心-我的捡漏-发布-count=" + count);
						}
					} else {
						System.out.println("个人中心-我的捡漏-发布-count return "
								+ count);
					}
					break;
				case NetMes.REFRESH_FAIL:
					// 网络请求失败
					ToastUtils.ToastShort(getResources().getString(R.string.net_request_fail));
					// fall through
				case NetMes.ERROR:
					ToastUtils.ToastShort(getResources().getString(R.string.net_request_fail));
					break;
				// Sent by the first load and by tab taps; handled the same way as the pull refresh
				// code.
				case NetMes.LIST_WO_DE_SHAI_BAO_AND_JIAN_LOU:
					count = JsonHelpUtils.analysisBaoBeiList(msg.obj.toString(), baoBeiList, true);
					if (count != -1) {
						list = getJianLouListData(baoBeiList,true);
						adapter.notifyDataSetChanged(list);
						if (list.size() == 0) {
							System.out.println("个人中心-我的捡漏-发布-列表数据为空");
						} else {
							System.out.println("个人中心-我的捡漏-发布-count=" + count);
						}
					} else {
						System.out.println("个人中心-我的捡漏-发布-count return "
								+ count);
					}
					break;
				}
			}
		};
	};

	// onattach在onCreateView之前调用
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast needs the host to be WoDeJianLouActivity; any other activity throws
		// ClassCastException here.
		WoDeJianLouActivity woDeJianLouActivity = (WoDeJianLouActivity) activity;// 把handler交给WoDeJianLouActivity
		woDeJianLouActivity.setHandler(this.handler);

	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		wodejianloufabuView = inflater.inflate(
				R.layout.fragment_wodejianloufabu, null);

		initComp(wodejianloufabuView);

		// Read once when the view is built; a null login user would throw here.
		this.userId = AppContext.getInstance().getLoginUser().getUserId();

		adapter = new WoDeJianLouAdapter(getActivity(), this.list);

		listView.setAdapter(adapter);

		// 注册广播
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(BroadcastAction.UPDATA_WOSHAIBAOLIST);
		woShaiBaoFaBuReceiver = new WOShaiBaoFaBuReceiver();
		// Registered on the host activity, which is why onDestroy unregisters it through
		// getActivity().
		getActivity().registerReceiver(woShaiBaoFaBuReceiver, intentFilter);

		// The first load asks for status 1, which matches the default value of chose and the first
		// tab.
		woDeJianLouFaBuRequest(userId, 1, NetMes.LIST_WO_DE_SHAI_BAO_AND_JIAN_LOU,
				"个人中心-我的捡漏-〉我的发布-拍卖中-正在调用");
		return wodejianloufabuView;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * 获取数据（测试）
	 */
	private List<GoodsJianLou> getData(String temp) {
		List<GoodsJianLou> list = new ArrayList<GoodsJianLou>();
		for (int i = 0; i < 20; i++) {
			GoodsJianLou jianLou = new GoodsJianLou(
					"http://h.hiphotos.baidu.com/image/pic/item/b64543a98226cffc91d9e772bd014a90f703ea7b.jpg",
					"宝贝名称：金镶玉" + i,
					"“金镶玉”是北京奥运会的奖牌设计所采用的式样，" +
					"喻示中国传统文化中的“金玉良缘”，体现了中国人对奥林匹克精神的礼赞和对运动员的褒奖。它的设计方案，" +
					"创意十分新颖，突破了以往任何一届奥运会奖牌设计单一材质的传统，又融入了典型的中... ",
					"真：100", "假：100", "平均估价：1000", "起拍价：5000", "当前最高价：5000",
					temp,null,null);
			list.add(jianLou);
		}
		return list;
	}

	// 请求
	private void woDeJianLouFaBuRequest(final String userId, int order_status,
			int code, String callName) {
		// When offline, no message reaches the handler, so the spinner is stopped here and a hint
		// is shown instead.
		if (NetUtil.isNetConnected()) {
			// The page window comes from the first and length fields, so callers change paging by
			// setting length before calling.
			request(userId, 1, 2, order_status, first, length,
                    NetMes.URL_WO_DE_SHAI_BAO_AND_JIAN_LOU_LIST, handler, code, callName);
		} else {
			listView.onRefreshComplete();
			ToastUtils.ToastShort(getResources().getString(R.string.net_check));
		}
	}

	// 获得views
	private void initComp(View view) {
		listView = (PullToRefreshListView) view
				.findViewById(R.id.fragment_jianloufabu_lv);

		tv1 = (TextView) view.findViewById(R.id.fragment_jianloufabu_tv_1);
		tv2 = (TextView) view.findViewById(R.id.fragment_jianloufabu_tv_2);
		tv3 = (TextView) view.findViewById(R.id.fragment_jianloufabu_tv_3);
		tv4 = (TextView) view.findViewById(R.id.fragment_jianloufabu_tv_4);
		tv5 = (TextView) view.findViewById(R.id.fragment_jianloufabu_tv_5);

		tv1.setOnClickListener(this);
		tv2.setOnClickListener(this);
		tv3.setOnClickListener(this);
		tv4.setOnClickListener(this);
		tv5.setOnClickListener(this);

        vLine1 = view.findViewById(R.id.fragment_jianloufabu_v_line_1);
		vLine2 = view.findViewById(R.id.fragment_jianloufabu_v_line_2);
		vLine3 = view.findViewById(R.id.fragment_jianloufabu_v_line_3);
		vLine4 = view.findViewById(R.id.fragment_jianloufabu_v_line_4);
		vLine5 = view.findViewById(R.id.fragment_jianloufabu_v_line_5);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = null;
				// The current tab, not the row, picks the detail screen; every value chose can
				// take has a case here.
				switch (chose) {
				case 1: // 正在拍卖
					intent = new Intent(getActivity(),
							InfoFbPaiMaiZhongActivity.class);
					break;
				case 3: // 已支付
					intent = new Intent(getActivity(),
							InfoFbYiZhiFuActivity.class);
					break;
				case 4: // 待收货
					intent = new Intent(getActivity(),
							InfoFbDaiShouHuoActivity.class);
					break;
				case 5: // 已完成
					intent = new Intent(getActivity(),
							InfoFbYiWanChengActivity.class);
					break;
				case 6: // 流拍
					intent = new Intent(getActivity(),
							InfoFbLiuPaiActivity.class);
					break;
				}
				// 列表带下拉头，position需要-1才能与list对应
				intent.putExtra("goods_id",list.get(position-1).getData3());
				intent.putExtra("startSalePrice",list.get(position-1).getStartSalePrice());

				startActivity(intent);
			}
		});

		// 对listView的上拉下拉刷新监听
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Reloads the current status with the same length, so a list already
						// widened by pull-up stays that size.
						switch (chose) {
						case 1:
							woDeJianLouFaBuRequest(userId, 1, NetMes.REFRESH,
									"个人中心-我的捡漏-〉我的发布-拍卖中-正在调用");
							break;
						case 3: // 已支付
							woDeJianLouFaBuRequest(userId, 3, NetMes.REFRESH,
									"个人中心-我的捡漏-〉我的发布-已支付-正在调用");
							break;
						case 4: // 待收货
							woDeJianLouFaBuRequest(userId, 4, NetMes.REFRESH,
									"个人中心-我的捡漏-〉我的发布-待收货-正在调用");
							break;
						case 5: // 已完成
							woDeJianLouFaBuRequest(userId, 5, NetMes.REFRESH,
									"个人中心-我的捡漏-〉我的发布-已完成-正在调用");
							break;
						case 6: // 流拍
							woDeJianLouFaBuRequest(userId, 6, NetMes.REFRESH,
									"个人中心-我的捡漏-〉我的发布-已完成-正在调用");
							break;
						}
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Widens the window before the request: after two pull-ups a load asks for
						// 30 rows from offset 0.
						length = length + 10;
						switch (chose) {
						case 1:
							woDeJianLouFaBuRequest(userId, 1, NetMes.REFRESH,
									"个人中心-我的捡漏-〉我的发布-拍卖中-正在调用");
							break;
						case 3: // 已支付
							woDeJianLouFaBuRequest(userId, 3, NetMes.REFRESH,
									"个人中心-我的捡漏-〉我的发布-已支付-正在调用");
							break;
						case 4: // 待收货
							woDeJianLouFaBuRequest(userId, 4, NetMes.REFRESH,
									"个人中心-我的捡漏-〉我的发布-待收货-正在调用");
							break;
						case 5: // 已完成
							woDeJianLouFaBuRequest(userId, 5, NetMes.REFRESH,
									"个人中心-我的捡漏-〉我的发布-已完成-正在调用");
							break;
						case 6: // 流拍
							woDeJianLouFaBuRequest(userId, 6, NetMes.REFRESH,
									"个人中心-我的捡漏-〉我的发布-已完成-正在调用");
							break;
						}
					}
				});
	}

	// 切换标签
	@Override
	public void onClick(View v) {
		// The tab indicator changes before the request, so it moves even when the device is
		// offline.
		select(v.getId());
		// 初始长度
		length = 10;
		// Each case sets chose first, so later pulls and row taps use the new status.
		switch (v.getId()) {
		case R.id.fragment_jianloufabu_tv_1:
			chose = 1;
			woDeJianLouFaBuRequest(userId, 1, NetMes.LIST_WO_DE_SHAI_BAO_AND_JIAN_LOU, "个人中心-我的捡漏-〉我的发布-拍卖中-正在调用");
			break;
		case R.id.fragment_jianloufabu_tv_2:
			chose = 3;
			woDeJianLouFaBuRequest(userId, 3, NetMes.LIST_WO_DE_SHAI_BAO_AND_JIAN_LOU, "个人中心-我的捡漏-〉我的发布-已支付-正在调用");
			break;
		case R.id.fragment_jianloufabu_tv_3:
			chose = 4;
			woDeJianLouFaBuRequest(userId, 4, NetMes.LIST_WO_DE_SHAI_BAO_AND_JIAN_LOU, "个人中心-我的捡漏-〉我的发布-待收货-正在调用");
			break;
		case R.id.fragment_jianloufabu_tv_4:
			chose = 5;
			woDeJianLouFaBuRequest(userId, 5, NetMes.LIST_WO_DE_SHAI_BAO_AND_JIAN_LOU, "个人中心-我的捡漏-〉我的发布-已完成-正在调用");
			break;
        case R.id.fragment_jianloufabu_tv_5:
            chose = 6;
            woDeJianLouFaBuRequest(userId, 6, NetMes.LIST_WO_DE_SHAI_BAO_AND_JIAN_LOU, "个人中心-我的捡漏-〉我的发布-流拍-正在调用");
            break;
		}
	}

	/**
	 * Exactly one underline is VISIBLE; the others use INVISIBLE, not GONE, so they keep their
	 * space and the tab row does not shift.
	 */
	private void select(int id) {
		switch (id) {
		case R.id.fragment_jianloufabu_tv_1:
			vLine1.setVisibility(View.VISIBLE);
			vLine2.setVisibility(View.INVISIBLE);
			vLine3.setVisibility(View.INVISIBLE);
			vLine4.setVisibility(View.INVISIBLE);
			vLine5.setVisibility(View.INVISIBLE);
			break;
		case R.id.fragment_jianloufabu_tv_2:
			vLine1.setVisibility(View.INVISIBLE);
			vLine2.setVisibility(View.VISIBLE);
			vLine3.setVisibility(View.INVISIBLE);
			vLine4.setVisibility(View.INVISIBLE);
			vLine5.setVisibility(View.INVISIBLE);
			break;
		case R.id.fragment_jianloufabu_tv_3:
			vLine1.setVisibility(View.INVISIBLE);
			vLine2.setVisibility(View.INVISIBLE);
			vLine3.setVisibility(View.VISIBLE);
			vLine4.setVisibility(View.INVISIBLE);
			vLine5.setVisibility(View.INVISIBLE);
			break;
		case R.id.fragment_jianloufabu_tv_4:
			vLine1.setVisibility(View.INVISIBLE);
			vLine2.setVisibility(View.INVISIBLE);
			vLine3.setVisibility(View.INVISIBLE);
			vLine4.setVisibility(View.VISIBLE);
			vLine5.setVisibility(View.INVISIBLE);
			break;
        case R.id.fragment_jianloufabu_tv_5:
            vLine1.setVisibility(View.INVISIBLE);
            vLine2.setVisibility(View.INVISIBLE);
            vLine3.setVisibility(View.INVISIBLE);
            vLine4.setVisibility(View.INVISIBLE);
            vLine5.setVisibility(View.VISIBLE);
            break;
		}
	}

	// 内部广播
	private class WOShaiBaoFaBuReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Checks the action even though the filter has only this one action.
			if (intent
					.getAction()
					.equals(BroadcastAction.UPDATA_WOSHAIBAOLIST)) {
				// 更新被删除 list
				String goods_id = intent.getStringExtra("goods_id");
				// Compares every row's getData3 with the broadcast goods id and removes each match
				// from the shown list.
				for (int i = 0; i < list.size(); i++) {
					if (list.get(i).getData3().equals(goods_id)) {
						list.remove(i);
					}
				}
				// The adapter gets the same list object, so it shows the rows left after the
				// removal.
				adapter.notifyDataSetChanged(list);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The receiver is only created in onCreateView, so the null check covers a fragment whose
		// view was never built.
		if (woShaiBaoFaBuReceiver != null) {
			getActivity().unregisterReceiver(woShaiBaoFaBuReceiver);
		}
	}
}
