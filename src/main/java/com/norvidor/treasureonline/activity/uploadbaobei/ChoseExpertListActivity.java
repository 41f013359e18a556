/*
 * Shows a pull-to-refresh list of appraisers for one goods type, fetched from the server and
 * optionally filtered by a typed name, and lets the user pick one. Every request posts its reply
 * to the shared handler with a code of 4 or 16. The handler parses the reply into
 * expertInterBeanList, rebuilds list from it and hands that list to the adapter. Tapping a row
 * compares the logged-in user's balance with the appraiser's fee. With enough balance the
 * appraiser's id goes back to the caller with result code 1001; with too little, a top-up screen
 * is offered.
 */
package com.norvidor.treasureonline.activity.uploadbaobei;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norvidor.treasureonline.activity.BaseActivity;
import com.norvidor.treasureonline.adapter.ChoseExpertListAdapter;
import com.norvidor.treasureonline.app.AppContext;
import com.norvidor.treasureonline.bean.Expert;
import com.norvidor.treasureonline.bean.ExpertInterBean;
import com.norvidor.treasureonline.config.NetMes;
import com.norvidor.treasureonline.main.pay.ChongZhiPayActivity;
import com.norvidor.treasureonline.net.interf.HttpUtil;
import com.norvidor.treasureonline.utils.JsonHelpUtils;
import com.norvidor.treasureonline.utils.NetUtil;
import com.norvidor.treasureonline.utils.RequestParams;
import com.norvidor.treasureonline.utils.ToastUtils;
import com.taldazo.treasureonline.R;

import java.util.ArrayList;
import java.util.List;

public class ChoseExpertListActivity extends BaseActivity {

    private EditText chosetextET;// 输入框
    private PullToRefreshListView listView;
    /**
     * Rows shown by the adapter. The handler replaces this reference with a new list after each
     * successful reply, and the row-click code reads whichever list is current.
     */
    private List<Expert> list = new ArrayList<Expert>();
    private ChoseExpertListAdapter adapter = null;
    private String goods_type = String.valueOf(1);
    /**
     * Window start sent as "first". Nothing here changes it, so every request starts from the
     * first row.
     */
    private int first = 0;
    /**
     * Window size sent as "length". Each pull-up adds 10, so after two pull-ups a request asks for
     * 30 rows starting at row 0.
     */
    private int length = 10;
    /**
     * True while no search request is waiting for a reply. The editor listener clears it and every
     * handler message sets it back.
     */
    private boolean flag = true;
    private int select = -1;
    /**
     * Parse target for JsonHelpUtils.analysisJianDingShi. It is cleared before each pull or
     * search, so a reply replaces the earlier rows instead of adding to them.
     */
    ArrayList<ExpertInterBean> expertInterBeanList = new ArrayList<ExpertInterBean>();

    AppContext app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        settitleText("鉴定师");
        setContentView(R.layout.activity_choseexperlist);
        initComp();

        app = (AppContext) getApplication();

        // Overrides the default "1". This value decides which goods type's appraisers the server
        // returns.
        goods_type = getIntent().getStringExtra("goods_type");

        // The adapter starts with the empty list; later data reaches it through its
        // notifyDataSetChanged(list) overload.
        adapter = new ChoseExpertListAdapter(ChoseExpertListActivity.this, list);
        listView.setAdapter(adapter);

        // The first load uses code 16 and no name filter, so it requests a window of 10 appraisers
        // starting at row 0.
        jianDingShiRequest(16, "");// 请求鉴定师列表

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {
                try {
                    // Balance and fee are both strings parsed to double. Any exception in this
                    // block lands in the empty catch below, and no dialog appears.
                    double price = Double.parseDouble(AppContext.getInstance()
                            .getLoginUser().getUserPrice());
                    // position counts the pull-to-refresh header row at index 0, so position - 1
                    // is the matching entry in list. For the first appraiser, position is 1.
                    double fee = Double.parseDouble(list.get(position - 1)
                            .getFee());

                    // Equal values count as enough; a balance of 50.0 with a fee of 50.0 shows the
                    // pay dialog.
                    if (price >= fee) {
                        AlertDialog.Builder bu = new AlertDialog.Builder(
                                ChoseExpertListActivity.this);
                        Spanned span = Html.fromHtml(getResources().getString(
                                R.string.info_jian_ding_fei)
                                + "<font color=\"red\">"
                                + list.get(position - 1).getFee() + "</font>");
                        bu.setTitle(span);
                        bu.setPositiveButton("支付",
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        Intent intent = new Intent();
                                        // getData3 holds the identify id copied in getJDSListData.
                                        // DangDaiMingCiActivity reads it as "expertid" when the
                                        // result code is 1001.
                                        intent.putExtra("expertid", list.get(position - 1).getData3());
                                        setResult(1001, intent);
                                        finish();
                                    }
                                });
                        bu.setNegativeButton("取消", null);
                        bu.create().show();
                    } else {
                        AlertDialog.Builder bu = new AlertDialog.Builder(
                                ChoseExpertListActivity.this);
                        bu.setTitle("账户余额不足");
                        bu.setPositiveButton("去充值",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        // Opens the top-up screen on top of this one; this list
                                        // stays open with the same rows.
                                        Intent intent = new Intent(
                                                ChoseExpertListActivity.this,
                                                ChongZhiPayActivity.class);
                                        startActivity(intent);
                                    }
                                });
                        bu.setNegativeButton("取消", null);
                        bu.create().show();
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * 请求鉴定师列表
     */
    private void jianDingShiRequest(int code, String identify_name) {
        // The code argument comes back as msg.what of the reply, and handleMessage parses only 4
        // and 16. When offline, no request is sent and a toast is shown instead.
        if (NetUtil.isNetConnected()) {
            RequestParams params = new RequestParams();
            params.put("user_id", app.getLoginUser().getUserId());
            // An empty name sends no identify_name key, so the request is not filtered.
            if (!identify_name.isEmpty()) {
                params.put("identify_name", identify_name);
            }
            params.put("first", String.valueOf(first));// 页下标
            params.put("length", String.valueOf(length));
            params.put("goods_type", String.valueOf(goods_type));
            HttpUtil.postFrom(NetMes.URL_SEARCHIDENTIFY, params,
                    new HttpUtil.PostJsonHttpResposceHandler(handler, code, "申请成为鉴定师-鉴定师-列表"));
        } else {
            ToastUtils.ToastShort(getResources().getString(R.string.net_check));
        }
    }

    /**
     * Wires the list's pull gestures and the search box's action. It must run after
     * setContentView, since it looks up both views.
     */
    private void initComp() {
        chosetextET = (EditText) findViewById(R.id.choseexperlist_et_chosetext);
        listView = (PullToRefreshListView) findViewById(R.id.fragment_expert_list_lv);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Pull-down keeps the current window size and search text, so it reloads the rows
                // already shown.
                expertInterBeanList.clear();
                jianDingShiRequest(4, chosetextET.getText().toString());// 请求鉴定师列表
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // Pull-up widens the window instead of moving first, so the whole longer list is
                // fetched again from row 0.
                length += 10;
                expertInterBeanList.clear();
                jianDingShiRequest(4, chosetextET.getText().toString());// 请求鉴定师列表
            }
        });

        chosetextET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {

                // Reacts to the keyboard's send action or to any Enter key event; returning true
                // marks either one as handled.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    String identify_name = chosetextET.getText().toString();
                    if (identify_name.isEmpty()) {
                        ToastUtils.ToastShort("输入不能为空");
                    } else {
                        // The first action sends a request and clears flag. A second action before
                        // the reply sends nothing and only sets flag back, so two quick actions
                        // give one request.
                        if (flag) {
                            flag = false;
                            System.out.println("identify_name:" + identify_name);
                            expertInterBeanList.clear();
                            jianDingShiRequest(16, identify_name);
                        } else {
                            flag = true;
                        }
                    }
                    return true;
                }
                return false;
            }
        });

    }

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Any reply, including an error, re-arms the search action and stops a running refresh
            // spinner.
            flag = true;
            if (listView.isRefreshing()) {
                listView.onRefreshComplete();
            }

            int count = -1;
            switch (msg.what) {
                case NetMes.ERROR:
                    ToastUtils.ToastShort(getResources().getString(
                            R.string.net_request_fail));
                    break;
                case 4:
                case 16:
                    // analysisJianDingShi fills expertInterBeanList and returns -1 when it cannot
                    // parse the reply. In that case the shown rows stay unchanged.
                    count = JsonHelpUtils.analysisJianDingShi(msg.obj
                            .toString(), expertInterBeanList);
                    if (count != -1) {
                        // Rebuilds the rows from every parsed bean; an empty reply leaves an empty
                        // list on screen.
                        list = getJDSListData(expertInterBeanList);
                        adapter.notifyDataSetChanged(list);
                        if (list.size() == 0) {// 刷新之后没有数据
                            System.out.println("鉴定师-列表数据为空");
                        } else {
                            System.out.println("count=" + count);
                        }
                    } else {
                        System.out.println("鉴定师-列表-count " + count);
                    }
                    break;
                default:
                    break;
            }

        }

        // Maps each bean to an Expert in the same order, so row indexes follow the server's order.
        // data1, data2 and data3 carry the telephone, code and id. An empty bean list yields an
        // empty, non-null list.
        private List<Expert> getJDSListData(ArrayList<ExpertInterBean> expertInterBeanList) {
            List<Expert> list = null;
            String urlImg;
            String userName;
            String fee;
            String userInfo;
            String userLevel;
            String data1;
            String data2;
            String data3;
            list = new ArrayList<Expert>();
            for (int i = 0; i < expertInterBeanList.size(); i++) {
                urlImg = expertInterBeanList.get(i).getIdentifyImage();
                userName = expertInterBeanList.get(i).getIdentifyName();
                fee = expertInterBeanList.get(i).getIdentifyPrice();
                userInfo = expertInterBeanList.get(i).getIdentifyIntroduce();
                userLevel = expertInterBeanList.get(i).getIdentifyLevel();
                data1 = expertInterBeanList.get(i).getIdentifyTel();
                data2 = expertInterBeanList.get(i).getIdentifyCode();
                data3 = expertInterBeanList.get(i).getIdentifyId();
                Expert expert = new Expert(urlImg, userName, fee, userInfo,
                        userLevel, data1, data2, data3);
                list.add(expert);
            }

            return list;
        }
    };

}
