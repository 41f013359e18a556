/*
 * Shows one goods category's appraisal list in a pull-to-refresh list that can be sorted by
 * default, price or time, and opens a detail screen when a row is tapped. Every load goes through
 * jianDingRequest, which passes the user id, sort, category, offset and row count to request
 * together with handler and a message code. handler parses each answer into baoBeiList, rebuilds
 * list from it and gives the result to the adapter. Resume and sort-tab clicks use the list code,
 * whose answer has its return code checked; pulls use REFRESH, which skips that check. The fields
 * chose and length carry the sort and the page size between these calls.
 */
package com.norvidor.treasureonline.main.zxjb;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norvidor.treasureonline.activity.BaseActivity;
import com.norvidor.treasureonline.adapter.ShaiBaoGoodsAdapter;
import com.norvidor.treasureonline.app.AppContext;
import com.norvidor.treasureonline.bean.BaoBeiZaiXianJianDingListBean;
import com.norvidor.treasureonline.bean.Goods;
import com.norvidor.treasureonline.bean.ReturnSimpleBean;
import com.norvidor.treasureonline.bean.UserBean;
import com.norvidor.treasureonline.config.NetMes;
import com.norvidor.treasureonline.utils.JsonHelpUtils;
import com.norvidor.treasureonline.utils.NetUtil;
import com.norvidor.treasureonline.utils.ToastUtils;
import com.taldazo.treasureonline.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线鉴宝-鉴定师入口-鉴定列表
 */
public class JianDingActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Its row positions include the pull header, so the item listener subtracts one from each
	 * position.
	 */
	private PullToRefreshListView listView;
	private List<Goods> list = new ArrayList<Goods>();
	private ShaiBaoGoodsAdapter adapter = null;
	/**
	 * Underlines under the three sort tabs; select keeps exactly one of them visible.
	 */
	private View vLineDefault, vLinePrice, vLineTime;
	private TextView tvDefault, tvPrice, tvTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The same extra gives goods_type below. A value outside 1 to 12 makes choseType return
		// null, so string concatenation gives the title "null-正在鉴定中".
		int type = getIntent().getExtras().getInt("chose");
		settitleText(choseType(type) + "-正在鉴定中");
		setContentView(R.layout.activity_jianding);

		goods_type = getIntent().getExtras().getInt("chose", 1);
		userBean = AppContext.getInstance().getLoginUser();

		initComp();
		adapter = new ShaiBaoGoodsAdapter(this, list);
		listView.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so returning from a detail screen reloads the list, in the sort
		// last chosen.
		jianDingRequest(chose, NetMes.LIST_ZAI_XIAN_JIAN_BAO_JIAN_DING_SHI, "在线鉴宝-鉴定师入口-鉴定列表-默认-正在调用");
	}

	// 加载鉴定列表
	private void jianDingRequest(int sort, int code, String callName) {
		// When no user is logged in, only a toast is shown, and any running pull is not ended
		// here.
		if (userBean != null) {
			String userid = userBean.getUserId();
			if (!TextUtils.isEmpty(userid) && NetUtil.isNetConnected()) {
				// The reply is delivered to handler with code as msg.what, and that value selects
				// the branch in handleMessage.
				request(userid, 3, sort, goods_type, first, length,
						NetMes.URL_ZAI_XIAN_JIAN_BAO_JIAN_DING_SHI_LIST, handler,
						code, callName);
			} else {
				ToastUtils.ToastShort(getResources().getString(R.string.net_check));
				// No answer will come to end a pull.
				listView.onRefreshComplete();
			}
		} else {
			ToastUtils.ToastShort(getResources().getString(R.string.user_login_no));
		}
	}

	private void initComp() {
		listView = (PullToRefreshListView) findViewById(R.id.jiadin_lv_jdlv);

		vLineDefault = findViewById(R.id.activity_jianding_v_line_by_default);
		vLinePrice = findViewById(R.id.activity_jianding_v_line_by_price);
		vLineTime = findViewById(R.id.activity_jianding_v_line_by_time);

		tvDefault = (TextView) findViewById(R.id.activity_jianding_tv_by_default);
		tvPrice = (TextView) findViewById(R.id.activity_jianding_tv_by_price);
		tvTime = (TextView) findViewById(R.id.activity_jianding_tv_by_time);

		tvDefault.setOnClickListener(this);
		tvPrice.setOnClickListener(this);
		tvTime.setOnClickListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 1 is the first data row, which is index 0 in list. All three extras are
				// read from the list field, which handler replaces on every load.
				String goods_publish_type = list.get(position-1).getData2();
				String goods_id = list.get(position-1).getData3();
				Intent intent = new Intent(JianDingActivity.this,
						InfoZaiXianNorviDorActivity.class);
				intent.putExtra("goods_publish_type", goods_publish_type);
				intent.putExtra("goods_id", goods_id);
				intent.putExtra("zhenjia", list.get(position-1).getData2());
				startActivity(intent);
			}
		});

		// BOTH enables pull-down refresh and pull-up load-more.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				refreshData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// Paging widens the window instead of moving it: first stays 0, so successive
				// pull-ups fetch rows 0 to 20, then 0 to 30, and so on. A pull-down keeps the
				// widened length.
				JianDingActivity.this.length += 10;
				refreshData();
			}

			// Repeats the sort in chose with the REFRESH code, so the answer takes handler's
			// REFRESH branch. A chose outside 1 to 3 sends no request.
			private void refreshData() {
				switch (chose) {

				case 1:
					jianDingRequest(1, NetMes.REFRESH, "在线鉴宝-鉴定师入口-鉴定列表-默认-正在调用");
					break;
				case 2:
					jianDingRequest(2, NetMes.REFRESH, "在线鉴宝-鉴定师入口-鉴定列表-按价格-正在调用");
					break;
				case 3:
					jianDingRequest(3, NetMes.REFRESH, "在线鉴宝-鉴定师入口-鉴定列表-按时间-正在调用");
					break;
				default:
					break;
				}
			}
		});
	}

	private String choseType(int type) {
		String chose = null;
		// Shifting by one lets case 0 stand for category 1, for example type 2 becomes case 1,
		// which is "和田玉".
		switch (type - 1) {
		case 0:
			chose = "翡翠";
			break;
		case 1:
			chose = "和田玉";
			break;
		case 2:
			chose = "琥珀";
			break;
		case 3:
			chose = "古玩";
			break;
		case 4:
			chose = "木珠木器";
			break;
		case 5:
			chose = "南红玛瑙";
			break;
		case 6:
			chose = "当代书画";
			break;
		case 7:
			chose = "当代瓷器";
			break;
		case 8:
			chose = "名家玉雕";
			break;
		case 9:
			chose = "钱币";
			break;
		case 10:
			chose = "邮票";
			break;
		case 11:
			chose = "其他";
			break;
		default:
			break;
		}
		// Null for any type outside 1 to 12.
		return chose;
	}

	/**
	 * 选中项目并更新数据
	 */
	@Override
	public void onClick(View v) {
		select(v.getId());
		// Sets the page size back to 10 for the loads that follow.
		this.length = 10;

	}

	// type类型(1:默认 2:按价格 3:按时间)
	private int chose = 1;// 选中项：默认
	private int goods_type = 1;// 商品类型1:翡翠 2:和田玉 ...
	/**
	 * Nothing in this class changes first, so every request starts at row 0.
	 */
	private int first = 0;// 偏移量
	private int length = 10;// 加载行数

	/**
	 * Filled by the JSON parser and then turned into list for the adapter.
	 */
	private ArrayList<BaoBeiZaiXianJianDingListBean> baoBeiList = new ArrayList<BaoBeiZaiXianJianDingListBean>();
	/**
	 * The handler is created on the main thread, so its callbacks may touch views directly.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A pull is ended first, for every message code, so the indicator never stays
			// spinning.
			if (listView.isRefreshing()) {
				listView.onRefreshComplete();
			}
			int count;
			switch (msg.what) {
			case NetMes.LIST_ZAI_XIAN_JIAN_BAO_JIAN_DING_SHI:
				ReturnSimpleBean bean = JsonHelpUtils.analysisSimpleBean(msg.obj
						.toString());
				// A return code of "0" means success. "1" shows the server message in a dialog
				// whose button closes the screen. Any other code only shows a toast.
				if("0".equals(bean.getReturnCode())){
					// A count of -1 marks a failed parse; in that case list and the adapter keep
					// their previous rows.
					count = JsonHelpUtils.analysisBaoBeiListZaiXianNorviDor(msg.obj
							.toString(), baoBeiList, true);
					if (count != -1) {
						list = getShaiBaoListDataZaiXianNorviDor(baoBeiList, true);
						// list now points to the rebuilt data, so that reference is handed to the
						// adapter, and the row click listener reads the same field.
						adapter.notifyDataSetChanged(list);
						if (list.size() == 0) {
							System.out.println("在线鉴宝-鉴定师入口-鉴定列表数据为空");
						} else {
							System.out.println("count=" + count);
						}
					} else {
						System.out.println("count return " + count);
					}
				}else if("1".equals(bean.getReturnCode())){
					View view = View.inflate(JianDingActivity.this, R.layout.lay_alertdialog, null);
					TextView tv = (TextView) view.findViewById(R.id.lay_alertlog_tv);
					tv.setText(bean.getReturnMsg());
					new AlertDialog.Builder(JianDingActivity.this).setView(view)
							.setPositiveButton("确定",new DialogInterface.OnClickListener() {
				                                @Override
				                                public void onClick(DialogInterface dialog, int which) {
								  finish();
							   }
						}).create().show();
				}else{
					ToastUtils.ToastShort("出现错误："+bean.getReturnMsg());
				}
				break;
			// Pull answers are parsed without first checking a return code.
			case NetMes.REFRESH:
				count = JsonHelpUtils.analysisBaoBeiListZaiXianNorviDor(msg.obj
						.toString(), baoBeiList, true);
				if (count != -1) {
					list = getShaiBaoListDataZaiXianNorviDor(baoBeiList, true);
					adapter.notifyDataSetChanged(list);
					if (list.size() == 0) {
						System.out.println("在线鉴宝-鉴定师入口-鉴定列表数据为空");
					} else {
						System.out.println("count=" + count);
					}
				} else {
					System.out.println("count return " + count);
				}
				// Ends the pull even when the check at the top of the handler did not.
				listView.onRefreshComplete();
				break;
			// Failed pulls only stop the indicator, and the rows on screen stay as they were.
			case NetMes.REFRESH_FAIL:
				listView.onRefreshComplete();
				break;
			default:
				break;
			}
		}
	};
	private UserBean userBean = null;

	/**
	 * 设置选中项的下划线并请求数据
	 * 
	 * @param id
	 */
	private void select(int id) {
		// The chosen sort is stored in chose before the request goes out, so later pulls and
		// resumes use the same sort.
		switch (id) {
		case R.id.activity_jianding_tv_by_default:
			chose = 1;
			jianDingRequest(1, NetMes.LIST_ZAI_XIAN_JIAN_BAO_JIAN_DING_SHI, "在线鉴宝-鉴定师入口-鉴定列表-默认-正在调用");
			vLineDefault.setVisibility(View.VISIBLE);
			vLinePrice.setVisibility(View.INVISIBLE);
			vLineTime.setVisibility(View.INVISIBLE);
			break;
		case R.id.activity_jianding_tv_by_price:
			chose = 2;
			jianDingRequest(2, NetMes.LIST_ZAI_XIAN_JIAN_BAO_JIAN_DING_SHI, "在线鉴宝-鉴定师入口-鉴定列表-按价格-正在调用");
			vLineDefault.setVisibility(View.INVISIBLE);
			vLinePrice.setVisibility(View.VISIBLE);
			vLineTime.setVisibility(View.INVISIBLE);
			break;
		case R.id.activity_jianding_tv_by_time:
			chose = 3;
			jianDingRequest(3, NetMes.LIST_ZAI_XIAN_JIAN_BAO_JIAN_DING_SHI, "在线鉴宝-鉴定师入口-鉴定列表-按时间-正在调用");
			vLineDefault.setVisibility(View.INVISIBLE);
			vLinePrice.setVisibility(View.INVISIBLE);
			vLineTime.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
}
