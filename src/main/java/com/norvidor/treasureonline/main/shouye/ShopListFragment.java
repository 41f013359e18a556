/*
 * Loads a page of shops for the host activity's category from the server and lists them in a
 * pull-to-refresh list whose rows open a detail screen. onAttach takes the category from
 * ShopExpertActivity and gives it this fragment's handler. onCreateView wraps the list field in an
 * adapter and sends the first request. Replies come back to the handler as messages: a failure
 * shows a toast, and a list reply is parsed into ShoperInterBean objects, which are copied into
 * Shop objects and passed to the adapter. Each request sends first, length and goods_type, and
 * both pull directions reuse the same request.
 */
package com.norvidor.treasureonline.main.shouye;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norvidor.treasureonline.adapter.ShopListAdapter;
import com.norvidor.treasureonline.bean.ReturnSimpleBean;
import com.norvidor.treasureonline.bean.Shop;
import com.norvidor.treasureonline.bean.ShoperInterBean;
import com.norvidor.treasureonline.config.NetMes;
import com.norvidor.treasureonline.net.interf.HttpUtil;
import com.norvidor.treasureonline.utils.JsonHelpUtils;
import com.norvidor.treasureonline.utils.NetUtil;
import com.norvidor.treasureonline.utils.RequestParams;
import com.norvidor.treasureonline.utils.ToastUtils;
import com.taldazo.treasureonline.R;

import java.util.ArrayList;
import java.util.List;

public class ShopListFragment extends Fragment {
	
	private PullToRefreshListView listView;
	private List<Shop> list = new ArrayList<Shop>();
	private ShopListAdapter adapter = null;
	private int goods_type = 1;		// 商品分类类型
	/**
	 * Start offset sent with every request; nothing in this class changes it from 0.
	 */
	private int first = 0;
	/**
	 * Number of shops asked for; each pull-up adds 10, so the list is fetched again from the start
	 * at a larger size, such as 10, then 20, then 30.
	 */
	private int length = 10;
	/**
	 * Reused as the parse target and cleared before each parse.
	 */
	private ArrayList<ShoperInterBean> shopInterBeanList = new ArrayList<ShoperInterBean>();
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A reply that arrives after the fragment has left its activity is dropped, since
			// getResources and the toast need one.
			if(getActivity() == null) {
				return;
			}
			
			// Ends the pull spinner for any reply, success or failure.
			if(listView.isRefreshing()) {
				listView.onRefreshComplete();
			}
			
			switch (msg.what) {
			case NetMes.ERROR:		// 网络请求失败
				ToastUtils.ToastShort(getResources().getString(R.string.net_request_fail));
				break;
			case 16: 			// 获取商店信息
				shopInterBeanList.clear();
				// analysisShoper fills the bean list and returns a count, with -1 marking a failed
				// parse; on -1 the list already shown is kept.
				int count = JsonHelpUtils.analysisShoper(msg.obj.toString(), shopInterBeanList);
				if (count != -1) {
					// The field is replaced by a new list and handed to the adapter, so the item
					// click handler reads the same list the rows show.
					list = getShoperListData(shopInterBeanList);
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
				ReturnSimpleBean simpleBean = JsonHelpUtils
						.analysisSimpleBean(msg.obj.toString());
				// A return code other than "0" is shown, as a toast with the server message; a good
				// reply rebuilds the list as the first load does.
				if (!"0".equals(simpleBean.getReturnCode())) {
					ToastUtils.ToastShort(simpleBean.getReturnMsg());
				} else {
					// Reuses the same message under the list code and calls handleMessage
					// directly, so the parse path runs at once without posting again.
					msg.what = 16;
					handleMessage(msg);
				}
				break;
			default:
				break;
			}
		}
	};
	

	/**
	 * Copies each bean into a Shop in list order; an empty bean list gives an empty shop list.
	 */
	private List<Shop> getShoperListData(
			ArrayList<ShoperInterBean> shopInterBeanList) {
		List<Shop> shopList = new ArrayList<Shop>();
		for (int i = 0; i < shopInterBeanList.size(); i++) {
			String urlShImage = shopInterBeanList.get(i).getShopImage();
			String goodsName = shopInterBeanList.get(i).getShopMain();
			String shopName = shopInterBeanList.get(i).getShopName();
			String telephone = shopInterBeanList.get(i).getShopTel();
			String shopInfo = shopInterBeanList.get(i).getShopIntroduce();
			String shopId = shopInterBeanList.get(i).getShopId();
			String shopUrl = shopInterBeanList.get(i).getShopUrl();
			String shopTime = shopInterBeanList.get(i).getShopTime();
			String shopAddress = shopInterBeanList.get(i).getShopAddress();
			String data1 = shopInterBeanList.get(i).getShopTest1();
			String data2 = shopInterBeanList.get(i).getShopTest2();
			String data3 = shopInterBeanList.get(i).getShopTest3();
			String data4 = shopInterBeanList.get(i).getShopTest4();
			String data5 = shopInterBeanList.get(i).getShopTest5();
			// The constructor takes shopUrl, shopTime and shopAddress before shopId, which is not
			// the order the values are read in; keep these arguments matched to the Shop
			// constructor.
			Shop shop = new Shop(urlShImage, goodsName, shopName, telephone,
					shopInfo, shopUrl, shopTime, shopAddress, shopId,
					data1, data2, data3, data4,
					data5);
			shopList.add(shop);
		}
		return shopList;

	}
	
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws a ClassCastException if this fragment is attached to any other activity.
		ShopExpertActivity expertActivity = (ShopExpertActivity) activity;
		expertActivity.setHandler(handler);
		// Set here so that the first request, sent from onCreateView, already carries the
		// category.
		goods_type = expertActivity.getGoods_type();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_shoplist, null);
		initComp(view);
		// The adapter exists before the request goes out, so the reply's notifyDataSetChanged
		// finds it.
		adapter = new ShopListAdapter(getActivity(), list);
		listView.setAdapter(adapter);
		// The first load uses code 16, so its reply goes straight to parsing without the
		// return-code check.
		shoperRequest(16);
		return view;
	}

	private void shoperRequest(int what) {
		// When offline, a toast is shown and no reply reaches the handler, so a pull ends here.
		if (NetUtil.isNetConnected()) {
			RequestParams params = new RequestParams();
			params.put("first", String.valueOf(first));
			params.put("length", String.valueOf(length));
			params.put("goods_type", String.valueOf(goods_type));
			// The response handler posts the reply to this fragment's handler under the given what
			// code.
			HttpUtil.getInstance().sendHttpRequest(NetMes.URL_SHOP_STORE_LIST,
					params, new HttpUtil.PostJsonHttpResposceHandler(handler, what,
							"店铺-列表"));
		} else {
			ToastUtils.ToastShort("请检查您的网络");
			listView.onRefreshComplete();
		}
	}

	private void initComp(View view) {
		listView = (PullToRefreshListView) view.findViewById(R.id.fragment_shoplist_lv);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(), ShopperDetailAcitivity.class);
				intent.putExtra("shop_detail", list.get(position-1));	//传的时候要从1开始位置
				startActivity(intent);
			}
		});
		// BOTH turns on pull-down and pull-up, which call the two listener methods below.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Sends what = 4: the handler checks the return code, then rebuilds the list.
				shoperRequest(NetMes.REFRESH);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				length += 10;
				shoperRequest(NetMes.REFRESH);
			}
		});
	}
	
	private void initData() {
		list = new ArrayList<Shop>();
		adapter = new ShopListAdapter(getActivity(), list);
		listView.setAdapter(adapter);
	}
}
