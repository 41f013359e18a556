/*
 * Runs one of three searches (goods, shops or appraisers), picked by the integer "searchType"
 * extra of the launching intent, and shows the results in a single ListView. onCreate reads the
 * type, init binds that type's adapter and hint, and the search button stores the typed text in
 * goods_name and calls the matching request method. Goods results reach the screen through the
 * Handler, which also closes the loading dialog. Shop and appraiser results are written straight
 * into their lists inside the xUtils callbacks. Tapping a row opens a detail screen for goods or
 * shops; appraiser rows do nothing.
 */
package com.norvidor.treasureonline.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norvidor.treasureonline.adapter.ExpertListAdapter;
import com.norvidor.treasureonline.adapter.SearchBaoBeiAdapter;
import com.norvidor.treasureonline.adapter.ShopListAdapter;
import com.norvidor.treasureonline.bean.Expert;
import com.norvidor.treasureonline.bean.ExpertInterBean;
import com.norvidor.treasureonline.bean.HomeCommodity;
import com.norvidor.treasureonline.bean.Shop;
import com.norvidor.treasureonline.bean.ShoperInterBean;
import com.norvidor.treasureonline.config.MyConfig;
import com.norvidor.treasureonline.config.NetMes;
import com.norvidor.treasureonline.main.jlt.JianLouInfoActivity;
import com.norvidor.treasureonline.main.sbt.ShaiBaoTreasureInfoActivity;
import com.norvidor.treasureonline.main.shouye.ShopperDetailAcitivity;
import com.norvidor.treasureonline.net.interf.HttpCallbackListener;
import com.norvidor.treasureonline.net.interf.HttpUtil;
import com.norvidor.treasureonline.utils.JsonHelpUtils;
import com.norvidor.treasureonline.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.taldazo.treasureonline.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchBaoBeiActivity extends BaseActivity implements
		TextWatcher {

	/**
	 * Backs SearchBaoBeiAdapter and the goods branch of the item click. The goods callback clears
	 * it and refills it before it posts SUCCESS.
	 */
	private ArrayList<HomeCommodity> baobeilist = new ArrayList<HomeCommodity>();// 数据集合
	private SearchBaoBeiAdapter searchBaoBeiAdapter;
	/**
	 * Sent as the "first" offset of the goods search. Nothing in this class assigns it, so every
	 * goods search starts at 0.
	 */
	private int first = 0;
	/**
	 * 0 means goods, 1 shops and 2 appraisers. It is -1 when the intent lacks the extra; then no
	 * adapter is bound and the search button does nothing.
	 */
	private int searchType;
	
	private ListView baobeiLV;
	private EditText sousuoET;
	private TextView sousuoTV;
	
	/**
	 * Codes that the goods request callback posts to the handler. FAIL also carries the server
	 * message in obj.
	 */
	private static final int SUCCESS = 10001;
	private static final int FAIL = 10002;
	private static final int ERRO = 10003;
	
	/**
	 * Used only for the shop and appraiser searches; the goods search goes through HttpUtil
	 * instead.
	 */
	private HttpUtils httpUtils;
	/**
	 * Holds the last submitted query for all three search types, not only goods names.
	 */
	private String goods_name;
	
	private List<Shop> shops = new ArrayList<Shop>();
	private ShopListAdapter shopAdapter;	//商户搜索适配器
	private List<Expert> experts = new ArrayList<Expert>();
	private ExpertListAdapter expertAdapter;	//鉴定师列表
	//处理宝贝搜索请求的结果
	private Handler handler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Runs for every message, which closes the dialog that initBaoBeiList opened, whatever
			// the outcome.
			closeDialog();
			switch(msg.what){
			case SUCCESS:
				// The list was already refilled in the request callback, so only a refresh is
				// needed here.
				searchBaoBeiAdapter.notifyDataSetChanged();
				break;
			case FAIL:
				ToastUtils.ToastShort(msg.obj.toString());
				break;
			case ERRO:
				ToastUtils.ToastShort("网络错误");
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		settitleText("搜索");
		setContentView(R.layout.activity_searchbaobei);
		searchType = getIntent().getIntExtra("searchType", -1);
		httpUtils = new HttpUtils();
		// A pool size of 1 makes shop and appraiser requests run one at a time, in the order they
		// were sent.
		httpUtils.configRequestThreadPoolSize(1);
		init();
		click();
	}

	
	private void init() {
		baobeiLV = (ListView) findViewById(R.id.searchbaobei_lv);
		sousuoET = (EditText) findViewById(R.id.searchbaobei_et_sousuo);
		sousuoTV = (TextView) findViewById(R.id.searchbaobei_tv_sousuo);
		sousuoET.addTextChangedListener(this);
		// All three adapters share one ListView, and only the adapter for this type is created.
		// The others stay null, so each request method may only run for its own type; click()
		// keeps that by switching on the same value.
		switch(searchType){
		case 0:
			sousuoET.setHint("请输入宝贝名称");
			searchBaoBeiAdapter = new SearchBaoBeiAdapter(
					SearchBaoBeiActivity.this, baobeilist);
			baobeiLV.setAdapter(searchBaoBeiAdapter);
			break;
		case 1:
			sousuoET.setHint("请输入商铺名称");
			shopAdapter = new ShopListAdapter(SearchBaoBeiActivity.this,shops);
			baobeiLV.setAdapter(shopAdapter);
			break;
		case 2:
			sousuoET.setHint("请输入鉴定师名字");
			expertAdapter = new ExpertListAdapter(SearchBaoBeiActivity.this, experts);
			baobeiLV.setAdapter(expertAdapter);
			break;
		}
		
	}

	private void click() {
		sousuoTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// isEmpty does not trim, so a query of only spaces, such as " ", passes and is
				// sent.
				if(sousuoET.getText().toString().isEmpty()){
					ToastUtils.ToastShort("请输入要搜索的内容");
				}else{
					goods_name = sousuoET.getText().toString();
					switch(searchType){
					case 0:
						initBaoBeiList();
						break;
					case 1:
						initShopList();
						break;
					case 2:
						initJDSList();
						break;
					}
				}
			}
		});
		
		baobeiLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes the list behind the adapter that init bound for this
				// searchType.
				switch(searchType){
				case 0:
					Intent intent;
					// A goods item whose publish type equals the resource string opens the ShaiBao
					// detail screen. Any other value, null included, opens the JianLou detail
					// screen; both receive only goods_id.
					if (getResources().getString(R.string.publish_type_shai_bao_tai)
							.equals(baobeilist.get(position).getGoods_pulish_type())) {
						// 晒宝台
						intent = new Intent(SearchBaoBeiActivity.this,
								ShaiBaoTreasureInfoActivity.class);// 宝贝详情
						intent.putExtra("goods_id", baobeilist.get(position).getGoods_id());
					} else {
						// 鉴楼台
						intent = new Intent(SearchBaoBeiActivity.this,
								JianLouInfoActivity.class);
						intent.putExtra("goods_id", baobeilist.get(position).getGoods_id());
					}
					startActivity(intent);
					break;
				case 1:
					Intent shopIntent = new Intent(SearchBaoBeiActivity.this,ShopperDetailAcitivity.class);
					// Passes the whole Shop object as a Serializable extra rather than just its
					// id.
					shopIntent.putExtra("shop_detail", (Serializable)shops.get(position));
					startActivity(shopIntent);
					break;
				case 2:
					
					break;
				}
			}
		});
	}

	
	/** 
	 * 搜索鉴定师
	 */
	protected void initJDSList() {
		// The query is sent with offset 0 and length 2000, so all matches come back in one request
		// with no paging.
		RequestParams params = new RequestParams();
		params.addBodyParameter("identify_name", goods_name);
		params.addBodyParameter("first", "0");
		params.addBodyParameter("length", "2000");
		httpUtils.send(HttpRequest.HttpMethod.POST, NetMes.URL_SOU_SUO_JSD, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.i("搜索鉴定师返回", responseInfo.result);
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(responseInfo.result);
							// returnCode "0" marks success. The body is parsed again inside
							// analysisJianDingShi.
							if (jsonObject.getString("returnCode").equals("0")) {
								List<Expert> data = analysisJianDingShi(responseInfo.result);
								// An empty result leaves the previous list on screen and only
								// shows a toast.
								if (data.size() > 0) {
									experts.clear();
									experts.addAll(data);
									expertAdapter.notifyDataSetChanged();
								}
								else{
									ToastUtils.ToastShort("没有更多了");
								}
							} else {
								ToastUtils.ToastShort(jsonObject.getString("returnMsg"));
							} 
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * 解析鉴定师
	 */
	public List<Expert> analysisJianDingShi(String jsonString) {
		// Returns an empty list when returnCode is not "0" or any JSONException occurs. getString
		// throws if any of the thirteen keys is missing, so one incomplete entry discards the
		// whole array.
		ArrayList<ExpertInterBean> arrayList;
		arrayList = new ArrayList<ExpertInterBean>();
		List<Expert> listData = new ArrayList<Expert>();

		try {
			JSONObject jsonObject = new JSONObject(jsonString);

			if (jsonObject.getString("returnCode").equals("0")) {

				JSONArray jsonA = jsonObject.getJSONArray("returnVal");

				for (int i = 0; i < jsonA.length(); i++) {
					JSONObject jsonOb = jsonA.getJSONObject(i);
					arrayList.add(new ExpertInterBean(jsonOb
							.getString("identifyId"), jsonOb
							.getString("identifyName"), jsonOb
							.getString("identifyTel"), jsonOb
							.getString("idenfityAddress"), jsonOb
							.getString("identifyCode"), jsonOb
							.getString("identifyIntroduce"), jsonOb
							.getString("identifyRegisteTime"), jsonOb
							.getString("identifyStatus"), jsonOb
							.getString("identifyPrice"), jsonOb
							.getString("identifyLevel"), jsonOb
							.getString("identifyImage"), jsonOb
							.getString("identifyTest2"), jsonOb
							.getString("identifyTest3")));
				}

				listData = getJDSListData(arrayList);

				return listData;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Log.i(MyConfig.LOG_JSON_EXCEPTION,
					"json run exception:\nmethod:analysisWoDeShaiBaoJianLouList\n"
							+ e.toString());
		}
		return listData;
	}

	/**
	 * 解析鉴定师
	 */
	private List<Expert> getJDSListData(ArrayList<ExpertInterBean> array) {
		// Maps each bean to an Expert and keeps eight of its fields. Tel, code and id become
		// data1, data2 and data3, in that order.
		List<Expert> list = new ArrayList<Expert>();
		Expert e;
		for (int i = 0; i < array.size(); i++) {

			
			String urlImg = array.get(i).getIdentifyImage();
			String userName = array.get(i).getIdentifyName();
			String fee = array.get(i).getIdentifyPrice();// 价钱
			String userInfo = array.get(i).getIdentifyIntroduce();
			String userLevel = array.get(i).getIdentifyLevel();
			String data1 = array.get(i).getIdentifyTel();
			String data2 = array.get(i).getIdentifyCode();
			String data3 = array.get(i).getIdentifyId();

			e = new Expert(urlImg, userName, fee, userInfo, userLevel, data1, data2, data3);
			list.add(e);

		}
		return list;
	}
	
	/** 
	 * 搜索商铺
	 */
	protected void initShopList() {
		// Same request shape as the appraiser search, with "shop_name" as the query key and a
		// different URL.
		RequestParams params = new RequestParams();
		params.addBodyParameter("shop_name", goods_name);
		params.addBodyParameter("first", "0");
		params.addBodyParameter("length", "2000");
		httpUtils.send(HttpRequest.HttpMethod.POST, NetMes.URL_SOU_SUO_SHOP, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.i("搜索商铺返回", responseInfo.result);
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(responseInfo.result);
							if (jsonObject.getString("returnCode").equals("0")) {
								List<Shop> data = analysisShoper(responseInfo.result);
								// As in the appraiser search, an empty result keeps the old rows
								// and shows a toast.
								if (data.size() > 0) {
									shops.clear();
									shops.addAll(data);
									shopAdapter.notifyDataSetChanged();
								}
								else{
									ToastUtils.ToastShort("没有更多了");
								}
							} else {
								ToastUtils.ToastShort(jsonObject.getString("returnMsg"));
							} 
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * 解析商铺搜索结果
	 */
	public List<Shop> analysisShoper(String jsonString) {
		// Fails the same way as analysisJianDingShi: a non-"0" code or any missing key among the
		// fourteen read gives an empty list.
		ArrayList<ShoperInterBean> arrayList;
		arrayList = new ArrayList<ShoperInterBean>();
		List<Shop> listData = new ArrayList<Shop>();

		try {
			JSONObject jsonObject = new JSONObject(jsonString);

			if (jsonObject.getString("returnCode").equals("0")) {

				JSONArray jsonArray = jsonObject.getJSONArray("returnVal");

				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonOb = jsonArray.getJSONObject(i);
					arrayList.add(new ShoperInterBean(jsonOb
							.getString("shopId"), jsonOb
							.getString("shopName"), jsonOb
							.getString("shopMain"), jsonOb
							.getString("shopTime"), jsonOb
							.getString("shopAddress"), jsonOb
							.getString("shopImage"), jsonOb
							.getString("shopTel"), jsonOb
							.getString("shopUrl"), jsonOb
							.getString("shopIntroduce"), jsonOb
							.getString("shopTest1"), jsonOb
							.getString("shopTest2"), jsonOb
							.getString("shopTest3"), jsonOb
							.getString("shopTest4"), jsonOb
							.getString("shopTest5")));
				}
				listData = getShoperListData(arrayList);
				return listData;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Log.i(MyConfig.LOG_JSON_EXCEPTION,"json run exception:\nmethod:analysisWoDeShaiBaoJianLouList\n"+ e.toString());
		}
		return listData;
	}

	/**
	 * 将商铺解析结果转换为列表数据
	 */
	private List<Shop> getShoperListData(
			ArrayList<ShoperInterBean> array) {
		// The Shop constructor takes a different order from the reads here; for example, shopId is
		// passed ninth, after shopAddress.
		List<Shop> list = new ArrayList<Shop>();
		Shop s;
		for (int i = 0; i < array.size(); i++) {

			String urlShImage = array.get(i).getShopImage();
			String goodsName = array.get(i).getShopMain(); // 商铺主营
			String shopName = array.get(i).getShopName();
			String telephone = array.get(i).getShopTel();
			String shopInfo = array.get(i).getShopIntroduce(); // 商铺介绍
			String shopId = array.get(i).getShopId();
			String shopUrl = array.get(i).getShopUrl();
			String shopTime = array.get(i).getShopTime();
			String shopAddress = array.get(i).getShopAddress();
			String data1 = array.get(i).getShopTest1();
			String data2 = array.get(i).getShopTest2();
			String data3 = array.get(i).getShopTest3();
			String data4 = array.get(i).getShopTest4();
			String data5 = array.get(i).getShopTest5();

			s = new Shop(urlShImage, goodsName, shopName, telephone, shopInfo, shopUrl, shopTime, shopAddress, shopId
					, data1, data2, data3, data4, data5);
			list.add(s);

		}
		return list;
	}

	/** 初始化宝贝数据 */
	private void initBaoBeiList() {
		
		// The project's own RequestParams class, which HttpUtil expects; it is not the xUtils
		// class used by the other two searches.
		com.norvidor.treasureonline.utils.RequestParams params = new com.norvidor.treasureonline.utils.RequestParams();
		params.put("goods_name", goods_name);
		params.put("first", first+"");
		params.put("length", "2000");
		// The dialog is closed in the handler. Each branch of the callback below posts exactly one
		// message, so success, a server failure, a parse error and a network error all dismiss it.
		showDialog();
		HttpUtil.httpUrlConnection(NetMes.URL_SEARCHGOODS, params, new HttpCallbackListener() {
			
			@Override
			public void onFinish(String result) {
				try {
					System.out.println(result);
					JSONObject json = new JSONObject(result);
					if (json.getString("returnCode").equals("0")) {
						// Clearing first matters because analysisSearch fills the list passed to
						// it, which would otherwise mix old and new results.
						baobeilist.clear();
						JsonHelpUtils.analysisSearch(result, baobeilist);
						// The callback posts to the handler rather than calling the adapter
						// directly; handleMessage then does the refresh.
						Message msg = new Message();
						msg.what = SUCCESS;
						handler.sendMessage(msg);
					} else {
						Message msg = new Message();
						msg.what = FAIL;
						msg.obj = json.getString("returnMsg");
						handler.sendMessage(msg);
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
					Message msg = new Message();
					msg.what = ERRO;
					handler.sendMessage(msg);
				}
				
			}
			
			@Override
			public void onError(Exception e) {
				Message msg = new Message();
				msg.what = ERRO;
				handler.sendMessage(msg);
			}
		});

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	/**
	 * Runs after each edit to the search box, but every branch is empty, so results change only
	 * when the search button is pressed.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		switch(searchType){
		case 0:
			break;
		case 1:
			
			break;
		case 2:
			
			break;	
		}
	}
}
