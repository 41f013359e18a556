/*
 * Shows a pull-to-refresh list of experts fetched by a search request filtered by goods type.
 * onAttach gives the host activity this fragment's handler and reads the goods type from it, and
 * onCreateView builds the list and adapter and sends the first request with code 16. Each pull
 * widens the requested window and sends the request again with the refresh code. Replies come back
 * through the handler, which ends any pull animation, parses the JSON into beans, converts them to
 * Expert rows and hands the new list to the adapter.
 */
package com.norvidor.treasureonline.main.shouye;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norvidor.treasureonline.adapter.ExpertListAdapter;
import com.norvidor.treasureonline.app.AppContext;
import com.norvidor.treasureonline.bean.Expert;
import com.norvidor.treasureonline.bean.ExpertInterBean;
import com.norvidor.treasureonline.bean.ReturnSimpleBean;
import com.norvidor.treasureonline.config.NetMes;
import com.norvidor.treasureonline.fragment.BaseFragment;
import com.norvidor.treasureonline.net.interf.HttpUtil;
import com.norvidor.treasureonline.utils.JsonHelpUtils;
import com.norvidor.treasureonline.utils.NetUtil;
import com.norvidor.treasureonline.utils.RequestParams;
import com.norvidor.treasureonline.utils.ToastUtils;
import com.taldazo.treasureonline.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 鉴定师列表
 */
public class ExperListFragment extends BaseFragment {
	private AppContext app;
	private PullToRefreshListView listView;
	private List<Expert> list = new ArrayList<Expert>();
	private ExpertListAdapter adapter = null;
	/**
	 * Stays 1 until onAttach copies the host activity's value, and is sent as the goods_type
	 * parameter.
	 */
	private int goods_type = 1;
	/**
	 * first never changes, so every request starts at offset 0 and only length grows: 10, then 20
	 * after one pull, then 30 after two.
	 */
	private int first = 0;
	private int length = 10;
	/**
	 * Reused parse buffer that the handler clears before every reply, so items from earlier
	 * requests never pile up.
	 */
	ArrayList<ExpertInterBean> expertInterBeanList = new ArrayList<ExpertInterBean>();

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a ShopExpertActivity or this cast throws ClassCastException. The
		// handler field was set by its initializer at construction, so it is not null here.
		ShopExpertActivity expertActivity = (ShopExpertActivity) activity;
		expertActivity.setHandler(handler);
		goods_type = expertActivity.getGoods_type();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_experp_list, null);
		app = (AppContext) getActivity().getApplication();
		initComp(view);
		adapter = new ExpertListAdapter(getActivity(), list);
		listView.setAdapter(adapter);
		// Code 16 marks the first load, which the handler parses without checking the return code,
		// unlike refresh replies.
		jianDingShiRequest(16);
		return view;
	}

	// 鉴定师请求网络
	private void jianDingShiRequest(int code) {
		if (NetUtil.isNetConnected()) {
			RequestParams params = new RequestParams();
			params.put("user_id", "");
			params.put("first", String.valueOf(first));
			params.put("length", String.valueOf(length));
			params.put("goods_type", String.valueOf(goods_type));
			HttpUtil.getInstance().sendHttpRequest(NetMes.URL_SEARCHIDENTIFY, params,
					new HttpUtil.PostJsonHttpResposceHandler(handler, code, "申请成为鉴定师-鉴定师-列表"));
		} else {
			ToastUtils.ToastShort(getResources().getString(R.string.net_check));
			// No answer will come to end a pull.
			listView.onRefreshComplete();
		}
	}

	private void initComp(View view) {
		listView = (PullToRefreshListView) view.findViewById(R.id.fragment_expert_list_lv);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Both pull directions grow the window by 10 instead of moving first, so either
				// pull reloads the whole list from the start, one page larger.
				length += 10;
				// 刷新数据
				jianDingShiRequest(NetMes.REFRESH);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				length += 10;
				// 刷新数据
				jianDingShiRequest(NetMes.REFRESH);
			}
		});
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Replies that arrive after the fragment has left its activity are dropped, because
			// getResources and the adapter need an attached fragment.
			if (getActivity() != null) {
				if (listView.isRefreshing()) {
					listView.onRefreshComplete();
				}
				expertInterBeanList.clear();
				int count;
				switch (msg.what) {
				case 16:
					count = JsonHelpUtils.analysisJianDingShi(msg.obj.toString(), expertInterBeanList);
					// A result of -1 means the reply could not be read, and the adapter keeps the
					// old list.
					if (count != -1) {
						list = getJDSListData(expertInterBeanList);
						adapter.notifyDataSetChanged(list);
						if (list.size() == 0) {
							System.out.println("鉴定师-列表数据为空");
						} else {
							System.out.println("count=" + count);
						}
					} else {
						System.out.println("鉴定师-列表-count " + count);
					}
					break;
				case NetMes.REFRESH:
					ReturnSimpleBean simpleBean = JsonHelpUtils.analysisSimpleBean(msg.obj.toString());
					// A nonzero return code shows the server's message and keeps the current list.
					// Only code "0" goes on to a full parse.
					if (!("0".equals(simpleBean.getReturnCode()))) {
						ToastUtils.ToastShort(simpleBean.getReturnMsg());
					} else {
						if ("0".equals(simpleBean.getReturnCode())) {
							count = JsonHelpUtils.analysisJianDingShi(msg.obj.toString(), expertInterBeanList);
							if (count != -1) {
								list = getJDSListData(expertInterBeanList);
								adapter.notifyDataSetChanged(list);
								if (list.size() == 0) {
									System.out.println("鉴定师-列表数据为空");
								} else {
									System.out.println("count=" + count);
								}
							} else {
								System.out.println("鉴定师-列表-count " + count);
							}
						}
					}
					break;
				case NetMes.ERROR:
					ToastUtils.ToastShort(getResources().getString(R.string.net_request_fail));
					break;
				}
			}
		}

		// Copies each bean's image, name, price, introduction, level, phone, code and id, in that
		// order, into a new Expert. An empty bean list gives an empty list, which the handler
		// still passes to the adapter.
		private List<Expert> getJDSListData(ArrayList<ExpertInterBean> expertInterBeanList) {
			List<Expert> expertsList = new ArrayList<Expert>();
			for (int i = 0; i < expertInterBeanList.size(); i++) {
				String urlImg = expertInterBeanList.get(i).getIdentifyImage();
				String userName = expertInterBeanList.get(i).getIdentifyName();
				String fee = expertInterBeanList.get(i).getIdentifyPrice();
				String userInfo = expertInterBeanList.get(i).getIdentifyIntroduce();
				String userLevel = expertInterBeanList.get(i).getIdentifyLevel();
				String data1 = expertInterBeanList.get(i).getIdentifyTel();
				String data2 = expertInterBeanList.get(i).getIdentifyCode();
				String data3 = expertInterBeanList.get(i).getIdentifyId();
				Expert expert = new Expert(urlImg, userName, fee, userInfo, userLevel, data1, data2, data3);
				expertsList.add(expert);
			}
			return expertsList;
		}

	};

}
