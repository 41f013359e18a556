/*
 * Lists the goods of one type, chosen by the goods_type extra, in one of three sort orders, and
 * reloads them from the server. Every load goes through shaiBaoRequest, which passes the sort,
 * type, row window (first, length) and a reply code to the inherited request call. The handler
 * then parses the reply into baoBeiList, rebuilds list and hands it to the adapter. The sort tabs,
 * pull-down and pull-up all share the way and length fields, so a pull repeats the last chosen
 * sort. Tapping a row opens the detail screen with that row's data3 value as goods_id.
 */
package com.norvidor.treasureonline.main.sbt;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norvidor.treasureonline.activity.BaseActivity;
import com.norvidor.treasureonline.adapter.ShaiBaoGoodsAdapter;
import com.norvidor.treasureonline.bean.BaoBeiListBean;
import com.norvidor.treasureonline.bean.Goods;
import com.norvidor.treasureonline.config.MyConfig;
import com.norvidor.treasureonline.config.NetMes;
import com.norvidor.treasureonline.utils.JsonHelpUtils;
import com.norvidor.treasureonline.utils.NetUtil;
import com.norvidor.treasureonline.utils.ToastUtils;
import com.taldazo.treasureonline.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 晒宝台列表
 */
public class ShaiBaoTaiActivity extends BaseActivity implements View.OnClickListener
{

	private PullToRefreshListView listView;
	private View vLineDefault;// 默认排序小标识
	private View vLinePrice;// 按价格排序小标识
	private View vLineTime;// 按时间排序小标识
	private TextView tvDefault;
	private TextView tvPrice;
	private TextView tvTime;
	/**
	 * Rows shown by the adapter; the handler replaces them after each parsed reply, and item
	 * clicks index into them.
	 */
	private List<Goods> list = new ArrayList<Goods>();
	private ShaiBaoGoodsAdapter adapter = null;

	/**
	 * Indexes MyConfig.GOODSTYPE for the title and is sent with every request; it stays 1 when the
	 * starting intent has no goods_type extra.
	 */
	private int goods_type = 1;

	private int way = 1;// 默认按序号排序
	/**
	 * Start row of each request; nothing here changes it, so every load begins at row 0 and paging
	 * works by widening length instead.
	 */
	private int first = 0;
	/**
	 * Grows by 10 on each pull-up and falls back to 10 on a tab tap, while pull-down leaves it as
	 * it is; for example, two pull-ups give 30, so the next load asks for rows 0 to 29.
	 */
	private int length = 10;// 加载数量，默认10

	/**
	 * Filled by JsonHelpUtils.analysisBaoBeiList and turned into list by getShaiBaoListData.
	 */
	private ArrayList<BaoBeiListBean> baoBeiList = new ArrayList<BaoBeiListBean>();// 晒宝台列表数据

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shaibaotai);
		// listView must be bound here before the adapter is set on it below.
		initComp();
		goods_type = getIntent().getIntExtra("goods_type", 1);
		settitleText("晒宝台" + "-" + MyConfig.GOODSTYPE[goods_type]);
		// 适配器管理
		adapter = new ShaiBaoGoodsAdapter(ShaiBaoTaiActivity.this, list);
		listView.setAdapter(adapter);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Reloads on every return to the screen, in the sort last chosen.
		shaiBaoRequest(way, NetMes.LIST_SHAI_BAO_AND_JIAN_LOU);
	}

	/**
	 * 初始化控件
	 */
	@SuppressWarnings("unchecked")
	private void initComp()
	{

		listView = (PullToRefreshListView) findViewById(R.id.activity_shaibaotai_lv);
		vLineDefault = findViewById(R.id.activity_jianding_v_line_by_default);
		vLinePrice = findViewById(R.id.activity_jianding_v_line_by_price);
		vLineTime = findViewById(R.id.activity_jianding_v_line_by_time);
		tvDefault = (TextView) findViewById(R.id.activity_jianding_tv_by_default);
		tvPrice = (TextView) findViewById(R.id.activity_jianding_tv_by_price);
		tvTime = (TextView) findViewById(R.id.activity_jianding_tv_by_time);

		tvDefault.setOnClickListener(this);
		tvPrice.setOnClickListener(this);
		tvTime.setOnClickListener(this);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id)
			{
				Intent intent = new Intent(ShaiBaoTaiActivity.this,
						ShaiBaoTreasureInfoActivity.class);
				// List view positions run one ahead of list indexes, so the row at position 1
				// reads list entry 0.
				intent.putExtra("goods_id", list.get(position - 1).getData3());
				startActivity(intent);
			}

		});
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
		{
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView)
			{
				// Same as shaiBaoRequest(way, NetMes.REFRESH) for the three sorts select can set;
				// the reply is handled as REFRESH, so the setEnabled step of the tab path is
				// skipped.
				switch (way)
				{
				case 1:
					shaiBaoRequest(1, NetMes.REFRESH);
					break;

				case 2:
					shaiBaoRequest(2, NetMes.REFRESH);
					break;

				case 3:
					shaiBaoRequest(3, NetMes.REFRESH);
					break;

				default:
					break;
				}

			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView)
			{
				// 扩大加载数量
				length = length + 10;
				// length is raised before the request, so this load asks for a window 10 rows
				// wider than the last.
				switch (way)
				{
				case 1:
					shaiBaoRequest(1, NetMes.REFRESH);
					break;

				case 2:
					shaiBaoRequest(2, NetMes.REFRESH);
					break;

				case 3:
					shaiBaoRequest(3, NetMes.REFRESH);
					break;

				default:
					break;
				}
			}
		});

	}

	@Override
	public void onClick(View v)
	{
		// 重置加载数量
		length = 10;
		// Resetting length first makes a new sort start again from a 10-row window.
		select(v.getId());
	}

	/**
	 * 页面选择控件
	 * 
	 * @param id
	 */
	private void select(int id)
	{

		// Each case moves the underline to the tapped tab, stores the sort in way for later pulls
		// and onResume, and loads with the LIST_SHAI_BAO_AND_JIAN_LOU code.
		switch (id)
		{
		case R.id.activity_jianding_tv_by_default:
			vLineDefault.setVisibility(View.VISIBLE);
			vLinePrice.setVisibility(View.INVISIBLE);
			vLineTime.setVisibility(View.INVISIBLE);
			way = 1;
			shaiBaoRequest(1, NetMes.LIST_SHAI_BAO_AND_JIAN_LOU);
			break;

		case R.id.activity_jianding_tv_by_price:
			vLineDefault.setVisibility(View.INVISIBLE);
			vLinePrice.setVisibility(View.VISIBLE);
			vLineTime.setVisibility(View.INVISIBLE);
			way = 2;
			shaiBaoRequest(2, NetMes.LIST_SHAI_BAO_AND_JIAN_LOU);
			break;

		case R.id.activity_jianding_tv_by_time:
			vLineDefault.setVisibility(View.INVISIBLE);
			vLinePrice.setVisibility(View.INVISIBLE);
			vLineTime.setVisibility(View.VISIBLE);
			way = 3;
			shaiBaoRequest(3, NetMes.LIST_SHAI_BAO_AND_JIAN_LOU);
			break;

		default:
			break;
		}
	}

	/**
	 * 晒宝台列表请求
	 * 
	 * @param sort
	 *            排序
	 *            <P>
	 *            1:默认;2:价格;3:时间
	 *            </p>
	 * @param codeFlag
	 *            返回数据刷新的标记
	 *            <p>
	 *            如4，10
	 *            </p>
	 */
	private void shaiBaoRequest(int sort, final int codeFlag)
	{
		if (NetUtil.isNetConnected())
		{
			String debugInfo = "晒宝台，捡漏台列表模块-晒宝台正在调用";
			// handler receives the reply; handleMessage switches on REFRESH and
			// LIST_SHAI_BAO_AND_JIAN_LOU, the two codes passed in here.
			request(1, sort, goods_type, first,
					length, NetMes.URL_SHAI_BAO_JIAN_LOU_LIST, handler,
					codeFlag, debugInfo);
		}
		else
		{
			ToastUtils.ToastShort(this.getResources().getString(
					R.string.net_check));
			// No answer will come to end a pull.
			listView.onRefreshComplete();
		}

	}

	private Handler handler = new Handler()
	{

		@Override
		public void handleMessage(Message msg)
		{
			int count;
			// 关闭下拉
			if (listView.isRefreshing())
			{
				listView.onRefreshComplete();
			}
			// A count of -1 from analysisBaoBeiList leaves the rows on screen unchanged; any other
			// count replaces them.
			switch (msg.what)
			{
			case NetMes.REFRESH:
				count = JsonHelpUtils.analysisBaoBeiList(msg.obj.toString(),
						baoBeiList, false);
				if (count != -1)
				{
					list.clear();
					// The adapter was built on the earlier list object, so it gets the rebuilt
					// rows through notifyDataSetChanged(list) rather than through the field.
					list = getShaiBaoListData(baoBeiList, false);
					adapter.notifyDataSetChanged(list);
					if (list.size() == 0)
					{
						System.out.println("晒宝台列表数据为空");
					}
					else
					{
						System.out.println("count=" + count);
					}

				}
				else
				{
					System.out.println("count return " + count);
				}
				break;
			// REFRESH_FAIL and ERROR both show the request-failed toast and keep the current rows.
			case NetMes.REFRESH_FAIL:
				ToastUtils.ToastShort(getResources().getString(
						R.string.net_request_fail));
				break;
			// Same parsing as REFRESH; only this case also enables listView.
			case NetMes.LIST_SHAI_BAO_AND_JIAN_LOU:
				count = JsonHelpUtils.analysisBaoBeiList(msg.obj.toString(),
						baoBeiList, false);
				if (count != -1)
				{
					list.clear();
					list = getShaiBaoListData(baoBeiList, false);
					adapter.notifyDataSetChanged(list);
					if (list.size() == 0)
					{
						System.out.println("晒宝台列表数据为空");
					}
					else
					{
						System.out.println("count=" + count);
					}

				}
				else
				{
					System.out.println("count return " + count);
				}
				listView.setEnabled(true);
				break;
			case NetMes.ERROR:
				ToastUtils.ToastShort(getResources().getString(
						R.string.net_request_fail));
				break;
			default:
				break;
			}
		}
	};
}
