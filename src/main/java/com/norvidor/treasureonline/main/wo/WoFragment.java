/*
 * Shows the signed-in user's profile page inside a support-library Fragment: nickname, identify
 * type names, balance, points, avatar, star level and appraiser status. Taps on its rows are
 * routed to other screens or dialogs. onCreateView inflates the layout, init() looks up the views
 * and wires pull-to-refresh, and click() registers the fragment as the shared row listener plus a
 * separate listener that runs the star upgrade. userInit() copies the logged-in UserBean from
 * AppContext into the views; it runs on each onResume and again after a successful refresh.
 * Refresh results reach the views through mHandler, while upgrade results are handed to
 * MainActivity.sendMsgHandler.
 */
package com.norvidor.treasureonline.main.wo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.favorite.WechatFavorite;

import com.norvidor.treasureonline.activity.LoginActivity;
import com.norvidor.treasureonline.activity.MainActivity;
import com.norvidor.treasureonline.app.AppContext;
import com.norvidor.treasureonline.bean.IdentifyTypeBean;
import com.norvidor.treasureonline.bean.UserBean;
import com.norvidor.treasureonline.config.BroadcastAction;
import com.norvidor.treasureonline.config.NetMes;
import com.norvidor.treasureonline.main.pay.ChongZhiPayActivity;
import com.norvidor.treasureonline.main.wo.jianlou.WoDeJianLouActivity;
import com.norvidor.treasureonline.main.wo.shaibao.WoDeShaiBaoActivity;
import com.norvidor.treasureonline.net.interf.HttpCallbackListener;
import com.norvidor.treasureonline.net.interf.HttpUtil;
import com.norvidor.treasureonline.utils.JsonHelpUtils;
import com.norvidor.treasureonline.utils.NetUtil;
import com.norvidor.treasureonline.utils.RequestParams;
import com.norvidor.treasureonline.utils.ToastUtils;
import com.norvidor.treasureonline.utils.Tools;
import com.norvidor.treasureonline.utilview.CircleImageView;
import com.norvidor.treasureonline.utilview.PullToRefreshLayout;
import com.taldazo.treasureonline.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我
 */
public class WoFragment extends Fragment implements
        android.view.View.OnClickListener {
    /**
     * Root of the inflated layout; init() looks up every other view from it, so it must be
     * assigned before init() runs.
     */
    private View WoFragmentView;

    private RelativeLayout userInfoRL;// 用戶信息布局
    private RelativeLayout payRL;// 余额布局
    private RelativeLayout wodebaobeiRL;// 我的寶貝布局
    private RelativeLayout wodeshaibaoRL;// 我的曬寶布局
    private RelativeLayout wodejianlouRL;// 我的鑒漏布局
    private RelativeLayout sqjdsRL;//申请鉴定师
    private RelativeLayout jiandingbaobeiRL;// 我要鑒定布局
    private RelativeLayout settingRL;// 設置布局
    private RelativeLayout kefuzhongxingRL;//客服中心
    private RelativeLayout fenxiangRL;// 分享给朋友布局
    private TextView usernameTV;// 用戶名
    private TextView signTV;// 簽名
    /**
     * lvTV and llvTV always receive the same star icon in userInit, and both are hidden together
     * when nobody is logged in.
     */
    private ImageView lvTV;// 等级
    private ImageView llvTV;// 用户等级
    private TextView moneyTV;// 金額
    /**
     * Filled with the raw point string from the user bean; the upgrade listener reads points from
     * the bean, not from this view.
     */
    private TextView point;// 积分
    private TextView shengjiTV;// 升级
    /**
     * Its displayed text is used as the number handed to the dialer when the customer-service row
     * is tapped.
     */
    private TextView tv_kehu_phone;// 客服中心电话
    /**
     * Set to the appraiser label only when the user's identify flag is "是"; cleared in every other
     * case.
     */
    private TextView jiandingshiTV;// 鉴定状态
    private CircleImageView photoIV;// 头像
    private RelativeLayout wo_rl_jifeng;//积分布局
    /**
     * Bean captured by the last userInit call; null while nobody is logged in. The upgrade
     * listener reads level, points and id from it, so it reflects the state at the last resume or
     * refresh.
     */
    private UserBean user;

    /**
     * Adds nothing beyond the superclass behaviour.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated with a null parent, so the container is not used to resolve the root's layout
        // params; the view is returned below and attached by the fragment framework.
        WoFragmentView = inflater.inflate(R.layout.fragment_wo, null);

        // init() must run before click(), because click() calls setOnClickListener on fields that
        // init() assigns; reversing them would dereference null views.
        init();
        click();

        return WoFragmentView;
    }

    /**
     * Refreshes the header every time the fragment becomes visible, so a login, logout or balance
     * change made on another screen shows up on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Also runs on the first show, since onResume follows onCreateView; that is what fills the
        // views initially.
        userInit();
    }

    /**
     * The lint suppression covers the long run of similar findViewById casts below.
     */
    @SuppressLint("CutPasteId")
    private void init() {
        userInfoRL = (RelativeLayout) WoFragmentView
                .findViewById(R.id.wo_rl_userinfo);
        payRL = (RelativeLayout) WoFragmentView
                .findViewById(R.id.wo_rl_balance);
        wodebaobeiRL = (RelativeLayout) WoFragmentView
                .findViewById(R.id.wo_rl_wodebaobei);
        wodeshaibaoRL = (RelativeLayout) WoFragmentView
                .findViewById(R.id.wo_rl_wodeshaibao);
        wodejianlouRL = (RelativeLayout) WoFragmentView
                .findViewById(R.id.wo_rl_wodejianlou);
        sqjdsRL = (RelativeLayout) WoFragmentView
                .findViewById(R.id.wo_rl_apply);
        jiandingbaobeiRL = (RelativeLayout) WoFragmentView
                .findViewById(R.id.wo_rl_jiandingbaobei);
        settingRL = (RelativeLayout) WoFragmentView
                .findViewById(R.id.wo_rl_setting);
        kefuzhongxingRL = (RelativeLayout) WoFragmentView
                .findViewById(R.id.wo_rl_kefuzhongxing);
        fenxiangRL = (RelativeLayout) WoFragmentView
                .findViewById(R.id.wo_rl_fenxiang);
        usernameTV = (TextView) WoFragmentView
                .findViewById(R.id.wo_tv_username);
        signTV = (TextView) WoFragmentView.findViewById(R.id.wo_tv_sign);
        lvTV = (ImageView) WoFragmentView.findViewById(R.id.wo_tv_lv);
        llvTV = (ImageView) WoFragmentView.findViewById(R.id.wo_tv_llv);
        moneyTV = (TextView) WoFragmentView.findViewById(R.id.wo_tv_money);
        point = (TextView) WoFragmentView.findViewById(R.id.wo_tv_point);
        shengjiTV = (TextView) WoFragmentView.findViewById(R.id.wo_tv_shengji);
        // The customer-service phone text has the generic id textView4 in the layout.
        tv_kehu_phone = (TextView) WoFragmentView.findViewById(R.id.textView4);
        jiandingshiTV = (TextView) WoFragmentView
                .findViewById(R.id.wo_tv_jiandingshi);
        photoIV = (CircleImageView) WoFragmentView
                .findViewById(R.id.wo_iv_photo);
        // The points row gets its listener here rather than in click(), but it is dispatched by
        // the same onClick switch.
        wo_rl_jifeng = (RelativeLayout) WoFragmentView.findViewById(R.id.wo_rl_jifeng);
        wo_rl_jifeng.setOnClickListener(this);
        refreshLayout = (PullToRefreshLayout) WoFragmentView.findViewById(R.id.refresh_view);
        // Only pull-down refresh is used; pulling up is disabled, which is why onLoadMore below is
        // empty.
        refreshLayout.setCanPullUp(false);
        // A pull-down re-fetches the user from the server using the stored token, then reports the
        // outcome to mHandler as what=1 (success), 2 (failure) or 3 (no stored user).
        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                AppContext app = (AppContext) getActivity().getApplication();
                // The locally stored login user supplies the token; without one no request is
                // made.
                UserBean oldUser = app.getLoginUser();
                if (oldUser != null) {
                    RequestParams params = new RequestParams();
                    params.put("user_token", oldUser.getUserToken());
                    // Posts user_token to the token-login endpoint; the callback below handles
                    // both the parsed reply and transport errors.
                    HttpUtil.httpUrlConnection(NetMes.URL_LOGINTYTOKEN, params,
                            new HttpCallbackListener() {

                                @Override
                                public void onFinish(String response) {
                                    JSONObject jsonObject = null;
                                    try {
                                        jsonObject = new JSONObject(response);
                                        // Success is exactly returnCode "0"; a missing returnCode
                                        // key makes getString throw, which lands in the catch and
                                        // counts as failure.
                                        if (jsonObject.getString("returnCode")
                                                .equals("0")) {
                                            // The whole reply object is re-serialised and parsed
                                            // into a fresh UserBean.
                                            UserBean user = JsonHelpUtils
                                                    .analysisUser(jsonObject
                                                            .toString());
                                            AppContext app = AppContext.getInstance();
                                            // Replaces the app-wide login user, which is what
                                            // userInit reads when message 1 is handled.
                                            app.longin(user);
                                            // 刷新成功保存token
                                            app.getmSp().setKeyValue("token",
                                                    user.getUserToken());
                                            // Views are updated only after the new user is stored,
                                            // so the handler's userInit sees the refreshed bean.
                                            mHandler.sendEmptyMessage(1);
                                        } else {
                                            // Any non-zero returnCode ends the refresh as a
                                            // failure without touching the stored user.
                                            mHandler.sendEmptyMessage(2);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        // Malformed or incomplete JSON is treated the same as a
                                        // server-side failure.
                                        mHandler.sendEmptyMessage(2);

                                    }

                                }

                                @Override
                                public void onError(Exception e) {
                                    // Transport errors also end the refresh with the failure code.
                                    mHandler.sendEmptyMessage(2);

                                }
                            });
                } else {
                    // No stored login user: the handler shows a log-in toast and closes the
                    // refresh indicator.
                    mHandler.sendEmptyMessage(3);
                }
            }

            // Never triggered because pull-up is disabled in init().
            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

            }
        });

    }

    /**
     * Declared after init() in the source, but field order does not matter; it is assigned in
     * init() before any refresh can start.
     */
    private PullToRefreshLayout refreshLayout;
    /**
     * Created without an explicit Looper, so it binds to the looper of the thread that constructs
     * the fragment; handleMessage therefore runs there, which is where the refresh results touch
     * views.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Re-reads the newly stored user into the views before closing the refresh
                    // indicator.
                    userInit();
                    // The success path closes the refresh with 0; both failure paths below pass 1.
                    refreshLayout.refreshFinish(0);
                    break;
                case 2:
                    refreshLayout.refreshFinish(1);
                    break;
                case 3:
                    // Sent only when there was no stored user to refresh.
                    ToastUtils.ToastShort("请先登录");
                    refreshLayout.refreshFinish(1);
                    break;
                default:
                    break;
            }

            super.handleMessage(msg);
        }
    };

    /**
     * Registers this fragment as the listener for every row except the points row (wired in
     * init()); all of them land in onClick below.
     */
    private void click() {
        userInfoRL.setOnClickListener(this);
        payRL.setOnClickListener(this);
        wodebaobeiRL.setOnClickListener(this);
        wodeshaibaoRL.setOnClickListener(this);
        wodejianlouRL.setOnClickListener(this);
        sqjdsRL.setOnClickListener(this);
        jiandingbaobeiRL.setOnClickListener(this);
        settingRL.setOnClickListener(this);
        kefuzhongxingRL.setOnClickListener(this);
        fenxiangRL.setOnClickListener(this);

        // The upgrade flow: level "5" is the top, an empty point string goes straight to the
        // recharge dialog, otherwise the user confirms spending 5000 points and the server is
        // asked to upgrade. userInit hides this view when there is no user and shows it otherwise.
        shengjiTV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Level is compared as a string; only exactly "5" is treated as the maximum, and
                // any other value may try to upgrade.
                if (!user.getUserLevel().equals("5")) {
                    String userPoint = user.getUserPoint();
                    // With no point value there is nothing to spend, so the user is offered
                    // recharge instead of the confirmation.
                    if (TextUtils.isEmpty(userPoint)) {
                        View view = View.inflate(getActivity(),
                                R.layout.lay_alertdialog_pay_2, null);
                        new AlertDialog.Builder(getActivity()).setView(view)
                                .setPositiveButton("马上充值", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(getActivity(),
                                                ChongZhiPayActivity.class);
                                        startActivity(intent);
                                    }
                                }).setNegativeButton("待会儿再说", null).create().show();
                    }else {
                        // Parsed before the confirmation dialog opens, so the value checked after
                        // confirming is the one held when the upgrade text was tapped.
                        long points = Long.parseLong(userPoint);
                        //升级需要扣除5000积分
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle("提示");
                        builder.setMessage("您是否需要扣除5000积分提升您的一个星级？");
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The threshold is checked only after the user confirms. Example:
                                // "4200" parses to 4200, which is below 5000, so the recharge
                                // dialog opens; "6000" passes and the request is sent.
                                if (points < 5000) {
                                    View view = View.inflate(getActivity(),
                                            R.layout.lay_alertdialog_pay_2, null);
                                    new AlertDialog.Builder(getActivity()).setView(view)
                                            .setPositiveButton("马上充值", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    Intent intent = new Intent(getActivity(),
                                                            ChongZhiPayActivity.class);
                                                    startActivity(intent);
                                                }
                                            }).setNegativeButton("待会儿再说", null).create().show();
                                } else {
                                    // The server is given only the user id; the point deduction
                                    // itself is done by the server.
                                    RequestParams params = new RequestParams();
                                    params.put("user_id", user.getUserId());
                                    // The cast requires the hosting activity to be MainActivity,
                                    // whose progress dialog and message handler are used for the
                                    // rest of the flow.
                                    final MainActivity mainActivity = (MainActivity) getActivity();
                                    // The progress dialog is shown here; MainActivity's handler
                                    // receives one of the three result codes below on every path.
                                    mainActivity.showDialog();
                                    HttpUtil.httpUrlConnection(NetMes.URL_UPGRADE, params,
                                            new HttpCallbackListener() {

                                                @Override
                                                public void onFinish(String response) {
                                                    try {
                                                        System.out.println(response);
                                                        JSONObject jsonObject = new JSONObject(response);
                                                        // returnCode "0" means the upgrade succeeded;
                                                        // anything else is reported with the server's own
                                                        // returnMsg.
                                                        if (jsonObject.getString("returnCode").equals("0")) {
                                                            //升级成功后用返回的用户信息更新本地用户
                                                            UserBean user = JsonHelpUtils
                                                                    .analysisUser(response);
                                                            // Stores the upgraded user app-wide so every screen
                                                            // reading the login user sees the new level and
                                                            // points.
                                                            AppContext.getInstance().longin(user);
                                                            // Broadcasts the login action so receivers
                                                            // registered for it can react to the changed user.
                                                            Intent intent = new Intent(BroadcastAction.ACTION_LOGIN);
                                                            AppContext.getInstance().sendBroadcast(intent);
                                                            System.out.println("请求成功");
                                                            // Success is reported as 30001 together with the
                                                            // server message.
                                                            mainActivity.sendMsgHandler(30001, jsonObject.getString("returnMsg"));

                                                        } else {
                                                            // A rejected upgrade is reported as 30002 with the
                                                            // server's explanation.
                                                            mainActivity.sendMsgHandler(30002, jsonObject.getString("returnMsg"));
                                                        }
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                        // Parse failures are reported as 30003 with an empty
                                                        // message, the same as transport errors below.
                                                        mainActivity.sendMsgHandler(30003, "");
                                                    }
                                                }

                                                @Override
                                                public void onError(Exception e) {
                                                    mainActivity.sendMsgHandler(30003, "");
                                                }
                                            });
                                }
                            }
                        });
                        // A null listener simply dismisses the dialog, so cancelling sends
                        // nothing.
                        builder.setNegativeButton("取消", null);
                        builder.create().show();
                    }
                } else {
                    ToastUtils.ToastShort("已经达到5级,无法继续升级.");
                }

            }
        });
    }

    /**
     * Most rows follow one pattern: if logged in, open the target; otherwise show a long toast
     * when the network is down, or offer a login dialog when the network is up and no user is
     * stored. Settings, customer service and share skip the login check.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Unlike the other rows, the user-info row sends a logged-out user straight to
            // LoginActivity with no network check or dialog.
            case R.id.wo_rl_userinfo:
                AppContext app = (AppContext) getActivity().getApplication();
                if (app.isLogin()) {
                    Intent intent = new Intent(getActivity(),
                            UserInfoActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.wo_rl_balance:
                AppContext app1 = (AppContext) getActivity().getApplication();
                if (app1.isLogin()) {
                    Intent intent1 = new Intent(getActivity(),
                            AccountActivity.class);
                    startActivity(intent1);
                } else {
                    if (!NetUtil.isNetConnected()) {
                        Toast.makeText(getActivity(), "您的网络已断开", Toast.LENGTH_LONG).show();
                    } else {
                        // The login dialog appears only when no login user is stored at all.
                        if (AppContext.getInstance().getLoginUser() == null) {
                            // The confirm dialog layout has a title TextView and a body TextView
                            // that are filled before showing.
                            View view = View.inflate(getActivity(),
                                    R.layout.lay_alertdialog_jd_true_or_false, null);
                            TextView titleTV = (TextView) view.findViewById(R.id.lay_alert_tv);
                            titleTV.setText("提示");
                            TextView descTV = (TextView) view.findViewById(R.id.lay_alert_tv_ture_or_false);
                            descTV.setText("您还未登录，是否前往登录?");
                            new AlertDialog.Builder(getActivity()).setView(view)
                                    .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Choosing the positive button opens LoginActivity;
                                            // the negative button just dismisses.
                                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                                            startActivity(intent);
                                        }
                                    }).setNegativeButton("否", null).create().show();
                        }
                    }
                }
                break;
            // Same login gating as the balance row, leading to the user's treasures list.
            case R.id.wo_rl_wodebaobei:
                AppContext app2 = (AppContext) getActivity().getApplication();
                if (app2.isLogin()) {
                    Intent intent2 = new Intent(getActivity(),
                            WoDeBaoBeiActivity.class);
                    startActivity(intent2);
                } else {
                    if (!NetUtil.isNetConnected()) {
                        Toast.makeText(getActivity(), "您的网络已断开", Toast.LENGTH_LONG).show();
                    } else {
                        if (AppContext.getInstance().getLoginUser() == null) {
                            View view = View.inflate(getActivity(),
                                    R.layout.lay_alertdialog_jd_true_or_false, null);
                            TextView titleTV = (TextView) view.findViewById(R.id.lay_alert_tv);
                            titleTV.setText("提示");
                            TextView descTV = (TextView) view.findViewById(R.id.lay_alert_tv_ture_or_false);
                            descTV.setText("您还未登录，是否前往登录?");
                            new AlertDialog.Builder(getActivity()).setView(view)
                                    .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                                            startActivity(intent);
                                        }
                                    }).setNegativeButton("否", null).create().show();
                        }
                    }
                }
                break;
            // Same login gating, leading to the user's show-off posts.
            case R.id.wo_rl_wodeshaibao:
                AppContext app3 = (AppContext) getActivity().getApplication();
                if (app3.isLogin()) {
                    Intent intent3 = new Intent(getActivity(),
                            WoDeShaiBaoActivity.class);
                    startActivity(intent3);
                } else {
                    if (!NetUtil.isNetConnected()) {
                        Toast.makeText(getActivity(), "您的网络已断开", Toast.LENGTH_LONG).show();
                    } else {
                        if (AppContext.getInstance().getLoginUser() == null) {
                            View view = View.inflate(getActivity(),
                                    R.layout.lay_alertdialog_jd_true_or_false, null);
                            TextView titleTV = (TextView) view.findViewById(R.id.lay_alert_tv);
                            titleTV.setText("提示");
                            TextView descTV = (TextView) view.findViewById(R.id.lay_alert_tv_ture_or_false);
                            descTV.setText("您还未登录，是否前往登录?");
                            new AlertDialog.Builder(getActivity()).setView(view)
                                    .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                                            startActivity(intent);
                                        }
                                    }).setNegativeButton("否", null).create().show();
                        }
                    }
                }
                break;
            // Same login gating, leading to the user's bargain-spotting list.
            case R.id.wo_rl_wodejianlou:
                AppContext app4 = (AppContext) getActivity().getApplication();
                if (app4.isLogin()) {
                    Intent intent4 = new Intent(getActivity(),
                            WoDeJianLouActivity.class);
                    startActivity(intent4);
                } else {
                    if (!NetUtil.isNetConnected()) {
                        Toast.makeText(getActivity(), "您的网络已断开", Toast.LENGTH_LONG).show();
                    } else {
                        if (AppContext.getInstance().getLoginUser() == null) {
                            View view = View.inflate(getActivity(),
                                    R.layout.lay_alertdialog_jd_true_or_false, null);
                            TextView titleTV = (TextView) view.findViewById(R.id.lay_alert_tv);
                            titleTV.setText("提示");
                            TextView descTV = (TextView) view.findViewById(R.id.lay_alert_tv_ture_or_false);
                            descTV.setText("您还未登录，是否前往登录?");
                            new AlertDialog.Builder(getActivity()).setView(view)
                                    .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                                            startActivity(intent);
                                        }
                                    }).setNegativeButton("否", null).create().show();
                        }
                    }
                }
                break;
            case R.id.wo_rl_apply:
                AppContext app5 = (AppContext) getActivity().getApplication();
                if (app5.isLogin()) {
                    // A logged-in user whose identify flag is "是" is already an appraiser and only
                    // gets a toast; any other value opens the application screen.
                    if (app5.getLoginUser().getUserIdentify()
                            .equals("是")) {
                        ToastUtils.ToastShort("已经是鉴定师，不需要再申请了");
                    } else {
                        Intent intent5 = new Intent(getActivity(),
                                SQJDSActivity.class);
                        startActivity(intent5);
                    }
                } else {
                    if (!NetUtil.isNetConnected()) {
                        Toast.makeText(getActivity(), "您的网络已断开", Toast.LENGTH_LONG).show();
                    } else {
                        if (AppContext.getInstance().getLoginUser() == null) {
                            View view = View.inflate(getActivity(),
                                    R.layout.lay_alertdialog_jd_true_or_false, null);
                            TextView titleTV = (TextView) view.findViewById(R.id.lay_alert_tv);
                            titleTV.setText("提示");
                            TextView descTV = (TextView) view.findViewById(R.id.lay_alert_tv_ture_or_false);
                            descTV.setText("您还未登录，是否前往登录?");
                            new AlertDialog.Builder(getActivity()).setView(view)
                                    .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                                            startActivity(intent);
                                        }
                                    }).setNegativeButton("否", null).create().show();
                        }
                    }
                }
                break;
            // Same login gating, leading to the points screen.
            case R.id.wo_rl_jifeng://积分
                AppContext app6 = (AppContext) getActivity().getApplication();
                if (app6.isLogin()) {
                    Intent intent6 = new Intent(getActivity(), JiFenActivity.class);
                    startActivity(intent6);
                } else {
                    if (!NetUtil.isNetConnected()) {
                        Toast.makeText(getActivity(), "您的网络已断开", Toast.LENGTH_LONG).show();
                    } else {
                        if (AppContext.getInstance().getLoginUser() == null) {
                            View view = View.inflate(getActivity(),
                                    R.layout.lay_alertdialog_jd_true_or_false, null);
                            TextView titleTV = (TextView) view.findViewById(R.id.lay_alert_tv);
                            titleTV.setText("提示");
                            TextView descTV = (TextView) view.findViewById(R.id.lay_alert_tv_ture_or_false);
                            descTV.setText("您还未登录，是否前往登录?");
                            new AlertDialog.Builder(getActivity()).setView(view)
                                    .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                                            startActivity(intent);
                                        }
                                    }).setNegativeButton("否", null).create().show();
                        }
                    }
                }
                break;
            // Instead of starting an activity, this switches MainActivity's view pager to page
            // index 1, so it depends on the host being MainActivity.
            case R.id.wo_rl_jiandingbaobei:
                AppContext app7 = (AppContext) getActivity().getApplication();
                if (app7.isLogin()) {
                    MainActivity activity = (MainActivity) getActivity();
                    // 选中鉴定宝贝item
                    activity.vpmain.setCurrentItem(1);
                } else {
                    if (!NetUtil.isNetConnected()) {
                        Toast.makeText(getActivity(), "您的网络已断开", Toast.LENGTH_LONG).show();
                    } else {
                        if (AppContext.getInstance().getLoginUser() == null) {
                            View view = View.inflate(getActivity(),
                                    R.layout.lay_alertdialog_jd_true_or_false, null);
                            TextView titleTV = (TextView) view.findViewById(R.id.lay_alert_tv);
                            titleTV.setText("提示");
                            TextView descTV = (TextView) view.findViewById(R.id.lay_alert_tv_ture_or_false);
                            descTV.setText("您还未登录，是否前往登录?");
                            new AlertDialog.Builder(getActivity()).setView(view)
                                    .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                                            startActivity(intent);
                                        }
                                    }).setNegativeButton("否", null).create().show();
                        }
                    }
                }
                break;
            // Settings open for logged-out users too.
            case R.id.wo_rl_setting:
                Intent intent = new Intent(getActivity(), SystemSettingActivity.class);
                startActivity(intent);
                break;
            case R.id.wo_rl_kefuzhongxing:
                // The number is taken from the on-screen text, so changing the layout text changes
                // the dialled number.
                String phone = tv_kehu_phone.getText().toString();
                Intent intent1;
                // ACTION_DIAL opens the dialer with the number filled in; any exception from
                // building or starting the intent is caught and replaced by a toast asking for
                // call permission.
                try {
                    intent1 = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
                            + phone));
                    // NEW_TASK starts the dialer in its own task.
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent1);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.ToastShort("请授予拨打电话的权限");
                }

                break;
            case R.id.wo_rl_fenxiang:
                // The share SDK is initialised on every tap before building the share panel.
                ShareSDK.initSDK(getActivity());
                OnekeyShare oks = new OnekeyShare();
                // QZone, SMS and WeChat Favorites are removed from the share panel.
                oks.addHiddenPlatform(QZone.NAME);
                oks.addHiddenPlatform(ShortMessage.NAME);
                //去除微信收藏
                oks.addHiddenPlatform(WechatFavorite.NAME);
                // 关闭sso授权
                oks.disableSSOWhenAuthorize();
                // The share carries a fixed title link and an image hosted under NetMes.HOST; the
                // panel is shown with the current activity as context.
                oks.setTitleUrl("http://www.share-site.example/");
                oks.setImageUrl(NetMes.HOST + "/Uploads/2016-01-14/fenxiang.png");
                oks.show(getActivity());
                break;
            default:
                break;
        }
    }

    /**
     * Copies the current login user into the header views, or resets them to the logged-out state.
     * Called from onResume and from mHandler after a successful refresh; it also updates the user
     * field used by the upgrade listener.
     */
    public void userInit() {
        AppContext app = AppContext.getInstance();
        user = app.getLoginUser();
        if (user != null) {
            usernameTV.setText(user.getUserNickname());
            // Identify type names are joined with "、" and no trailing separator. Example: A, B, C
            // gives "A、B、C"; one bean gives "A"; an empty list leaves the sign text empty.
            String identifyNames = "";
            ArrayList<IdentifyTypeBean> beans = user
                    .getIdentifyTypeBeans();
            for (int i = 0; i < beans.size(); i++) {
                if (i != beans.size() - 1) {
                    identifyNames = identifyNames + beans.get(i).getIdentifyTypeNameString() + "、";
                } else {
                    identifyNames = identifyNames + beans.get(i).getIdentifyTypeNameString();
                }
            }
            signTV.setText(identifyNames + "");
            // Balance is shown as the raw price string with a "￥" prefix, e.g. "12.50" becomes
            // "￥12.50".
            moneyTV.setText("￥" + user.getUserPrice());
            point.setText(user.getUserPoint());
            // 头像
            String urlImg = user.getUserImage();
            if (Tools.IsRightOfUrl(urlImg) && !TextUtils.isEmpty(urlImg)) {
                AppContext.getInstance().getIvLoader()
                        .displayImage(urlImg, photoIV, AppContext.getInstance().getImageSet().getOptionsUser());
            } else {
                AppContext.getInstance().getIvLoader()
                        .displayImage("drawable://" + R.drawable.icon_default_user,
                                photoIV);
            }
            // Re-shows the widgets that the logged-out branch hides, so a login after a logout
            // restores them.
            shengjiTV.setVisibility(View.VISIBLE);
            lvTV.setVisibility(View.VISIBLE);
            llvTV.setVisibility(View.VISIBLE);
            // Levels "1" to "5" map to the star icon of the same number; "0" and any other value,
            // for example "7", fall back to the zero-star icon.
            if (user.getUserLevel().equals("1")) {
                lvTV.setImageResource(R.drawable.icon_start_1);
                llvTV.setImageResource(R.drawable.icon_start_1);
            } else if (user.getUserLevel().equals("2")) {
                lvTV.setImageResource(R.drawable.icon_start_2);
                llvTV.setImageResource(R.drawable.icon_start_2);
            } else if (user.getUserLevel().equals("3")) {
                lvTV.setImageResource(R.drawable.icon_start_3);
                llvTV.setImageResource(R.drawable.icon_start_3);
            } else if (user.getUserLevel().equals("4")) {
                lvTV.setImageResource(R.drawable.icon_start_4);
                llvTV.setImageResource(R.drawable.icon_start_4);
            } else if (user.getUserLevel().equals("5")) {
                lvTV.setImageResource(R.drawable.icon_start_5);
                llvTV.setImageResource(R.drawable.icon_start_5);
            } else if (user.getUserLevel().equals("0")) {
                lvTV.setImageResource(R.drawable.icon_start_0);
                llvTV.setImageResource(R.drawable.icon_start_0);
            }else {
                lvTV.setImageResource(R.drawable.icon_start_0);
                llvTV.setImageResource(R.drawable.icon_start_0);
            }

            // "是" marks an appraiser: the label is set and the apply row hidden. "否" shows the
            // apply row. Any other value clears the label but leaves the apply row as it was.
            if (user.getUserIdentify().equals("是")) {
                jiandingshiTV.setText("鉴定师");
                sqjdsRL.setVisibility(View.GONE);
            } else if (user.getUserIdentify().equals("否")) {
                sqjdsRL.setVisibility(View.VISIBLE);
                jiandingshiTV.setText("");
            } else {
                jiandingshiTV.setText("");
            }
        } else {
            // Logged-out state: texts are cleared, the upgrade text and level icons are hidden,
            // and the avatar is reset directly without the image loader.
            usernameTV.setText("请先登录");
            signTV.setText("");
            moneyTV.setText("");
            point.setText("");
            jiandingshiTV.setText("");
            shengjiTV.setVisibility(View.GONE);
            lvTV.setVisibility(View.GONE);
            llvTV.setVisibility(View.GONE);
            photoIV.setImageResource(R.drawable.icon_default_user);
            // A transparent background replaces whatever the avatar view had behind the default
            // icon.
            int c = getResources().getColor(android.R.color.transparent);
            photoIV.setBackgroundColor(c);
        }

    }

}
