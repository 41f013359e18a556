/*
 * Drives the home-screen list, a pull-to-refresh list whose first three rows are fixed sections of
 * layout types 0, 1 and 2, followed by goods rows of type 3 that each wrap a Treasure. A pull from
 * the top sends a request through HttpUtil, and its reply goes to the MainActivity handler; change
 * then rebuilds the rows from banner and goods lists. A pull from the bottom posts for five more
 * goods and appends them. The same row list is shared by the adapter, the click handler and a
 * broadcast receiver that rewrites one row's sale price.
 */
package com.norvidor.treasureonline.main.shouye;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norvidor.treasureonline.activity.MainActivity;
import com.norvidor.treasureonline.adapter.FragShouYeAdapter;
import com.norvidor.treasureonline.bean.Cache;
import com.norvidor.treasureonline.bean.HomeComImage;
import com.norvidor.treasureonline.bean.HomeCommodity;
import com.norvidor.treasureonline.bean.HomePicture;
import com.norvidor.treasureonline.bean.LayoutData;
import com.norvidor.treasureonline.bean.LayoutMessage;
import com.norvidor.treasureonline.bean.Notify;
import com.norvidor.treasureonline.bean.Treasure;
import com.norvidor.treasureonline.config.BroadcastAction;
import com.norvidor.treasureonline.config.NetMes;
import com.norvidor.treasureonline.main.sbt.ShaiBaoTreasureInfoActivity;
import com.norvidor.treasureonline.net.interf.HttpUtil;
import com.norvidor.treasureonline.utils.NetUtil;
import com.norvidor.treasureonline.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.taldazo.treasureonline.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShouYeFragment extends Fragment implements AdapterView.OnItemClickListener{

    private PullToRefreshListView listView;
    /**
     * Backing rows shared with the adapter by reference, so edits show once the adapter is
     * notified. Indices 0 to 2 are section rows with null data, and goods rows start at index 3.
     */
    private List<LayoutMessage> list=new LinkedList<LayoutMessage>();
    private FragShouYeAdapter mainAdapter;
	/**
	 * Last first value sent for loading more. At -1 the next pull-up sends 0; each pull-up adds
	 * one, and a refused, empty or failed reply takes it back.
	 */
	public int currentPage=-1;
    private HttpUtils httpUtils;
    private ShouYeBrocast shouYeBrocast;
    public PullToRefreshListView getListView() {
		return listView;
	}
    
    public FragShouYeAdapter getMainAdapter() {
		return mainAdapter;
	}


	/**
	 * Returns the live row list itself, so callers see and can alter the very rows the adapter
	 * shows.
	 */
	public List<LayoutMessage> getList() {
		return list;
	}



	/**
	 * Public entry for new home data; the rows are rebuilt by changeData, but the adapter is not
	 * notified here.
	 */
	public void change(ArrayList<HomePicture> photoList,ArrayList<HomeCommodity> baoBeiList,Notify notify){
    	changeData(photoList,baoBeiList,notify);
    }
    
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View shouYeFragmentView = inflater.inflate(R.layout.fragment_shouye, null);
        // 动态注册广播接受者
        shouYeBrocast = new ShouYeBrocast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastAction.SHOU_YE);
        // The receiver is removed again in onDestroy.
        getActivity().registerReceiver(shouYeBrocast, intentFilter);
        initComp(shouYeFragmentView);
        httpUtils=new HttpUtils();
        // The adapter holds the same list object and starts with an empty Notify until a load-more
        // passes MainActivity's notify.
        mainAdapter=new FragShouYeAdapter(getActivity(),list,new Notify());
        listView.setAdapter(mainAdapter);
        // BOTH enables pulls at the top and the bottom, and onRefresh tells them apart with
        // isHeaderShown.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        initData();
        return shouYeFragmentView;
    }
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		mainAdapter.stop();
		// 取消广播接收者的注册
		if(shouYeBrocast != null){
			this.getActivity().unregisterReceiver(shouYeBrocast);
		}
	}
   private void initData()
   {
	   	//图片轮播缓存数据
		Cache.ads=new ArrayList<HomePicture>();
		// Three placeholder banner entries, all pointing to one drawable, fill Cache.ads until
		// changeData replaces it.
		String[] urlImage= { "drawable://" + R.drawable.icon_back_banner,
				"drawable://" + R.drawable.icon_back_banner,
				"drawable://" + R.drawable.icon_back_banner}; 
		//假数据
		for(int i=0;i<3;i++)
		{
			HomePicture homePicture=new HomePicture("", urlImage[i], "","");
			Cache.ads.add(homePicture);
		}
		LayoutMessage layoutMessage=null;
		// Each index maps to the same layout type, so this adds rows 0, 1 and 2 in order. Any
		// other index would add the previous object again. A view built again starts afresh.
		list.clear();
		for(int i=0;i<3;i++)
     	{
     		switch (i) {
			case 0:layoutMessage=new LayoutMessage(0, null);break;
			case 1:layoutMessage=new LayoutMessage(1, null);break;
			case 2:layoutMessage=new LayoutMessage(2, null);break;
			default:
				break;
			}
     		list.add(layoutMessage);
     	}
	    listView.setAdapter(mainAdapter);
   }
   
	private void changeData(ArrayList<HomePicture> photoList,ArrayList<HomeCommodity> baoBeiList,Notify notify) {
		// Cache.ads takes the new banners even when the list is empty, while the rows are only
		// rebuilt if there is at least one banner.
		Cache.ads=photoList;
		if(photoList.size()!=0){
			list.clear();
			LayoutMessage layoutMessage=null;
			// Three section rows come first, so the loop runs goods count plus three times and the
			// goods index is i minus 3. With two goods, i runs from 0 to 4 and rows 3 and 4 wrap
			// goods 0 and 1, five rows in all.
			for(int i=0;i<baoBeiList.size()+3;i++)
	     	{
	     		switch (i) {
				case 0:layoutMessage=new LayoutMessage(0, null);break;
				case 1:layoutMessage=new LayoutMessage(1, null);break;
				case 2:layoutMessage=new LayoutMessage(2, null);break;
				default: 
					Treasure treasure = new Treasure(baoBeiList.get(i - 3).getUser_image(),
						baoBeiList.get(i - 3).getUser_realname(), baoBeiList.get(i - 3).getGoods_price(), baoBeiList.get(i - 3).getGoods_true_count(),
						baoBeiList.get(i - 3).getGoods_false_count(),baoBeiList.get(i - 3).getGoods_assess_price(), null, null, null, null, baoBeiList.get(i - 3).getGoods_pulish_type(), baoBeiList.get(i - 3).getGoods_id(),baoBeiList.get(i - 3).getImages_url());
					//存入商品类型
					treasure.setGoods_type(baoBeiList.get(i-3).getGoods_type());
				    LayoutData layoutData1=new LayoutData(treasure);
				    layoutMessage=new LayoutMessage(3,layoutData1);
					break;
				}
		     		list.add(layoutMessage);
		     	}
			// The notify text is cached only together with a rebuild.
			Cache.notify=notify.getNotify();
		}else{
			System.out.println("change:图片数据为空");
		}
	}
    /** 
     * 初始化组件
     */
   private void initComp(View fragmentView) {
        listView = (PullToRefreshListView) fragmentView.findViewById(R.id.activity_main_lv);
       
       	listView.setOnItemClickListener(this);
        // Set a listener to be invoked when the list should be refreshed.
                listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                @Override
                public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                	//判断顶部还是底部
                	if(refreshView.isHeaderShown())
                	{
	                  //判断是否存在网络
	      			if(NetUtil.isNetConnected()){
	      			// The reply is not handled here; it reaches MainActivity's handler tagged with
	      			// the REFRESH code.
	      			HttpUtil.getInstance().sendHttpRequest(
	      					NetMes.URL_SHOUYE, null, new HttpUtil.PostJsonHttpResposceHandler(
	      							((MainActivity)getActivity()).handler, NetMes.REFRESH,"首页-下拉刷新"));
	      					// The offset is reset right after sending, so the next pull-up asks
	      					// again from 0.
	      					currentPage=-1;
	      			}else{
	      				ToastUtils.ToastShort("请检查您的网络");
	                    // Without this the refresh header would stay shown when there is no
	                    // network.
	                    listView.onRefreshComplete();
	      			}
                	}else
                	{
                		RequestParams params = new RequestParams();
                		// 每次加载五条数据
                		currentPage++;
                		Log.i("当前页数", currentPage+"");
                		// After a pull-down reset, the first pull-up sends first 0 and the next
                		// sends first 1.
                		params.addBodyParameter("first", currentPage+"");
                		params.addBodyParameter("length", "5");
                		   httpUtils.send(HttpRequest.HttpMethod.POST,
                	        			NetMes.URL_SHOUYE_AND_MORE, params, new RequestCallBack<String>() {
                	    					@Override
                	    					public void onSuccess(ResponseInfo<String> responseInfo) {
                	    						Log.i("首页加载更多", responseInfo.result);
                	    						ArrayList<HomeCommodity> baoBeiList=new ArrayList<HomeCommodity>();
                	    						try {
                	    							JSONObject jsonObject=new JSONObject(responseInfo.result);
                	    							// Only returnCode "0" counts as success.
                	    							String returnCode=jsonObject.getString("returnCode");
                	    							//请求成功 
                	    							if(returnCode.equals("0")){
                	    								//返回的商品数组
                	    								JSONArray jsonBaoBeiArray=jsonObject.getJSONArray("returnVal");
                	    								if(jsonBaoBeiArray.length()>0){
                	    									for(int i=0;i<jsonBaoBeiArray.length();i++)
                	    									{
                	    										//读取返回的商品
                	    										JSONObject item=jsonBaoBeiArray.getJSONObject(i);
                	    										ArrayList<HomeComImage> imageList=new ArrayList<HomeComImage>();
                	    										// Each goods item must carry a goods_images array of
                	    										// strings, and each string becomes the third
                	    										// argument of a HomeComImage.
                	    										JSONArray imageArray=item.getJSONArray("goods_images");
                	    										for(int j=0;j<imageArray.length();j++)
                	    										{
                	    											String imageItem=imageArray.getString(j);
                	    											imageList.add(new HomeComImage(null, null, imageItem, null, null));
                	    										}
                	    										HomeCommodity homeCommodity =new HomeCommodity(item.getString("goods_id"),
                	    												item.getString("user_image"), item.getString("user_realname"),
                	    												item.getString("goods_name"),
                	    												item.getString("goods_true_count"), item.getString("goods_false_count"),
                	    												item.getString("goods_assess_price"), item.getString("goods_price"), item.getString("goods_detail")
                	    												,item.getString("goods_publish_type"), item.getString("goods_assess_result"), imageList);
                	    										homeCommodity.setGoods_type(item.getString("goods_type"));
                	    										baoBeiList.add(homeCommodity);
                	    										// baoBeiList starts empty for this reply and gains
                	    										// one item per pass, so get(i) is the item just
                	    										// added.
                	    										Treasure treasure = new Treasure(baoBeiList.get(i).getUser_image(),
                	    												baoBeiList.get(i).getUser_realname(), baoBeiList.get(i).getGoods_price(),
                	    												baoBeiList.get(i).getGoods_true_count(),
                	    												baoBeiList.get(i).getGoods_false_count(),baoBeiList.get(i).getGoods_assess_price(), null, null, null, null, baoBeiList.get(i).getGoods_pulish_type(), baoBeiList.get(i).getGoods_id(),baoBeiList.get(i).getImages_url());
                	    										treasure.setGoods_type(baoBeiList.get(i).getGoods_type());
                	    										LayoutData layoutData=new LayoutData(treasure);
                	    										LayoutMessage layoutMessage=new LayoutMessage(3, layoutData);
                	    										// New goods rows go after the existing rows, so a
                	    										// pull-up never touches the section rows.
                	    										list.add(layoutMessage);
                	    									}
                	    									//加载完成
                 	    									mainAdapter.notifyDataSetChanged(list, ((MainActivity)getActivity()).notify);
                	    									//刷新完成
                        									listView.onRefreshComplete();
                	    								}else{
                	    									// An empty page means there is nothing more to load,
                	    									// and stepping back keeps the next pull-up on the
                	    									// same first value.
                	    									currentPage--;
                        									ToastUtils.ToastShort("没有更多了..");
                        									listView.onRefreshComplete();
                	    								}
                	    							}else{
                	    								// A refused page is asked for again next time.
                	    								currentPage--;
                	    								listView.onRefreshComplete();
                	    							}
                	    						} catch (JSONException e) {
                	    							e.printStackTrace();
                	    						}
                	    					}
                	    					@Override
                	    					public void onFailure(HttpException error, String msg) {
                	    						// The failure message from xUtils is appended to the
                	    						// toast text.
                	    						Toast.makeText(getActivity(), "加载失败，请查看网络"+msg, Toast.LENGTH_SHORT).show();
												  currentPage--;
												  listView.onRefreshComplete();
                	    					}
                	    					});
                		
                		
                	}
                }

      });
   }
	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int rowPosition, long id) {
		
		// Row positions run one higher than list indices, so row 1 shows list item 0, and the
		// shift is taken before any lookup.
		int position=rowPosition-1;
		switch(position)
		{
		case 0:
			break;
		case 1:
			break;
		case 2:
			break;
		// Indices 0 to 2 are section rows with no Treasure, so only goods rows from index 3 open a
		// screen.
		default:
			//拿到该元素的发布类型，商品ID
			String goods_publish_type=list.get(position).getData().getTreasure().getData2();
			String goods_id = list.get(position).getData().getTreasure().getData3();
			if (NetUtil.isNetConnected()) {// 有网络的情况
				Intent intent;
				// The publish type is compared with a string resource, and any other value, null
				// included, goes to the info list.
				if (getResources().getString(
						R.string.publish_type_shai_bao_tai).equals(
								goods_publish_type)) {// 是晒宝台,就跳转去晒宝详情界面
					intent = new Intent(getActivity(),
							ShaiBaoTreasureInfoActivity.class);
					intent.putExtra("goods_id", goods_id);
				} else {// 否则，跳转去信息列表组件
					intent = new Intent(getActivity(),
							InfoListActivity.class);
					intent.putExtra("goods_id", goods_id);
					// The list index is passed on, and ShouYeBrocast reads a position extra as an
					// index into this same list.
					intent.putExtra("position", position);
				}
				startActivity(intent);
			} else {
				Toast.makeText(getActivity(), "请检查您的网络",
						Toast.LENGTH_LONG).show();
			}
		}
	}
	
	/**
	 * Updates one goods row's sale price from a SHOU_YE broadcast that carries position and
	 * currentPrice extras.
	 */
	public class ShouYeBrocast extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// 接受广播，直接改变数据模型中的价格
			int position = intent.getIntExtra("position", 0);
			String currentPrice = intent.getStringExtra("currentPrice");
			// Out-of-range positions are dropped, and a missing extra gives 0, which lands on a
			// section row.
			if (position < 0 || position >= list.size()) {
				return;
			}
			LayoutMessage layoutMessage = list.get(position);
			// Section rows hold null data, so a position from 0 to 2 stops here with no change.
			if (layoutMessage == null || layoutMessage.getData() == null
					|| layoutMessage.getData().getTreasure() == null) {
				return;
			}
			layoutMessage.getData().getTreasure().setSalePrice(currentPrice);
			mainAdapter.notifyDataSetChanged();
		} 
		
	}
}
