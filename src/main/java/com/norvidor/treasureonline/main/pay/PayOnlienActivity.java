/*
 * Shows an item's price and the logged-in user's wallet balance, then on the pay button posts one
 * of two purchase requests chosen by the req_code extra of the launching Intent. initData reads
 * the extras, initComp wires the balance-payment toggle and the pay button, and onResume checks
 * login and contact details each time the screen comes back. Requests go through payRequets, which
 * gives the shared handler a request code. handleMessage closes the progress dialog, updates the
 * cached user and broadcasts refreshes on success, sets the result and finishes the activity.
 */
package com.norvidor.treasureonline.main.pay;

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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvidor.treasureonline.activity.BaseActivity;
import com.norvidor.treasureonline.activity.LoginActivity;
import com.norvidor.treasureonline.app.AppContext;
import com.norvidor.treasureonline.bean.UserBean;
import com.norvidor.treasureonline.bean.UserBeanMsg;
import com.norvidor.treasureonline.config.NetMes;
import com.norvidor.treasureonline.main.wo.UserInfoActivity;
import com.norvidor.treasureonline.net.interf.HttpUtil;
import com.norvidor.treasureonline.utils.JsonHelpUtils;
import com.norvidor.treasureonline.utils.NetUtil;
import com.norvidor.treasureonline.utils.RequestParams;
import com.norvidor.treasureonline.utils.ToastUtils;
import com.taldazo.treasureonline.R;

/**
 * @see:在线支付页面
 * @描述 展示商品价格与钱包余额，根据传入的req_code发起对应的支付请求
 *
 */
public class PayOnlienActivity extends BaseActivity {

    /**
     * Chooses what the pay button does: the activity_jian_lou_info layout id, 102 or 101; it is 0
     * when the extra is absent.
     */
    private int req_code;
    private TextView tvGoodsName;
    private Button btnPay;
    /**
     * 硬代码
     */
    public final static int RESULT_CODE = R.layout.activity_online_pay;
    /**
     * The launching Intent, stored by initData and passed back unchanged through setResult.
     */
    private Intent intent;
    /**商品的价格*/
    private int salePrice = 0;
    private TextView tvGoodsPrice;
    private TextView tvLeftMoney;
    /**
     * Overwritten in initData by the goods_id extra, which is null if that extra is missing; it is
     * sent in both purchase requests and in the refresh broadcast.
     */
    private String goods_id="1";
    /**
     * 处理支付请求的返回结果，处理完后关闭页面
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs for every message, so the progress dialog from payRequets is dismissed before
            // any branch.
            closeDialog();
            switch (msg.what) {
                // Reply to the 102 purchase request; success is msgCode "0", and the server
                // message is toasted whether or not it succeeded.
                case 20:
                    UserBeanMsg userbeanMsg = JsonHelpUtils
                            .getUserBeanMsg(msg.obj.toString());
                    if (userbeanMsg != null) {
                        if ("0".equals(userbeanMsg.getMsgCode())) {
                            //支付成功，更新用户信息并通知刷新
                            AppContext.getInstance().update(userbeanMsg.getBean());
                            Intent intent = new Intent("login");
                            sendBroadcast(intent);
                            Intent intent1 = new Intent("updatawoshaibaolist");
                            intent1.putExtra("goods_id",goods_id);
                            sendBroadcast(intent1);
                        }
                        ToastUtils.ToastShort(userbeanMsg.getMsg());
                    } else {
                        System.out.println("数据解析或返回出错！");
                    }
                    // The broadcast intents above are scoped to the inner block, so this returns
                    // the launching Intent held in the field.
                    setResult(RESULT_CODE, intent);
                    break;

                // Reply to the 101 pending-payment request; handled like 20, but only the login
                // broadcast is sent.
                case 26:
                    UserBeanMsg userbeanMsgJl = JsonHelpUtils
                            .getUserBeanMsg(msg.obj.toString());
                    if (userbeanMsgJl != null) {
                        if ("0".equals(userbeanMsgJl.getMsgCode())) {
                            AppContext.getInstance().update(userbeanMsgJl.getBean());
                            Intent intent = new Intent("login");
                            sendBroadcast(intent);
                        }
                        ToastUtils.ToastShort(userbeanMsgJl.getMsg());
                    } else {
                        System.out.println("数据解析或返回出错！");
                    }
                    setResult(RESULT_CODE, intent);
                    break;
                // Network failure: only a toast and no result is set, yet the activity still
                // finishes below.
                case 2000:
                    ToastUtils.ToastShort(getResources().getString(R.string.net_request_fail));
                    break;

                default:
                    break;
            }
            // Every message, including unknown codes, closes this screen.
            finish();
        }
    };

    private ImageView ivSelect;
    private String goods_name = "";
    /**判定单选按钮*/
    private boolean flagIvSelect = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settitleText("在线支付");
        getRoot().setBackgroundColor(Color.BLACK);
        setContentView(R.layout.activity_online_pay);
        initComp();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called on every resume, so the login or details dialog appears again after returning
        // from LoginActivity or UserInfoActivity.
        checkUserInfo();
    }

    /**
     * Sends only when a network is connected; the request code given here (20 or 26 from the pay
     * button) is passed to PostJsonHttpResposceHandler together with the shared handler, and
     * handleMessage switches on those same values.
     */
    protected void payRequets(String url, RequestParams params, int req_code,
                              String actionNo) {
        if (NetUtil.isNetConnected()) {
            showDialog();
            HttpUtil.getInstance().sendHttpRequest(url, params,

                    new HttpUtil.PostJsonHttpResposceHandler(handler, req_code,

                            actionNo));
        } else {
            // Closes the dialog that a caller opened before this call.
            closeDialog();
            ToastUtils.ToastShort(getResources().getString(R.string.net_off));
        }

    }

    /**
     * 这里要得到跳转过来的intent ，然后再进行显示价格
     */
    private void initData() {
        intent = getIntent();
        // Both ints fall back to 0 when their extras are missing.
        req_code = intent.getIntExtra("req_code",0);
        salePrice = intent.getIntExtra("sale_price", 0);
        goods_id = intent.getStringExtra("goods_id");
        // For example, sale_price 50 renders as a red "50元".
        Spanned span= Html.fromHtml("<font  color=\"red\">"+salePrice+"元</font>");
        tvGoodsPrice.setText(span);
        UserBean user = AppContext.getInstance().getLoginUser();
        // Without a logged-in user the balance view keeps its layout text.
        if (user != null) {
            span= Html.fromHtml("钱包余额："+"<font  color=\"#AAAAAA\">"+user.getUserPrice()+"元</font>");
            tvLeftMoney.setText(span);
        }
    }
    /**
     * @see:检测用户信息
     * @描述 未登录时提示前往登录，已登录时让用户确认姓名、电话和地址
     *
     */
    private void checkUserInfo() {
        LayoutInflater inflater = LayoutInflater.from(this);
        UserBean userBean = AppContext.getInstance().getLoginUser();
        // Not logged in: a cancelable dialog offers to open LoginActivity, and "否" just dismisses
        // it.
        if(userBean==null){
            View view=inflater.inflate(R.layout.lay_alertdialog_pay,null);
            TextView tvInfo=(TextView) view.findViewById(R.id.lay_tv_info);
            tvInfo.setText("您还未登录，是否前往登录");
            new AlertDialog.Builder(this).setView(view).setPositiveButton("是", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent=new Intent(PayOnlienActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            }).setNegativeButton("否",null).create().show();
        }else{
            View view=inflater.inflate(R.layout.lay_alertdialog_pay_4,null);
            TextView tvUserName=(TextView) view.findViewById(R.id.lay_alert_tv_user_name);
            TextView tvTelephone=(TextView) view.findViewById(R.id.lay_alert_tv_number);
            TextView tvAddress=(TextView)view.findViewById(R.id.lay_alert_tv_address);
            tvUserName.setText(userBean.getUserName());
            tvTelephone.setText(userBean.getUserTel());
            tvAddress.setText(userBean.getUserAddress());
            // Not cancelable, so the user must either open UserInfoActivity or confirm the shown
            // name, phone and address.
            new AlertDialog.Builder(this).setView(view).setCancelable(false).setPositiveButton("前往修改", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(PayOnlienActivity.this, UserInfoActivity.class);
                    startActivity(intent);
                }
            }).setNegativeButton("确认无误",null).create().show();


        }
    }

    private void initComp() {
        tvGoodsName = (TextView) findViewById(R.id.activity_online_pay_tv_name);
        btnPay = (Button) findViewById(R.id.pay_bt_pay);
        tvGoodsPrice=(TextView) findViewById(R.id.activity_online_pay_tv_price);
        tvLeftMoney = (TextView) findViewById(R.id.activity_online_pay_tv_left_money);
        ivSelect = (ImageView) findViewById(R.id.activity_online_pay_iv_lefe_money);
        //默认选中余额支付
        ivSelect.setImageResource(R.drawable.paychosebuttonpressed);
        btnPay.setEnabled(true);
        btnPay.setBackgroundResource(R.drawable.drawable_chosejianbao_redbutton);
        flagIvSelect = true;
        ivSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap flips the selection; the pay button is enabled only while balance
                // payment is selected.
                if(!flagIvSelect){
                    ivSelect.setImageResource(R.drawable.paychosebuttonpressed);
                    btnPay.setEnabled(true);
                    btnPay.setBackgroundResource(R.drawable.drawable_chosejianbao_redbutton);
                    flagIvSelect = true;
                }else {
                    ivSelect.setImageResource(R.drawable.paychosebuttonnormal);
                    btnPay.setEnabled(false);
                    btnPay.setBackgroundResource(R.drawable.drawable_chosejianbao_graybutton);
                    flagIvSelect = false;
                }
            }
        });
        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (req_code) {
                    // Returns to the caller with the launching Intent and sends no network
                    // request.
                    case R.layout.activity_jian_lou_info:
                        setResult(RESULT_CODE, intent);
                        System.out.println("捡漏台");
                        finish();
                        break;

                    case 102:
                        RequestParams params=new RequestParams();
                        UserBean user=AppContext.getInstance().getLoginUser();
                        // An absent user gives an empty id, which leads to the not-logged-in
                        // toast.
                        String userid=user==null?"":user.getUserId().toString().trim();
                        if(!TextUtils.isEmpty(userid)){
                            params.put("user_id", userid);
                            params.put("goods_id", goods_id);
                            System.out.println("晒宝台："+params.toUrlString());
                            showDialog();
                            // Request code 20 selects the matching case in handleMessage.
                            payRequets(NetMes.URL_GOU_MAI_SHAI_BAO_TAI, params, 20, "支付页面-正在支付晒宝台-宝贝物品");
                        }else {
                            ToastUtils.ToastShort(getResources().getString(R.string.user_login_no));
                        }
                        break;
                    case 101:
                        // The login user is fetched again below and dereferenced, so this check
                        // must come first.
                        if(AppContext.getInstance().getLoginUser()==null){
                            ToastUtils.ToastShort(getResources().getString(R.string.user_login_no));
                            break;
                        }
                        showDialog();

                        String user_id=AppContext.getInstance().getLoginUser().getUserId().toString().trim();
                        RequestParams params1=new RequestParams();
                        params1.put("goods_id", goods_id);
                        params1.put("user_id", user_id);
                        // Request code 26 selects the matching case in handleMessage.
                        payRequets(NetMes.URL_WDJL_DAI_ZHI_FU,params1,26,"我的捡漏-待支付-买家付款");
                        break;
                    // Any other req_code, including the default 0, leaves the button without
                    // effect.
                    default:
                        break;
                }
            }
        });
    }
}
