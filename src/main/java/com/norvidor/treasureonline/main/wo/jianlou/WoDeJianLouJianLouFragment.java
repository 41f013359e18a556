/*
 * Shows the signed-in user's bargain list, filtered by one of five order-state tabs, and opens a
 * detail screen for a tapped row. Every load goes through woDeJianLouJianLouRequest, which hands
 * the shared handler and a message code to the inherited request helper. handleMessage parses the
 * reply into baoBeiList, turns it into list and pushes list to the adapter. The fields chose
 * (selected tab), length (row window) and list are shared by the click, pull and receiver paths.
 * Two broadcast receivers are registered in onCreateView and unregistered in onDestroy: one drops
 * rows by goods id, the other updates one row's current price.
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
import com.norvidor.treasureonline.main.wo.shaibao.InfoGmDaiFaHuoActivity;
import com.norvidor.treasureonline.main.wo.shaibao.InfoGmYiFaHuoActivity;
import com.norvidor.treasureonline.main.wo.shaibao.InfoGmYiWanChengActivity;
import com.norvidor.treasureonline.utils.JsonHelpUtils;
import com.norvidor.treasureonline.utils.NetUtil;
import com.norvidor.treasureonline.utils.ToastUtils;
import com.taldazo.treasureonline.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的捡漏 - 捡漏列表
 *
 */
public class WoDeJianLouJianLouFragment extends BaseFragment implements View.OnClickListener {

    private View wodejianlouView;
    private PullToRefreshListView listView;

    /**
     * Replaced wholesale after each successful parse, so the adapter must be given the new
     * reference; the item click, both receivers and the detail-screen extras all index into this
     * list.
     */
    private List<GoodsJianLou> list = new ArrayList<GoodsJianLou>();// 列表绑定的数据
    private WoDeJianLouAdapter adapter = null;
    private TextView tv1, tv2, tv3, tv4, tv5;
    private View vLine1, vLine2, vLine3, vLine4, vLine5;
    /**
     * Selected tab, from 1 to 5; the same number is sent as order_state, and the item click uses
     * it to pick the detail activity.
     */
    private int chose = 1;
    /**
     * Read once when the fragment object is constructed, so a login user must already exist at
     * that point.
     */
    private String userId = AppContext.getInstance().getLoginUser().getUserId();
    /**
     * first never changes and length grows by 10 on each pull-up, so every load re-fetches from
     * the start with a larger window; after two pull-ups the request is first=0, length=30.
     */
    private int first = 0;
    private int length = 10;
    private WOShaiBaoFaBuReceiver woShaiBaoFaBuReceiver;
    private WoJianloutaiBrocast woJianloutaiBrocast;
    /**
     * Parse buffer for the raw reply; it is cleared at the start of every handler message before
     * being refilled.
     */
    private ArrayList<BaoBeiListBean> baoBeiList = new ArrayList<BaoBeiListBean>();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a WoDeJianLouActivity or this cast throws; the handler field is already
        // set here because field initializers run when the fragment is constructed.
        WoDeJianLouActivity woDeJianLouActivity = (WoDeJianLouActivity) activity;
        woDeJianLouActivity.setHandler(handler);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int count = -1;
            // A reply that arrives after the fragment has detached is dropped, since getResources
            // and the list view would no longer belong to a live screen.
            if (getActivity() == null) {
                return;
            }
            //不管有无数据,只要调用接口,都清空数据.
            baoBeiList.clear();
            // Ends the pull spinner on every message, success or failure, so a pull never stays
            // stuck.
            if (listView.isRefreshing()) {
                listView.onRefreshComplete();
            }
            switch (msg.what) {
                // Tab and initial loads log the raw body, then fall into the same parsing as a
                // pull refresh.
                case NetMes.LIST_WO_DE_SHAI_BAO_AND_JIAN_LOU:
                    System.out.println(msg.obj.toString());
                    // falls through
                case NetMes.REFRESH:
                    // A count of -1 marks a failed parse; in that case list and the adapter keep
                    // their previous rows.
                    count = JsonHelpUtils.analysisBaoBeiList(msg.obj.toString(), baoBeiList, true);
                    if (count != -1) {

                        //接口返回成功,赋值即可.
                        list = getJianLouListData(baoBeiList, true);
                        // list was just reassigned, so the new reference is handed to the adapter
                        // rather than relying on the old one.
                        adapter.notifyDataSetChanged(list);

                        if (list.size() == 0) {
                            System.out.println("个人中心-我的捡漏-捡漏-列表数据为空");
                        } else {
                            System.out.println("个人中心-我的捡漏-捡漏-count=" + count);
                        }
                    } else {
                        System.out.println("个人中心-我的捡漏-捡漏-count return " + count);
                    }
                    break;

                case NetMes.REFRESH_FAIL:
                    ToastUtils.ToastShort(getResources().getString(R.string.net_request_fail));
                    // falls through
                case NetMes.ERROR:
                    ToastUtils.ToastShort(getResources().getString(R.string.net_request_fail));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Only ends a pull and shows a toast when offline, so the list keeps its old rows.
     */
    private void woDeJianLouJianLouRequest(String user_id, int order_state, int what, String callName) {
        if (!NetUtil.isNetConnected()) {
            listView.onRefreshComplete();
            ToastUtils.ToastShort(getResources().getString(R.string.net_check));
            return;
        }

        // Always asks for rows from first to first+length; handler and what are passed along, and
        // handleMessage switches on the same what codes.
        request(user_id, 2, 2, order_state, first, length, NetMes.URL_WO_DE_SHAI_BAO_AND_JIAN_LOU_LIST, handler, what, callName);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with no parent, so the layout's root params are not applied against the
        // container.
        wodejianlouView = inflater.inflate(R.layout.fragment_wodejianlou, null);
        initComp(wodejianlouView);
        // Built over the empty initial list; later loads reach it through
        // notifyDataSetChanged(list).
        adapter = new WoDeJianLouAdapter(getActivity(), list);
        listView.setAdapter(adapter);
        woJianloutaiBrocast = new WoJianloutaiBrocast();
        IntentFilter filter1 = new IntentFilter();
        filter1.addAction(BroadcastAction.WO_JIANLOUTAI_ADAPTER);
        // Both receivers are registered on the host activity, so onDestroy must unregister them
        // from that same activity.
        getActivity().registerReceiver(woJianloutaiBrocast, filter1);
        //用于接收刷新晒宝列表的广播
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastAction.UPDATA_WOSHAIBAOLIST);
        woShaiBaoFaBuReceiver = new WOShaiBaoFaBuReceiver();
        getActivity().registerReceiver(woShaiBaoFaBuReceiver, filter);
        // The first load asks for state 1, matching the default value of chose so tab and data
        // agree.
        woDeJianLouJianLouRequest(userId, 1, NetMes.LIST_WO_DE_SHAI_BAO_AND_JIAN_LOU, "个人中心-我的捡漏-〉我的捡漏-拍卖中-正在调用");
        return wodejianlouView;
    }

    @Override
    public void onResume() {
        super.onResume();
        System.out.println("我的捡漏~");
    }

    private void initComp(View view) {
        listView = (PullToRefreshListView) view.findViewById(R.id.fragment_jianlou_lv);
        tv1 = (TextView) view.findViewById(R.id.fragment_jianlou_tv_1);
        tv2 = (TextView) view.findViewById(R.id.fragment_jianlou_tv_2);
        tv3 = (TextView) view.findViewById(R.id.fragment_jianlou_tv_3);
        tv4 = (TextView) view.findViewById(R.id.fragment_jianlou_tv_4);
        tv5 = (TextView) view.findViewById(R.id.fragment_jianlou_tv_5);

        tv1.setOnClickListener(this);
        tv2.setOnClickListener(this);
        tv3.setOnClickListener(this);
        tv4.setOnClickListener(this);
        tv5.setOnClickListener(this);

        vLine1 = view.findViewById(R.id.fragment_jianlou_v_line_1);
        vLine2 = view.findViewById(R.id.fragment_jianlou_v_line_2);
        vLine3 = view.findViewById(R.id.fragment_jianlou_v_line_3);
        vLine4 = view.findViewById(R.id.fragment_jianlou_v_line_4);
        vLine5 = view.findViewById(R.id.fragment_jianlou_v_line_5);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // chose is only ever set to 1 through 5, so one branch always assigns intent
                // before it is used.
                Intent intent = null;
                switch (chose) {
                    case 1://拍卖中
                        intent = new Intent(getActivity(), InfoJianLouPaiMaiZhongActivity.class);
                        break;
                    case 2://待付款
                        intent = new Intent(getActivity(), InfoJianLouDaiFuKuanActivity.class);
                        break;
                    case 3://待发货
                        intent = new Intent(getActivity(), InfoGmDaiFaHuoActivity.class);
                        break;
                    case 4://已发货
                        intent = new Intent(getActivity(), InfoGmYiFaHuoActivity.class);
                        break;
                    case 5://已完成
                        intent = new Intent(getActivity(), InfoGmYiWanChengActivity.class);
                        break;
                }
                // Row positions are offset by one: position 1 maps to list index 0. The index is
                // sent as "position" and comes back in WoJianloutaiBrocast to update that row's
                // price.
                intent.putExtra("position", position - 1);
                intent.putExtra("goods_id", list.get(position - 1).getData3());
                intent.putExtra("startSalePrice", list.get(position - 1).getStartSalePrice());
                startActivity(intent);


            }
        });

        //刷新
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                refreshData();
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // Widens the window before reloading; for example, 10 rows become 20, and the
                // reply replaces the whole list instead of appending.
                length += 10;
                refreshData();
            }

            // Maps chose to the same order_state number and uses the REFRESH code, which
            // handleMessage parses the same way as a tab load.
            private void refreshData() {
                switch (chose) {
                    case 1://拍卖中

                        woDeJianLouJianLouRequest(userId, 1, NetMes.REFRESH, "个人中心-我的捡漏-〉我的捡漏-拍卖中-正在调用");
                        break;
                    case 2://待付款

                        woDeJianLouJianLouRequest(userId, 2, NetMes.REFRESH, "个人中心-我的捡漏-〉我的捡漏-待支付-正在调用");
                        break;
                    case 3://待发货

                        woDeJianLouJianLouRequest(userId, 3, NetMes.REFRESH, "个人中心-我的捡漏-〉我的捡漏-待发货-正在调用");
                        break;
                    case 4://已发货

                        woDeJianLouJianLouRequest(userId, 4, NetMes.REFRESH, "个人中心-我的捡漏-〉我的捡漏-已发货-正在调用");
                        break;
                    case 5://已完成

                        woDeJianLouJianLouRequest(userId, 5, NetMes.REFRESH, "个人中心-我的捡漏-〉我的捡漏-已完成-正在调用");
                        break;

                    default:
                        break;
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        // The underline is moved and the window is reset to one page of 10 before the request.
        // chose is set before the request so a later item click opens the matching detail screen.
        select(v.getId());
        length = 10;
        switch (v.getId()) {
            case R.id.fragment_jianlou_tv_1:
                chose = 1;
                woDeJianLouJianLouRequest(userId, 1, NetMes.LIST_WO_DE_SHAI_BAO_AND_JIAN_LOU, "个人中心-我的捡漏-〉我的捡漏-拍卖中-正在调用");
                break;
            case R.id.fragment_jianlou_tv_2:
                chose = 2;
                woDeJianLouJianLouRequest(userId, 2, NetMes.LIST_WO_DE_SHAI_BAO_AND_JIAN_LOU, "个人中心-我的捡漏-〉我的捡漏-待支付-正在调用");
                break;
            case R.id.fragment_jianlou_tv_3:
                chose = 3;
                woDeJianLouJianLouRequest(userId, 3, NetMes.LIST_WO_DE_SHAI_BAO_AND_JIAN_LOU, "个人中心-我的捡漏-〉我的捡漏-待发货-正在调用");
                break;
            case R.id.fragment_jianlou_tv_4:
                chose = 4;
                woDeJianLouJianLouRequest(userId, 4, NetMes.LIST_WO_DE_SHAI_BAO_AND_JIAN_LOU, "个人中心-我的捡漏-〉我的捡漏-已发货-正在调用");
                break;
            case R.id.fragment_jianlou_tv_5:
                chose = 5;
                woDeJianLouJianLouRequest(userId, 5, NetMes.LIST_WO_DE_SHAI_BAO_AND_JIAN_LOU, "个人中心-我的捡漏-〉我的捡漏-已完成-正在调用");
                break;
            default:
                break;
        }

    }

    /**
     * Shows only the underline under the clicked tab; an id that matches no case leaves all five
     * lines as they were.
     */
    private void select(int id) {
        switch (id) {
            case R.id.fragment_jianlou_tv_1:
                vLine1.setVisibility(View.VISIBLE);
                vLine2.setVisibility(View.INVISIBLE);
                vLine3.setVisibility(View.INVISIBLE);
                vLine4.setVisibility(View.INVISIBLE);
                vLine5.setVisibility(View.INVISIBLE);
                break;
            case R.id.fragment_jianlou_tv_2:
                vLine1.setVisibility(View.INVISIBLE);
                vLine2.setVisibility(View.VISIBLE);
                vLine3.setVisibility(View.INVISIBLE);
                vLine4.setVisibility(View.INVISIBLE);
                vLine5.setVisibility(View.INVISIBLE);
                break;
            case R.id.fragment_jianlou_tv_3:
                vLine1.setVisibility(View.INVISIBLE);
                vLine2.setVisibility(View.INVISIBLE);
                vLine3.setVisibility(View.VISIBLE);
                vLine4.setVisibility(View.INVISIBLE);
                vLine5.setVisibility(View.INVISIBLE);
                break;
            case R.id.fragment_jianlou_tv_4:
                vLine1.setVisibility(View.INVISIBLE);
                vLine2.setVisibility(View.INVISIBLE);
                vLine3.setVisibility(View.INVISIBLE);
                vLine4.setVisibility(View.VISIBLE);
                vLine5.setVisibility(View.INVISIBLE);
                break;
            case R.id.fragment_jianlou_tv_5:
                vLine1.setVisibility(View.INVISIBLE);
                vLine2.setVisibility(View.INVISIBLE);
                vLine3.setVisibility(View.INVISIBLE);
                vLine4.setVisibility(View.INVISIBLE);
                vLine5.setVisibility(View.VISIBLE);
                break;
        }
    }

    private class WOShaiBaoFaBuReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            //接收到我的晒宝列表刷新的广播,移除对应商品

            if (intent.getAction().equals(BroadcastAction.UPDATA_WOSHAIBAOLIST)) {
                // A missing extra gives null, and equals(null) is false, so no row is removed in
                // that case.
                String goods_id = intent.getStringExtra("goods_id");
                // Removes matching rows only from the local list; no new request is made.
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getData3().equals(goods_id)) {
                        list.remove(i);
                    }
                }
                adapter.notifyDataSetChanged(list);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null checks cover the case where onCreateView never ran, so no receiver was registered.
        if (woShaiBaoFaBuReceiver != null) {
            getActivity().unregisterReceiver(woShaiBaoFaBuReceiver);
        }
        if (woJianloutaiBrocast != null) {
            getActivity().unregisterReceiver(woJianloutaiBrocast);
        }
    }

    //接收更新当前价格的广播
    public class WoJianloutaiBrocast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing "position" extra defaults to 0. It holds a list index as sent by the item
            // click, so it refers to whatever row sits there now.
            int position = intent.getIntExtra("position", 0);
            String currentPrice = intent.getStringExtra("currentPrice");
            // Out-of-range indices are ignored; for example, with 3 rows a position of 3 is
            // dropped.
            if (position < 0 || position >= list.size()) {
                return;
            }
            list.get(position).setCurrentPrice(currentPrice);
            // The row was changed in place, so the no-argument refresh is enough; list was not
            // replaced.
            adapter.notifyDataSetChanged();
        }

    }

}
