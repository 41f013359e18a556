/*
 * Shows the details of an item whose auction ended unsold and lets the user put it up for auction
 * again. onCreate reads goods_id and the last start price from the Intent, derives the deposit,
 * and requests the item details. The pull-to-refresh listener sends that same request. The details
 * reply and the relist reply both arrive on the shared handler, which acts on msg.what. The relist
 * button leads through a chain of dialogs: a confirm, a login check, a balance check against the
 * deposit, and a deposit confirm that finally sends the relist request.
 */
package com.norvidor.treasureonline.main.wo.jianlou;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.norvidor.treasureonline.activity.BaseJianLouTreasureActivity;
import com.norvidor.treasureonline.activity.LoginActivity;
import com.norvidor.treasureonline.app.AppContext;
import com.norvidor.treasureonline.bean.BaoBeiBean;
import com.norvidor.treasureonline.bean.ReturnSimpleBean;
import com.norvidor.treasureonline.bean.UserBean;
import com.norvidor.treasureonline.config.BroadcastAction;
import com.norvidor.treasureonline.config.NetMes;
import com.norvidor.treasureonline.main.pay.ChongZhiPayActivity;
import com.norvidor.treasureonline.net.interf.HttpUtil;
import com.norvidor.treasureonline.utils.JsonHelpUtils;
import com.norvidor.treasureonline.utils.RequestParams;
import com.norvidor.treasureonline.utils.ToastUtils;
import com.taldazo.treasureonline.R;

/**
 * 流拍宝贝详情，可再次拍卖
 */
public class InfoFbLiuPaiActivity extends BaseJianLouTreasureActivity {

    /**
     * Filled from the details reply and null until it arrives, so the relist dialog text has to
     * cope with a click that comes before loading ends.
     */
    private BaoBeiBean baoBeiBean;
    /**
     * Context used inside the anonymous listeners to inflate dialog views and start activities.
     */
    private InfoFbLiuPaiActivity mContext;
    /**
     * Taken from the Intent and sent with the details request, the relist request and the refresh
     * broadcast.
     */
    private String goods_id;
    /**
     * Deposit that the balance is compared against and that is sent with the relist request; it is
     * 0 until onCreate derives it.
     */
    private int cashDeposit = 0;
    private int startSalePrice = 0;

    /**
     * Every message first closes the progress dialog and ends any pull-to-refresh, so neither
     * stays visible whatever the outcome.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            closeDialog();
            if (getScollRoot().isRefreshing()) {
                getScollRoot().onRefreshComplete();
            }
            switch (msg.what) {
                // On a network error only a toast appears and the page keeps whatever it already
                // shows.
                case NetMes.ERROR:
                    ToastUtils.ToastShort(getResources().getString(R.string.net_request_fail));
                    return;
                case NetMes.BAO_BEI_XIANG_QING:
                    String content = (String) msg.obj;// 解析数据
                    // An empty reply is ignored, so the previous data and title stay.
                    if (!TextUtils.isEmpty(content)) {
                        baoBeiBean = JsonHelpUtils.analysisBaoBeiXQ(content);
                        initData(baoBeiBean);
                        // Title joins type and name with a dash, so type A and name B give "A-B".
                        settitleText(baoBeiBean.getGoods_type() + "-" + baoBeiBean.getGoods_name());
                    }
                    break;
                case NetMes.WO_DE_JIAN_LOU_ZAI_CI_PAI_MAI:
                    String json = (String) msg.obj;
                    // The returned message is shown whatever its result. The list screen is then
                    // told, through the goods_id extra, which item to refresh, and this screen
                    // closes.
                    ReturnSimpleBean simpleBean = JsonHelpUtils.analysisSimpleBean(json);
                    ToastUtils.ToastShort(simpleBean.getReturnMsg());
                    //通知列表刷新
                    Intent intent = new Intent(BroadcastAction.UPDATA_WOSHAIBAOLIST);
                    intent.putExtra("goods_id", goods_id);
                    sendBroadcast(intent);
                    finish();
                    break;
                default:
                    break;
            }

        }

        ;
    };
    /**
     * Read once when the activity is built, so a login made later is not seen by the first load or
     * by refresh; the confirm dialogs read getLoginUser again instead.
     */
    private UserBean userBean = AppContext.getInstance().getLoginUser();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("订单详情");
        init();
        // Assigned after init(), which is still fine because init's listeners only read mContext
        // when clicked, after onCreate has returned.
        mContext = this;

        goods_id = getIntent().getStringExtra("goods_id");

            // Integer.parseInt throws NumberFormatException when the extra is missing or not a
            // whole number, so the caller must pass startSalePrice as a digit string.
            startSalePrice = Integer.parseInt(getIntent().getStringExtra("startSalePrice"));
            // Integer division: a start price of 1000 gives a deposit of 40, and any price below
            // 25 gives 0.
            cashDeposit = startSalePrice / 25;

        // Depends on the user cached when the activity was built. With no user, only a toast
        // appears and the page keeps its empty layout.
        if (userBean != null) {
            showDialog();
            RequestParams params = new RequestParams();
            params.put("goods_id",goods_id);
            params.put("user_id",userBean.getUserId());
            getTreasure(NetMes.URL_BAO_BEI_XIAN_GQIN, params, NetMes.BAO_BEI_XIANG_QING, "捡漏台-宝贝详情-捡漏-请求", handler);
        } else {
            ToastUtils.ToastShort(getResources().getString(R.string.user_login_no));
        }
    }

    private void init() {
        //下拉刷新
        getScollRoot().setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Sends the same request as onCreate but without showDialog, because the pull
                // indicator already shows progress and the handler ends it.
                if (userBean != null) {
                    RequestParams params = new RequestParams();
                    params.put("goods_id", goods_id);
                    params.put("user_id", userBean.getUserId());
                    getTreasure(NetMes.URL_BAO_BEI_XIAN_GQIN, params, NetMes.BAO_BEI_XIANG_QING, "捡漏台-宝贝详情-捡漏-请求", handler);
                } else {
                    ToastUtils.ToastShort(getResources().getString(R.string.user_login_no));
                }
            }
        });

        //隐藏图标
        getIvImg7().setVisibility(View.GONE);
        getIvImg8().setVisibility(View.GONE);
        getIvImg9().setVisibility(View.GONE);
        //信息隐藏
        getTvMyPrice().setVisibility(View.GONE);
        getTvInfo().setVisibility(View.GONE);
        //按钮显示
        getBtnEnter().setVisibility(View.VISIBLE);
        getBtnEnter().setClickable(true);
        getBtnEnter().setText("再次拍卖");
        getBtnEnter().setTextColor(Color.WHITE);
        getBtnEnter().setBackgroundResource(R.drawable.drawable_chosejianbao_redbutton);


        //点击再次拍卖事件
        getBtnEnter().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The layout is inflated fresh on each click, so every confirm dialog gets its own
                // view.
                View view = View.inflate(mContext, R.layout.lay_alert, null);
                TextView tvAlert = (TextView) view.findViewById(R.id.lay_alert_tv);
                Spanned text = null;
                try {
                    // A click before the details arrive, or a price that is not an integer, throws
                    // here. The catch then shows the same notice without the item name.
                    int startsaleprice = Integer.parseInt(baoBeiBean.getGoods_price()) / 3;
                    text = Html.fromHtml("您的宝贝" + "<font color=\"red\">"
                            + baoBeiBean.getGoods_name() + "</font>" + "将再次拍卖" + "\n宝贝发布后无法撤回！系统将设置起拍价为上次起拍价的4/5、保证金为起拍价的5%，是否确定要发布？");
                } catch (Exception e) {
                    System.out.println("发布到捡漏台数据解析失败！");
                    text = Html.fromHtml("宝贝发布后无法撤回！系统将设置起拍价为上次起拍价的4/5、保证金为起拍价的5%，是否确定要发布？");
                }

                tvAlert.setText(text);
                new AlertDialog.Builder(InfoFbLiuPaiActivity.this).setView(view).setPositiveButton("现在发布", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 确定发布
                        LayoutInflater inflater = LayoutInflater.from(mContext);
                        // Reads the login afresh rather than the cached field, so a login made
                        // after the screen opened is seen here.
                        if (AppContext.getInstance().getLoginUser() == null) {
                            View view = inflater.inflate(R.layout.lay_alertdialog_pay, null);
                            TextView tv_info = (TextView) view.findViewById(R.id.lay_tv_info);
                            tv_info.setText("您还未登录，是否前往登录");
                            new AlertDialog.Builder(mContext).setView(view).setPositiveButton("是", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    //前往登录
                                    Intent intent = new Intent(mContext, LoginActivity.class);
                                    mContext.startActivity(intent);
                                }
                            }).setNegativeButton("否", null).create().show();

                            return;
                        }

                        //判断金额
                        String userPrice = AppContext.getInstance().getLoginUser().getUserPrice();
                        int currentMoneyInt = 0;
                        try {
                            // If the balance string cannot be parsed, the flow ends quietly with
                            // only console output and no dialog.
                            currentMoneyInt = Integer.parseInt(userPrice);
                        } catch (Exception e) {
                            System.out.println("捡漏台-余额数据类型转换-出错");
                            return;
                        }
                        //余额不足
                        if (currentMoneyInt < cashDeposit) {
                            View view = inflater.inflate(R.layout.lay_alertdialog_pay_2, null);
                            new AlertDialog.Builder(mContext).setView(view).setPositiveButton("马上充值", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(mContext, ChongZhiPayActivity.class);
                                    mContext.startActivity(intent);
                                }
                            }).setNegativeButton("待会儿再说", null).create().show();
                        } else {
                            View view = inflater.inflate(R.layout.lay_alertdialog_pay, null);
                            new AlertDialog.Builder(mContext).setView(view).setPositiveButton("支付保证金", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    // Checked again because the login can change while the dialogs
                                    // are open. An empty userId counts as not logged in.
                                    UserBean userBean = AppContext.getInstance().getLoginUser();
                                    if (userBean == null || TextUtils.isEmpty(userBean.getUserId())) {
                                        View view = View.inflate(mContext,
                                                R.layout.lay_alertdialog_jd_true_or_false, null);
                                        TextView tv_alert = (TextView) view
                                                .findViewById(R.id.lay_alert_tv);
                                        tv_alert.setText("提示");
                                        TextView tv_alert_tf = (TextView) view
                                                .findViewById(R.id.lay_alert_tv_ture_or_false);
                                        tv_alert_tf.setText("您还未登录，是否前往登录?");
                                        new AlertDialog.Builder(mContext).setView(view).setPositiveButton("是", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                //前往登录
                                                Intent intent = new Intent(mContext, LoginActivity.class);
                                                mContext.startActivity(intent);
                                            }
                                        }).setNegativeButton("否", null).create().show();
                                    } else {
                                        //已登录
                                        RequestParams params = new RequestParams();
                                        params.put("goods_id", goods_id);
                                        // The deposit goes as a decimal string, so 40 is sent as
                                        // "40".
                                        params.put("cashDeposit", Integer.toString(cashDeposit));

                                        // The reply reaches the shared handler under the relist
                                        // code, which shows its message, broadcasts the refresh
                                        // and finishes this activity.
                                        HttpUtil
                                                .getInstance()
                                                .sendHttpRequest(
                                                        NetMes.URL_WO_DE_JIAN_LOU_ZAI_CI_PAI_MAI,
                                                        params,
                                                        new HttpUtil.PostJsonHttpResposceHandler(
                                                                handler,
                                                                NetMes.WO_DE_JIAN_LOU_ZAI_CI_PAI_MAI,
                                                                "我的捡漏-流拍-申请退款"));
                                    }
                                }
                            }).setNegativeButton("我再想想", null).create().show();
                        }
                    }
                }).setNegativeButton("待会儿再说", null).create().show();

            }
        });

    }
}
