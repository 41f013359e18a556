/*
 * Shows a listed item's detail page as an appraisal screen where a logged-in user votes the item
 * genuine or fake and adds a comment. onCreate trims the inherited detail layout, wires the two
 * verdict buttons and requests the item detail. Each network result comes back to the shared
 * handler, which closes the progress dialog and acts on the message code. A vote runs in three
 * steps: a POST checking whether this user has already appraised the item, a dialog collecting the
 * comment (and, for most categories, a price estimate), then a submission whose outcome the
 * handler shows in a dialog whose OK button closes the screen. The fields goods_type, baoBeiBean
 * and jdFlag are shared between the button code and the handler, so a vote needs the detail
 * response to have arrived first.
 */
package com.norvidor.treasureonline.main.zxjb;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvidor.treasureonline.activity.BaseShaiBaoTreasureActivity;
import com.norvidor.treasureonline.app.AppContext;
import com.norvidor.treasureonline.bean.BaoBeiBean;
import com.norvidor.treasureonline.bean.UserBean;
import com.norvidor.treasureonline.config.NetMes;
import com.norvidor.treasureonline.net.interf.HttpUtil;
import com.norvidor.treasureonline.utils.JsonHelpUtils;
import com.norvidor.treasureonline.utils.NetUtil;
import com.norvidor.treasureonline.utils.RequestParams;
import com.norvidor.treasureonline.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.taldazo.treasureonline.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on the base activity for the detail layout and its view getters, and for getTreasure,
 * initData, settitleText, showDialog and closeDialog; this subclass only hides parts of that
 * layout and adds the voting flow.
 */
public class InfoZaiXianNorviDorActivity extends BaseShaiBaoTreasureActivity {
    /**
     * Parsed item detail, set by the handler when the detail response arrives; the genuine vote
     * reads its goods type to choose the submission URL.
     */
    private BaoBeiBean baoBeiBean;
    private UserBean userBean=AppContext.getInstance().getLoginUser();
    /**
     * Created while the activity is constructed, so it posts to that thread's looper, and every
     * network result is handled there. closeDialog runs first for every message code, including
     * ERROR and codes no case handles.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            closeDialog();
            switch (msg.what) {
                case NetMes.BAO_BEI_XIANG_QING:
                    String response = (String) msg.obj;
                    // A null or empty response leaves the page without data and goods_type unset,
                    // so taps on either verdict button keep returning early.
                    if (!TextUtils.isEmpty(response)) {
                        baoBeiBean = JsonHelpUtils
                                .analysisBaoBeiXQ(response);
                        initData(baoBeiBean);
                        settitleText(baoBeiBean.getGoods_type());
                        // Once goods_type is set, the verdict buttons stop returning early.
                        goods_type = baoBeiBean.getGoods_type();
                        // The launching intent is expected to carry a "zhenjia" extra. When that
                        // extra is empty, the genuine/fake count row is hidden for every item.
                        // When it is non-empty, the row is hidden only for the three listed
                        // categories.
                        if (!getIntent().getStringExtra("zhenjia").equals("")){
                            // contains is a substring test on one fixed string of three category
                            // names joined by full-width commas. It matches when goods_type equals
                            // one of them, e.g. 当代名瓷, and also when goods_type is any fragment of
                            // that string. The same test recurs below and decides the price rule
                            // and the submission URL.
                            if ("当代书画，当代名瓷，名家玉雕".contains(goods_type)){
                                getLL_Zhen_Jia_Count().setVisibility(View.GONE);
                            }
                        }else {
                            getLL_Zhen_Jia_Count().setVisibility(View.GONE);
                        }
                    }
                    break;
                // Result of a vote submission. The dialog is built before the outcome is known,
                // and it is shown only on the success path or when returnMsg can be read.
                case NetMes.ZAI_XIAN_JIAN_BAO_TURE_OR_FALSE:
                    View view = View.inflate(InfoZaiXianNorviDorActivity.this, R.layout.lay_alertdialog_jd_true_or_false, null);
                    TextView alert_tv = (TextView) view.findViewById(R.id.lay_alert_tv);
                    alert_tv.setText("提示");
                    TextView alert_tv_true_false = (TextView) view.findViewById(R.id.lay_alert_tv_ture_or_false);
                    alert_tv_true_false.setTextColor(getResources().getColor(R.color.red));
                    final AlertDialog alertDialog = new AlertDialog.Builder(InfoZaiXianNorviDorActivity.this).setView(view).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }

                    }).create();
                    // analysisSimple decides success, and jdFlag then picks the text: true, set by
                    // the genuine button, shows alert_jd_true; false, set by the fake button,
                    // shows alert_jd_false.
                    if (JsonHelpUtils.analysisSimple(msg.obj.toString())) {
                        if (jdFlag) {
                            alert_tv_true_false.setText(getResources().getString(R.string.alert_jd_true));
                            alertDialog.show();
                        } else {
                            alert_tv_true_false.setText(getResources().getString(R.string.alert_jd_false));
                            alertDialog.show();
                        }
                    } else {
                        // A failure body that is not JSON or has no returnMsg is only logged, so
                        // no dialog appears and the user stays on the page.
                        try {
                            alert_tv_true_false.setText(new JSONObject(msg.obj.toString()).getString("returnMsg"));
                            alertDialog.show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;

                // A network failure only shows a toast; the page stays open and nothing else
                // changes.
                case NetMes.ERROR:
                    ToastUtils.ToastShort(getResources().getString(R.string.net_request_fail));
                    break;
            }
        }

    };
    /**
     * Category of the loaded item, null until the detail response arrives; that null is what the
     * verdict buttons test to ignore early taps.
     */
    private String goods_type;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout changes and button wiring happen before the request is sent. The relabelled
        // buttons are therefore visible while the detail loads, but taps in that window do
        // nothing.
        init();
        initMyData();
        // Replaces the field's default with the intent's goods_id; the detail request, the
        // eligibility check and every vote send this value.
        goods_id = getIntent().getStringExtra("goods_id");
        // The progress dialog stays up until the handler runs closeDialog for the detail result or
        // an ERROR message.
        showDialog();
        getTreasure(NetMes.URL_BAO_BEI_XIAN_GQIN, goods_id,
                NetMes.BAO_BEI_XIANG_QING, "首页-宝贝详情-晒宝-请求",
                handler);
    }

    /**
     * Turns the base activity's two publish buttons into the genuine (真) and fake (假) vote
     * buttons. Both listeners run the same login and eligibility steps and differ only in the
     * dialog they show and the fields they submit.
     */
    private void initMyData() {
        getBtnFaBuShaiBaoTai().setText("真");
        getBtnFaBuJianLouTai().setText("假");
        getBtnFaBuShaiBaoTai().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both verdicts need goods_type from the detail; before it arrives the tap does nothing.
                if (goods_type == null) return;
                //从自己账户获取ID
                UserBean userBean = ((AppContext) getApplication()).getLoginUser();
                // A login user with an empty id is treated the same as no login.
                String user_id = userBean != null ? userBean.getUserId() : null;
                if (userBean == null || TextUtils.isEmpty(user_id)) {
                    ToastUtils.ToastShort("您还没有登录呢");
                } else {
                    //判断是否已鉴定
                    HttpUtils httpUtils = new HttpUtils();
                    // Fully qualified because the imported RequestParams is the project's own
                    // class, used later for the submission; this check goes through xUtils
                    // directly.
                    com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
                    params.addBodyParameter("user_id", user_id);
                    params.addBodyParameter("goods_id", goods_id);
                    httpUtils.send(HttpRequest.HttpMethod.POST, NetMes.URL_IS_IDENTIFY, params, new RequestCallBack<String>() {
                        @Override
                        public void onFailure(HttpException error, String msg) {
                            ToastUtils.ToastShort("鉴定失败，请查看网络"+msg);
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            Log.i("是否已鉴定次宝贝", responseInfo.result);
                            // Only returnCode "0" lets the user vote; any other code shows
                            // returnMsg as a toast. A body that is not JSON, or lacks either key,
                            // is only logged.
                            try {
                                JSONObject jsonObject = new JSONObject(responseInfo.result);
                                if (jsonObject.getString("returnCode").equals("0")) {
                                    showAlert();
                                } else {
                                    ToastUtils.ToastShort(jsonObject.getString("returnMsg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        // Genuine vote dialog. For the three listed categories the price-estimate
                        // row is hidden and no price is required or sent; other categories must
                        // give a price.
                        private void showAlert() {
                            View view = View.inflate(InfoZaiXianNorviDorActivity.this, R.layout.lay_alertdialog_jd_gu_jia, null);
                            final EditText etInputGuJia = (EditText) view.findViewById(R.id.lay_alert_et_gu_jia);
                            final EditText et_comment = (EditText) view.findViewById(R.id.et_comment);
                            final LinearLayout ll_pinggu = (LinearLayout) view.findViewById(R.id.ll_pinggu);
                            if ("当代书画，当代名瓷，名家玉雕".contains(goods_type)){
                                ll_pinggu.setVisibility(View.GONE);
                            }
                            AlertDialog alertDialog = new AlertDialog.Builder(InfoZaiXianNorviDorActivity.this).setView(view).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Both inputs are trimmed, so entries of only spaces count as
                                    // empty.
                                    String price = etInputGuJia.getText().toString().trim();
                                    String comment = et_comment.getText().toString().trim();
                                    /**
                                     *  user_id 我的ID
                                     goods_id 宝贝ID
                                     goods_price 价格
                                     goods_assess_result 鉴定结果（真/假）
                                     discuss_text 讨论内容
                                     */
                                    if (NetUtil.isNetConnected()) {
                                        // Checks run in order: network, then price, then comment;
                                        // the first failure shows a toast and nothing is sent. The
                                        // AlertDialog still dismisses on OK, so the user must tap
                                        // the button again, which repeats the eligibility check.
                                        // For example, a 当代书画 item with an empty price moves on to
                                        // the comment check, while any other category with an
                                        // empty price stops here.
                                        if (!"当代书画，当代名瓷，名家玉雕".contains(goods_type)&&(TextUtils.isEmpty(price))) {
                                            ToastUtils.ToastShort(getResources().getString(R.string.alert_sale_assess_not_null));
                                        }else if(TextUtils.isEmpty(comment)){
                                            ToastUtils.ToastShort("请输入您的评价");
                                        } else {
                                            UserBean userBean = AppContext.getInstance().getLoginUser();
                                            if (userBean != null) {
                                                // This progress dialog is closed by the handler when
                                                // the submission's result message arrives.
                                                showDialog();
                                                RequestParams params = new RequestParams();
                                                params.put("user_id", AppContext.getInstance().getLoginUser().getUserId());
                                                params.put("goods_id", goods_id);
                                                // goods_price is left out entirely for the listed
                                                // categories, matching the hidden price row.
                                                if (!"当代书画，当代名瓷，名家玉雕".contains(goods_type)){
                                                    params.put("goods_price", price);
                                                }
                                                params.put("goods_assess_result", "真");
                                                params.put("discuss_text", comment);
                                               String url =null;
                                                // Listed categories post to
                                                // URL_ZAI_XIAN_JIAN_DING_AI_TE_MYSELF and all others
                                                // post to URL_ZAI_XIAN_JIAN_DING. This reads
                                                // baoBeiBean, which the handler sets from the same
                                                // response just before goods_type, so it is non-null
                                                // once the goods_type guard has passed.
                                                if ("当代书画，当代名瓷，名家玉雕".contains(baoBeiBean.getGoods_type())) {
                                                    url = NetMes.URL_ZAI_XIAN_JIAN_DING_AI_TE_MYSELF;
                                                } else {
                                                    url = NetMes.URL_ZAI_XIAN_JIAN_DING;
                                                }
                                                HttpUtil.postFrom(url, params, new HttpUtil.PostJsonHttpResposceHandler(
                                                        handler, NetMes.ZAI_XIAN_JIAN_BAO_TURE_OR_FALSE, "鉴定师-鉴定宝贝-假-正在调用"));
                                                // Marks the pending submission as genuine. The
                                                // handler reads this when it processes the result
                                                // message, to choose alert_jd_true.
                                                jdFlag = true;
                                            } else {
                                                ToastUtils.ToastShort(getResources().getString(R.string.user_login_no));
                                            }
                                        }
                                    } else {
                                        ToastUtils.ToastShort(getResources().getString(R.string.net_check));
                                    }


                                }
                            }).create();
                            alertDialog.show();
                        }
                    });
                }
            }
        });
        getBtnFaBuJianLouTai().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both verdicts need goods_type from the detail; before it arrives the tap does nothing.
                if (goods_type == null) return;
                //从自己账户获取ID
                UserBean userBean = ((AppContext) getApplication()).getLoginUser();
                String user_id = userBean != null ? userBean.getUserId() : null;
                if (userBean == null || TextUtils.isEmpty(user_id)) {
                    ToastUtils.ToastShort("您还没有登录呢");
                } else {
                    //判断是否已鉴定
                    HttpUtils httpUtils = new HttpUtils();
                    com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
                    params.addBodyParameter("user_id", user_id);
                    params.addBodyParameter("goods_id", goods_id);
                    httpUtils.send(HttpRequest.HttpMethod.POST, NetMes.URL_IS_IDENTIFY, params, new RequestCallBack<String>() {
                        @Override
                        public void onFailure(HttpException error, String msg) {
                            ToastUtils.ToastShort("鉴定失败，请查看网络"+msg);
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            Log.i("是否已鉴定次宝贝", responseInfo.result);
                            try {
                                JSONObject jsonObject = new JSONObject(responseInfo.result);
                                if (jsonObject.getString("returnCode").equals("0")) {
                                    showAlert();
                                } else {
                                    ToastUtils.ToastShort(jsonObject.getString("returnMsg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        // Fake vote dialog. It reuses the estimate layout but always hides the
                        // price row and retitles the dialog, so only a comment is collected.
                        private void showAlert() {
                            View view = View.inflate(InfoZaiXianNorviDorActivity.this, R.layout.lay_alertdialog_jd_gu_jia, null);
                            final EditText etInputGuJia = (EditText) view.findViewById(R.id.lay_alert_et_gu_jia);
                            final LinearLayout ll_pinggu = (LinearLayout) view.findViewById(R.id.ll_pinggu);
                           final EditText et_comment = (EditText) view.findViewById(R.id.et_comment);
                            TextView tv_jianding_title = (TextView) view.findViewById(R.id.tv_jianding_title);
                            ll_pinggu.setVisibility(View.GONE);
                            tv_jianding_title.setText("鉴定评价");
                            AlertDialog alertDialog = new AlertDialog.Builder(InfoZaiXianNorviDorActivity.this).setView(view).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Unlike the genuine dialog, the login check comes before the
                                    // comment check here, and no price rule applies.
                                    String comment = et_comment.getText().toString().trim();
                                    /**
                                     *  user_id 我的ID
                                     goods_id 宝贝ID
                                     goods_price 价格
                                     goods_assess_result 鉴定结果（真/假）
                                     discuss_text 讨论内容
                                     */
                                    if (NetUtil.isNetConnected()) {
                                        UserBean userBean = AppContext.getInstance().getLoginUser();
                                        if (userBean != null) {
                                            if(TextUtils.isEmpty(comment)){
                                                ToastUtils.ToastShort("请输入您的评价");
                                            }else {
                                                showDialog();
                                                RequestParams params = new RequestParams();
                                                params.put("user_id", AppContext.getInstance().getLoginUser().getUserId());
                                                params.put("goods_id", goods_id);
                                                // For a fake vote, goods_price is always sent as an
                                                // empty string, whatever the category.
                                                params.put("goods_price", "");
                                                params.put("goods_assess_result", "假");
                                                params.put("discuss_text", comment);
                                                String url=null;
                                                // Same URL choice as the genuine vote, but it reads
                                                // goods_type instead of baoBeiBean; both come from
                                                // the same detail response.
                                                if ("当代书画，当代名瓷，名家玉雕".contains(goods_type)) {
                                                    url = NetMes.URL_ZAI_XIAN_JIAN_DING_AI_TE_MYSELF;
                                                } else {
                                                    url = NetMes.URL_ZAI_XIAN_JIAN_DING;
                                                }
                                                HttpUtil.postFrom(url, params, new HttpUtil.PostJsonHttpResposceHandler(
                                                        handler, NetMes.ZAI_XIAN_JIAN_BAO_TURE_OR_FALSE, "鉴定师-鉴定宝贝-真-正在调用"));
                                                // Marks the pending submission as fake, so the
                                                // result dialog shows alert_jd_false.
                                                jdFlag = false;
                                            }
                                        } else {
                                            ToastUtils.ToastShort(getResources().getString(R.string.user_login_no));
                                        }
                                    } else {
                                        ToastUtils.ToastShort(getResources().getString(R.string.net_check));
                                    }

                                }
                            }).create();
                            alertDialog.show();
                        }
                    });
                }
            }
        });
    }

    /**
     * Default value; onCreate replaces it with the intent's goods_id before any request reads it.
     */
    private String goods_id = "1";
    /**
     * Only changes visibility. It runs before the detail request, so the trimmed layout is in
     * place before initData fills it.
     */
    private void init() {
        //去掉晒宝贴物流
        getRootAddress().setVisibility(View.GONE);
        getRootWuLiu().setVisibility(View.GONE);
        getTvSalePrice().setVisibility(View.GONE);
        //去掉物流的分隔线
        getvLine1().setVisibility(View.GONE);
        getvLine2().setVisibility(View.GONE);
        getvLine3().setVisibility(View.GONE);
        //加上评论这条线
        getvLine4().setVisibility(View.VISIBLE);
        //加上评论根布局
        getRoot4().setVisibility(View.VISIBLE);
        //去掉删除，屏蔽按钮
        getRoot5().setVisibility(View.GONE);
    }

    /**
     * Verdict of the most recent submission: true for genuine, false for fake. It starts false,
     * and only the handler's result branch reads it.
     */
    private boolean jdFlag = false;
}
