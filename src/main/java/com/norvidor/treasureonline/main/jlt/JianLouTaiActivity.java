/*
 * Shows a pull-to-refresh list of goods for one goods type, fetched from the server in a chosen
 * sort order and patched in place when a price broadcast arrives. Every load goes through
 * jianLouRequest, whose reply comes back on handler under the what code the caller passed; the
 * handler parses the JSON into baoBeiList, rebuilds list from it and hands that list to the
 * adapter. The three sort tabs and both pull gestures share way, first and length, so any refresh
 * asks for the current sort and page size. The receiver is registered in onCreate, unregistered in
 * onDestroy, and edits rows of the same list the adapter shows.
 */
package com.norvidor.treasureonline.main.jlt;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.norvidor.treasureonline.adapter.JianLouAdapter;
import com.norvidor.treasureonline.bean.BaoBeiListBean;
import com.norvidor.treasureonline.bean.GoodsJianLou;
import com.norvidor.treasureonline.config.BroadcastAction;
import com.norvidor.treasureonline.config.MyConfig;
import com.norvidor.treasureonline.config.NetMes;
import com.norvidor.treasureonline.utils.JsonHelpUtils;
import com.norvidor.treasureonline.utils.NetUtil;
import com.norvidor.treasureonline.utils.ToastUtils;
import com.taldazo.treasureonline.R;

import java.util.ArrayList;
import java.util.List;

public class JianLouTaiActivity extends BaseActivity implements View.OnClickListener {

    private PullToRefreshListView listView = null;
    private View vLineDefault, vLinePrice, vLineTime;
    private TextView tvDefault, tvPrice, tvTime;
    /**
     * Rebound on every successful reply, so anything holding a row index must read it against the
     * current list.
     */
    private List<GoodsJianLou> list = new ArrayList<>();//数据源
    private JianLouAdapter adapter = null;
    private int goods_type = 1;//商品类型
    /**
     * Each request passes way as its sort_type, so requests follow the active tab.
     */
    private int way = 1;//当前排序方式：1-默认 2-价格 3-时间
    private int first = 0;//分页起始位置
    /**
     * first is never moved here; paging reloads from row 0 with a larger length, so each reply
     * replaces the whole list rather than appending to it.
     */
    private int length = 10;//分页长度
    private JianloutaiBrocast jianloutaiBrocast;
    /**
     * Target that JsonHelpUtils.analysisBaoBeiList fills before list is rebuilt from it.
     */
    private ArrayList<BaoBeiListBean> baoBeiList = new ArrayList<BaoBeiListBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jianloutai);
        jianloutaiBrocast = new JianloutaiBrocast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastAction.JIANLOUTAI_ADAPTER);
        // Registered here and unregistered in onDestroy, so price updates reach the list only
        // while this activity exists.
        registerReceiver(jianloutaiBrocast,intentFilter);
        initComp();
        // Read before the title is set because it indexes MyConfig.GOODSTYPE; a missing extra
        // gives type 1.
        goods_type = getIntent().getIntExtra("goods_type", 1);
        settitleText("捡漏台-"+ MyConfig.GOODSTYPE[goods_type]);
        // Must follow initComp, which looks up listView.
        adapter = new JianLouAdapter(this, list);
        listView.setAdapter(adapter);
        // The first load uses the same code as a tab switch, so its reply also re-enables the
        // list.
        jianLouRequest(1, NetMes.LIST_SHAI_BAO_AND_JIAN_LOU);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(jianloutaiBrocast!=null){
            unregisterReceiver(jianloutaiBrocast);
        }
    }

    /**
     * 请求捡漏台列表数据
     *
     * @param sort_type 排序方式
     * @param code      结果消息的 what 值
     */
    private void jianLouRequest(int sort_type, int code) {
        if (NetUtil.isNetConnected()) {
            // The reply is posted to handler with what equal to code, so the caller picks which
            // handler case processes it.
            request(2, sort_type, goods_type, first, length,
                    NetMes.URL_SHAI_BAO_JIAN_LOU_LIST, handler, code,"晒宝台，捡漏台列表模块-捡漏台正在调用");
        } else {
            ToastUtils.ToastShort(getResources().getString(R.string.net_check));
            // No answer will come to end a pull.
            listView.onRefreshComplete();
        }
    }

    @SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Closes the pull indicator on any reply, including failures, so a gesture never stays
            // stuck.
            if (listView.isRefreshing()) {
                listView.onRefreshComplete();
            }
            int count;
            switch (msg.what) {
                case NetMes.REFRESH://下拉刷新/上拉加载
                    // A count of -1 is treated as a parse failure, and the list is then left
                    // unchanged.
                    count = JsonHelpUtils.analysisBaoBeiList(msg.obj.toString(), baoBeiList);
                    if (count != -1) {
                        //返回正确数据
                        list.clear();
                        // The field now refers to the rebuilt list, so the same reference is
                        // passed to the adapter on the next line.
                        list = getJianLouListData(baoBeiList);
                        adapter.notifyDataSetChanged(list);
                        if (list.size() == 0) {
                            System.out.println("晒宝台列表数据为空");
                        } else {
                            System.out.println("count=" + count);
                        }
                    } else {
                        System.out.println("count return " + count);
                    }
                    break;
                case NetMes.REFRESH_FAIL:
                    ToastUtils.ToastShort(getResources().getString(R.string.net_request_fail));
                    break;
                // Same handling as a pull refresh, plus re-enabling the list view.
                case NetMes.LIST_SHAI_BAO_AND_JIAN_LOU://首次加载或切换排序
                    count = JsonHelpUtils.analysisBaoBeiList(msg.obj.toString(), baoBeiList);
                    if (count != -1) {
                        //返回正确数据
                        list.clear();
                        list = getJianLouListData(baoBeiList);
                        adapter.notifyDataSetChanged(list);
                        if (list.size() == 0) {
                            System.out.println("晒宝台列表数据为空");
                        } else {
                            System.out.println("count=" + count);
                        }
                    } else {
                        System.out.println("count return " + count);
                    }
                    listView.setEnabled(true);
                    break;
                case NetMes.ERROR:
                    ToastUtils.ToastShort(getResources().getString(R.string.net_request_fail));
                    break;
            }
        }
    };

    private void initComp() {
        listView = (PullToRefreshListView) findViewById(R.id.activity_jianloutai_lv);
        vLineDefault = findViewById(R.id.activity_jianloutai_v_line_by_default);
        vLinePrice = findViewById(R.id.activity_jianloutai_v_line_by_price);
        vLineTime = findViewById(R.id.activity_jianloutai_v_line_by_time);
        tvDefault = (TextView) findViewById(R.id.activity_jianloutai_tv_by_default);
        tvPrice = (TextView) findViewById(R.id.activity_jianloutai_tv_by_price);
        tvTime = (TextView) findViewById(R.id.activity_jianloutai_tv_by_time);
        tvDefault.setOnClickListener(this);
        tvPrice.setOnClickListener(this);
        tvTime.setOnClickListener(this);
        // Row positions are shifted by one for the loading header the pull-to-refresh ListView
        // places before the rows; position - 1 is the index into list.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(JianLouTaiActivity.this, JianLouInfoActivity.class);
                // Passed as an index into list, the same index space the receiver checks its
                // position extra against.
                intent.putExtra("position", position - 1);
                intent.putExtra("goods_id", list.get(position - 1).getData3());
                intent.putExtra("startSalePrice", list.get(position - 1).getStartSalePrice());
                startActivity(intent);
            }
        });
        // Enables both gestures: pulling down reloads at the current length, pulling up grows the
        // length first.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Maps the active tab to its sort type; any other value of way sends no request.
                switch (way) {
                    case 1:
                        jianLouRequest(1, NetMes.REFRESH);
                        break;
                    case 2:
                        jianLouRequest(2, NetMes.REFRESH);
                        break;
                    case 3:
                        jianLouRequest(3, NetMes.REFRESH);
                        break;
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Example: from 10, two pull-ups make length 30, so rows 0 to 29 are requested in
                // the current sort.
                length += 10;
                switch (way) {
                    case 1:
                        jianLouRequest(1, NetMes.REFRESH);
                        break;
                    case 2:
                        jianLouRequest(2, NetMes.REFRESH);
                        break;
                    case 3:
                        jianLouRequest(3, NetMes.REFRESH);
                        break;
                }
            }
        });
    }

    /**
     * Moves the tab underline first, then resets the page to its first 10 rows before the new sort
     * is requested.
     */
    @Override
    public void onClick(View v) {
        select(v.getId());
        length =10;
        switch (v.getId()) {
            case R.id.activity_jianloutai_tv_by_default:
                way = 1;
                jianLouRequest(1, NetMes.LIST_SHAI_BAO_AND_JIAN_LOU);
                break;
            case R.id.activity_jianloutai_tv_by_price:
                way = 2;
                jianLouRequest(2, NetMes.LIST_SHAI_BAO_AND_JIAN_LOU);
                break;
            case R.id.activity_jianloutai_tv_by_time:
                way = 3;
                jianLouRequest(3, NetMes.LIST_SHAI_BAO_AND_JIAN_LOU);
                break;
        }
    }

    /**
     * Shows the underline under the tapped tab and hides the other two; an unknown id changes
     * nothing.
     */
    private void select(int id) {
        switch (id) {
            case R.id.activity_jianloutai_tv_by_default:
                vLineDefault.setVisibility(View.VISIBLE);
                vLinePrice.setVisibility(View.INVISIBLE);
                vLineTime.setVisibility(View.INVISIBLE);
                break;
            case R.id.activity_jianloutai_tv_by_price:
                vLineDefault.setVisibility(View.INVISIBLE);
                vLinePrice.setVisibility(View.VISIBLE);
                vLineTime.setVisibility(View.INVISIBLE);
                break;
            case R.id.activity_jianloutai_tv_by_time:
                vLineDefault.setVisibility(View.INVISIBLE);
                vLinePrice.setVisibility(View.INVISIBLE);
                vLineTime.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Updates one row's current price from a broadcast without reloading the list.
     */
    public class JianloutaiBrocast extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing position extra reads as 0, which updates the first row if the list is not
            // empty.
            int position=intent.getIntExtra("position", 0);
            String currentPrice=intent.getStringExtra("currentPrice");
            // Out-of-range positions are dropped, for example position 3 when list holds 3 rows,
            // or any position when the list is empty.
            if (position < 0 || position >= list.size()) {
                return;
            }
            list.get(position).setCurrentPrice(currentPrice);
            // Plain redraw, since the row object was changed in place and the list reference stays
            // the same.
            adapter.notifyDataSetChanged();
        }

    }
}
