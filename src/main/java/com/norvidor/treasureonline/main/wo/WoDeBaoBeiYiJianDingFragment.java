/*
 * Shows the signed-in user's appraised items in a pull-to-refresh list and applies server replies
 * to that list. onResume and both pull gestures request the list through request(), and every
 * reply arrives at one Handler. That Handler is also given to the adapter and, in onAttach, to the
 * host activity. Each reply either replaces list with a copy of the parsed rows or removes the row
 * indexed by msg.arg1, and the handler then passes list to the adapter.
 */
package com.norvidor.treasureonline.main.wo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norvidor.treasureonline.adapter.WoDeBaoBeiYiJianDingAdapter;
import com.norvidor.treasureonline.app.AppContext;
import com.norvidor.treasureonline.bean.BaoBeiJianDingListBean;
import com.norvidor.treasureonline.bean.UserBeanMsg;
import com.norvidor.treasureonline.config.BroadcastAction;
import com.norvidor.treasureonline.config.NetMes;
import com.norvidor.treasureonline.fragment.BaseFragment;
import com.norvidor.treasureonline.utils.JsonHelpUtils;
import com.norvidor.treasureonline.utils.NetUtil;
import com.norvidor.treasureonline.utils.ToastUtils;
import com.taldazo.treasureonline.R;

import java.util.ArrayList;
import java.util.List;

public class WoDeBaoBeiYiJianDingFragment extends BaseFragment {
	
	private PullToRefreshListView listView;
	private List<BaoBeiJianDingListBean> list = new ArrayList<BaoBeiJianDingListBean>();
	private WoDeBaoBeiYiJianDingAdapter adapter;
	//起始位置
	private int first=0;
	//长度，上拉加载时每次加10
	private int length =10;
	/**
	 * Scratch list filled by the JSON parser. It is cleared before each parse and copied into list
	 * only when the parser returns a count other than -1.
	 */
	private ArrayList<BaoBeiJianDingListBean> baoBeiList = new ArrayList<BaoBeiJianDingListBean>();
	/**
	 * 处理API返回数据
	 */
	private Handler handler = new Handler(){
		// Runs for every reply. Once the fragment is detached, getActivity() is null and the
		// message is dropped whole, because the host cast and getResources() below need an
		// attached activity.
		public void handleMessage(Message msg) {
			// Fragment生命周期问题
			if (getActivity() != null) {
				// Any reply ends a running pull gesture and closes the host's loading dialog
				// before its own case runs.
				if (listView.isRefreshing()) {
					listView.onRefreshComplete();
				}
				((WoDeBaoBeiActivity) getActivity()).closeDialog();
				switch (msg.what) {
				// Reply to a pull-down or pull-up request. It is parsed the same way as the
				// onResume reply below, and it also logs when the parser returns -1.
				case NetMes.REFRESH:
					if(baoBeiList!=null){
						baoBeiList.clear();
					}
					//解析返回数据 并返回 记录总数
					int count = JsonHelpUtils.analysisBaoBeiJianDingList(msg.obj.toString(), baoBeiList);
					//返回数据是正确的，才把数据填到界面去
					if (count != -1) {
						//拿到返回的Bean列表，给调用者Fragment的List
						list = new ArrayList<BaoBeiJianDingListBean>(baoBeiList);
						// list is a copy, so the clear() at the top of cases 4 and 13 leaves what
						// the adapter shows as it was when a later reply fails to parse.
						adapter.notifyDataSetChanged(list);
						if(list.size()==0){
							System.out.println("待鉴定列表数据为空");
							break;
						}
						System.out.println("count="+count);
					} else {
						System.out.println("count return " + count);
					}
					break;
				case NetMes.WO_DE_BAO_BEI_LIST:
					if(baoBeiList!=null){
						baoBeiList.clear();
					}
					int total = JsonHelpUtils.analysisBaoBeiJianDingList(msg.obj.toString(), baoBeiList);
					if (total != -1) {
						list = new ArrayList<BaoBeiJianDingListBean>(baoBeiList);
						adapter.notifyDataSetChanged(list);
						if(list.size()==0){
							System.out.println("已鉴定列表数据为空");
							break;
						}
						System.out.println("count="+total);
					}
					break;
				case NetMes.FA_BU_JLT:
					UserBeanMsg beanMsg = JsonHelpUtils.getUserBeanMsg(msg
							.obj.toString());
					if (beanMsg != null) {
						// userCode==0，修改余额 showToast+UI+修改本地数据；
						if ("0".equals(beanMsg.getMsgCode())) {
							//被删除宝贝的余额
							double deletePrice = Integer.parseInt(list.get(msg.arg1).getGoods_assess_price())/60;
							int nowPrice = Integer.parseInt(AppContext.getInstance().getLoginUser().getUserPrice());
							beanMsg.getBean().setUserPrice(Integer.toString(nowPrice-(int)deletePrice));
							//更新用户信息
							AppContext.getInstance().update(beanMsg.getBean());
							//发送login广播
							Intent intent = new Intent(BroadcastAction.ACTION_LOGIN);
							getActivity().sendBroadcast(intent);
							list.remove(msg.arg1);
							adapter.notifyDataSetChanged(list);
						}
						ToastUtils.ToastShort(beanMsg.getMsg());
					} else {
						System.out.println("数据解析或返回出错！");
						return;
					}
					break;
				// Removes the row at msg.arg1 without looking at the reply's code, then toasts the
				// returnMsg parsed from the reply.
				case NetMes.FA_BU_ABT:
					System.out.println("msg.arg1:"+msg.arg1);
					list.remove(msg.arg1);
					adapter.notifyDataSetChanged(list);
					ToastUtils.ToastShort(JsonHelpUtils.analysisSimpleBean(msg.obj.toString()).getReturnMsg());
					break;
				case NetMes.ERROR:
					ToastUtils
							.ToastShort(getResources().getString(R.string.net_request_fail));
					break;

				}
			}
		};
	};

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Gives the handler to the host before any view exists. The cast throws if the fragment is
		// placed in any activity other than WoDeBaoBeiActivity.
		WoDeBaoBeiActivity act = (WoDeBaoBeiActivity) activity;
		act.setHandler(handler);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_wodebaobei_yijianding, null);
		initComp(view);
		adapter = new WoDeBaoBeiYiJianDingAdapter(getActivity(), list, handler);
		listView.setAdapter(adapter);

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		//每次获取的都是最新的userId
		String userId = AppContext.getInstance().getLoginUser().getUserId();
		yiJianDingRequest(userId);
	}

	public void yiJianDingRequest(String userId) {
		if (NetUtil.isNetConnected()) {
			request(2, userId, first, length, NetMes.URL_WO_BAO_BEI, handler, NetMes.WO_DE_BAO_BEI_LIST,"我的宝贝列表模块-已鉴定正在调用");
		} else {
			ToastUtils.ToastShort("请检查您的网络");
		}
	}

	/**
	 * Same request, but tagged REFRESH for the pull gestures. On the offline branch,
	 * onRefreshComplete is needed or the pull indicator would keep spinning.
	 */
	private void yiJianDingRequest(String userId, int first, int length) {
		if (NetUtil.isNetConnected()) {
			request(2, userId, first, length, NetMes.URL_WO_BAO_BEI, handler, NetMes.REFRESH, "我的宝贝列表模块-已鉴定正在调用");
		} else {
			listView.onRefreshComplete();
			ToastUtils.ToastShort(getResources().getString(R.string.net_check));
		}
	}

	private void initComp(View view) {
		listView = (PullToRefreshListView) view.findViewById(R.id.fragment_wo_de_yjd_lv);
		//listView的listItem点击事件
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			/**
			 * @param parent  AdapterView
			 * @param view    AdapterView 的一个子View
			 * @param position  view 在 adapter 中的位置
			 * @param id  view 所显示数据的 row id
			 */
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				//enter info Activity
				Intent intent = new Intent(getActivity(),InfoYiJianDingActivity.class);
				// position counts the header row that the pull-to-refresh list adds, so position 1
				// maps to list index 0.
				intent.putExtra("goods_id", list.get(position-1).getGoods_id());
				intent.putExtra("goods_begin_price", list.get(position-1).getGoods_assess_price());
				startActivity(intent);
			}
		});
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				String userId = AppContext.getInstance().getLoginUser().getUserId();
				if (!TextUtils.isEmpty(userId)) {
					yiJianDingRequest(userId, first, length);
				} else {
					listView.onRefreshComplete();
					ToastUtils.ToastShort(getResources().getString(
							R.string.user_login_no));
				}
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// first stays 0 and the window grows instead. The first pull-up asks for 20 rows
				// from 0, the next for 30, and each reply replaces the whole list. Pull-down then
				// reuses the grown length.
				length += 10;
				String userId = AppContext.getInstance().getLoginUser().getUserId();
				if (!TextUtils.isEmpty(userId)) {
					yiJianDingRequest(userId, first, length);
				} else {
					listView.onRefreshComplete();
					ToastUtils
							.ToastShort(getResources()
									.getString(R.string.user_login_no));
				}
			}
		});
	}
}
