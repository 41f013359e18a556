/*
 * Lists the current user's items awaiting appraisal in a pull-to-refresh list and opens
 * InfoDaiJianDingActivity with the item's goods_id when a row is tapped. It must be hosted by
 * WoDeBaoBeiActivity, which receives this fragment's handler on attach. Requests go out on resume,
 * from the activity's tab click and on pulls. Each request passes a what code that the handler's
 * switch matches, and the handler parses the reply into baoBeiList and hands the adapter a copy.
 * Paging keeps first at 0 and widens length, so every request refetches from the start.
 */
package com.norvidor.treasureonline.main.wo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norvidor.treasureonline.activity.LoginActivity;
import com.norvidor.treasureonline.adapter.WoDeBaoBeiDaiJianDingAdapter;
import com.norvidor.treasureonline.app.AppContext;
import com.norvidor.treasureonline.bean.BaoBeiJianDingListBean;
import com.norvidor.treasureonline.config.NetMes;
import com.norvidor.treasureonline.fragment.BaseFragment;
import com.norvidor.treasureonline.utils.JsonHelpUtils;
import com.norvidor.treasureonline.utils.NetUtil;
import com.norvidor.treasureonline.utils.ToastUtils;
import com.taldazo.treasureonline.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @ClassName: WoDeBaoBeiDaiJianDingFragment
 * @Description:待鉴定
 */
public class WoDeBaoBeiDaiJianDingFragment extends BaseFragment {

	private LinearLayout llRootNet;

	private PullToRefreshListView listView;// 拉动刷新的listView空间
	private List<BaoBeiJianDingListBean> list = new ArrayList<BaoBeiJianDingListBean>();// 待鉴定数据的list
	private WoDeBaoBeiDaiJianDingAdapter adapter = null;
	/**
	 * first stays 0 while length starts at 10 and grows by 10 on each pull-up. A pull-down reuses
	 * whatever length has grown to.
	 */
	private int first = 0;
	private int length = 10;
	/**
	 * Scratch list filled by the parser. It is cleared before each parse and copied into list only
	 * when parsing succeeds.
	 */
	private ArrayList<BaoBeiJianDingListBean> baoBeiList = new ArrayList<BaoBeiJianDingListBean>();

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// The cast throws ClassCastException if any other activity hosts this fragment.
		WoDeBaoBeiActivity woDeBaoBeiActivity = (WoDeBaoBeiActivity) activity;
		woDeBaoBeiActivity.setHandler(handler);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_wodebaobei_daijianding, null);

		initComp(view);
		// The adapter starts on the empty list field. Each later reply builds a new list and
		// passes it in through notifyDataSetChanged(list).
		adapter = new WoDeBaoBeiDaiJianDingAdapter(getActivity(), list);
		listView.setAdapter(adapter);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading in onResume refreshes the list each time the fragment resumes, for example
		// after returning from the detail screen.
		String userId = AppContext.getInstance().getLoginUser().getUserId();
		daiJianDingRequest(userId);
	}

	/**
	 * 
	 * @Title: daiJianDingRequest
	 * @Description: 待鉴定列表
	 * @param userId
	 * @return void 返回类型
	 */
	public void daiJianDingRequest(String userId) {
		if (NetUtil.isNetConnected()) {
			// WO_DE_BAO_BEI_LIST selects the handler branch that also logs the raw reply. The
			// private overload below uses REFRESH instead.
			request(1, userId, first, length, NetMes.URL_WO_BAO_BEI, handler, NetMes.WO_DE_BAO_BEI_LIST,
					"我的宝贝列表模块-待鉴定正在调用");
		} else {
			ToastUtils.ToastShort(getResources().getString(R.string.net_check));
		}
	}

	/**
	 * 
	 * @Title: daiJianDingRequest
	 * @Description: 带上拉、下拉刷新的待鉴定列表
	 * @param userId
	 * @return void 返回类型
	 */
	private void daiJianDingRequest(String userId, int first, int length) {
		if (NetUtil.isNetConnected()) {
			request(1, userId, first, length, NetMes.URL_WO_BAO_BEI, handler, NetMes.REFRESH,
					"我的宝贝列表模块-待鉴定正在调用");
		} else {
			// With no network no reply will arrive, so the pull animation is ended here instead of
			// in the handler.
			listView.onRefreshComplete();
			ToastUtils.ToastShort(getResources().getString(R.string.net_check));
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A reply can arrive after the fragment is detached. Returning early then skips
			// getResources and adapter work that need an activity.
			if (getActivity() == null) {
				return;
			}

			// Any reply, failures included, ends a running pull animation.
			if (listView.isRefreshing()) {
				listView.onRefreshComplete();
			}

			switch (msg.what) {
			// 获取数据成功
			case NetMes.REFRESH:
				int count;
				if (baoBeiList != null) {
					baoBeiList.clear();
				}
				count = JsonHelpUtils.analysisBaoBeiJianDingList(msg.obj.toString(), baoBeiList);
				// A count of -1 leaves the previous rows on screen, while a count of 0 replaces
				// them with an empty list.
				if (count != -1) {
					// list is a copy, so the next clear() leaves what the adapter shows as it
					// was when that reply fails to parse.
					list = new ArrayList<BaoBeiJianDingListBean>(baoBeiList);
					adapter.notifyDataSetChanged(list);
					if (list.size() == 0) {
						System.out.println("待鉴定列表数据为空");
					} else {
						System.out.println("count=" + count);
					}
				} else {
					System.out.println("count return " + count);
				}
				break;

			case NetMes.WO_DE_BAO_BEI_LIST:
				System.out.println("return:\n" + msg.obj.toString());

				// count表示待鉴定列表的数量
				int count1;
				if (baoBeiList != null) {
					baoBeiList.clear();
				}
				count1 = JsonHelpUtils.analysisBaoBeiJianDingList(msg.obj.toString(), baoBeiList);
				if (count1 != -1) {
					list = new ArrayList<BaoBeiJianDingListBean>(baoBeiList);
					adapter.notifyDataSetChanged(list);
					if (list.size() == 0) {
						System.out.println("待鉴定列表数据为空");
					} else {
						System.out.println("count=" + count1);
					}
				}

				break;

			// 网络请求失败
			case NetMes.REFRESH_FAIL:
			// Both failure codes show the same toast and leave the list unchanged.
			case NetMes.ERROR:
				ToastUtils.ToastShort(getResources().getString(R.string.net_request_fail));
				break;
			}
		}
	};

	private void initComp(View view) {
		// listView
		listView = (PullToRefreshListView) view.findViewById(R.id.fragment_wo_de_dJd_lv);
		//单向滑动
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				Intent intent = new Intent(getActivity(), InfoDaiJianDingActivity.class);
				// position counts the pull-to-refresh header row as 0, so position - 1 is the
				// matching index into list.
				intent.putExtra("goods_id", list.get(position - 1).getGoods_id());

				startActivity(intent);
			}
		});

		// BOTH replaces the mode set above, so both pull-down and pull-up reach the listener
		// below.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		// 刷新监听
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

				String userId = AppContext.getInstance().getLoginUser().getUserId();

				// An empty id ends the refresh without sending a request. The login prompt appears
				// only when there is no login user at all.
				if (!TextUtils.isEmpty(userId)) {
					daiJianDingRequest(userId, first, length);
				} else {
					listView.onRefreshComplete();
					LayoutInflater layoutInflater = LayoutInflater.from(AppContext.getInstance()
							.getApplicationContext());

					// 提示用户登录
					if (AppContext.getInstance().getLoginUser() == null) {
						View v = layoutInflater.inflate(R.layout.lay_alertdialog_pay, null);
						TextView infoTV = (TextView) v.findViewById(R.id.lay_tv_info);
						infoTV.setText("您还未登录，是否前往登录");

						AlertDialog.Builder builder = new AlertDialog.Builder(AppContext.getInstance());

						builder.setView(v).setPositiveButton("是", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {

								Intent intent = new Intent(AppContext.getInstance().getApplicationContext(),
										LoginActivity.class);
								startActivity(intent);
							}
						}).setNegativeButton("否", null).create().show();
					}

				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

				// 上拉时，first不变，length增加10
				length = length + 10;
				// length has already been raised at this point, so the larger page stays in effect
				// even when no request is sent. For example, 10 becomes 20, and the next pull-down
				// also asks for 20.
				String userId = AppContext.getInstance().getLoginUser().getUserId();

				if (!TextUtils.isEmpty(userId)) {
					daiJianDingRequest(userId, first, length);
				} else {
					listView.onRefreshComplete();
					ToastUtils.ToastShort(getResources().getString(R.string.user_login_no));
				}

			}
		});

	}
}
