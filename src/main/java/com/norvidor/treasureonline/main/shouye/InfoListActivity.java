/*
 * Shows one auction item's details, fetched by the goods_id passed in the Intent, and lets a
 * logged-in user pay a deposit and then bid on it. Every network reply comes back to the one
 * handler and is picked by msg.what: 6 loads the item and its numbers into fields, 22 handles the
 * deposit reply, and 23 handles the bid reply and reloads the item. The fields set by case 6
 * (baoBeiBean, current_price, cashDeposit) are read later by the two button listeners. Case 6 also
 * decides which of the deposit and bid buttons is visible. After a paid deposit the bid button
 * replaces the deposit button, and a successful bid sends a "showye" broadcast with the list
 * position and the new top price.
 */
package com.norvidor.treasureonline.main.shouye;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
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
import com.norvidor.treasureonline.bean.JianLouOdder;
import com.norvidor.treasureonline.bean.UserBean;
import com.norvidor.treasureonline.bean.UserBeanMsg;
import com.norvidor.treasureonline.config.NetMes;
import com.norvidor.treasureonline.main.pay.ChongZhiPayActivity;
import com.norvidor.treasureonline.net.interf.HttpUtil;
import com.norvidor.treasureonline.utils.JsonHelpUtils;
import com.norvidor.treasureonline.utils.NetUtil;
import com.norvidor.treasureonline.utils.RequestParams;
import com.norvidor.treasureonline.utils.ToastUtils;
import com.taldazo.treasureonline.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class InfoListActivity extends BaseJianLouTreasureActivity{
    public static final int REQUEST_CODE=R.layout.activity_jian_lou_info;
    /**
     * Replaced on every non-empty case-6 reply; the button listeners read its begin time, add
     * price and assess price.
     */
    private BaoBeiBean baoBeiBean;
    /**
     * Read from the Intent extra in onCreate and sent as goods_id with every request.
     */
    private String goods_id="";
    /**
     * current_price is reset to the server's goods_price on each detail reply and raised by the
     * add price on each bid tap; chuJiaCiShu holds the bid count from that reply.
     */
    private int current_price=0,priceAdd=0,chuJiaCiShu=0;
    /**
     * Number of bidders taken from the last detail reply.
     */
    int chuJiaRenShu=0;
    /**
     * Assess price divided by 60 with integer division, e.g. 6000 gives 100 and 59 gives 0; the
     * user's balance is compared with it before the deposit dialog opens.
     */
    private int cashDeposit=0;
    /**
     * List position from the caller, 0 when absent, echoed in the "showye" broadcast after a
     * successful bid.
     */
    private int position=0;
    /**
     * Milliseconds past the begin time plus 172800000 ms (48 hours); a positive value makes a
     * button treat the item as off the shelf. Each button recomputes it on its own tap.
     */
    private long diff;
    /**
     * Sets the title and wires the views through init, then requests the item details; user_id is
     * added only when someone is logged in, so a guest still gets the details.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settitleText("宝贝详情");
        init();
        goods_id=getIntent().getStringExtra("goods_id");
        position=getIntent().getIntExtra("position",0);
        RequestParams requestParams=new RequestParams();
        requestParams.put("goods_id", goods_id);
        if(AppContext.getInstance().getLoginUser()!=null)
            requestParams.put("user_id", AppContext.getInstance().getLoginUser().getUserId());
        // Code 6 and this activity's handler route the reply to case 6 of handleMessage.
        getTreasure(NetMes.URL_BAO_BEI_XIAN_GQIN, requestParams, 6, "捡漏台-宝贝详情-捡漏-请求", handler);
    }
    /**
     * Hides the personal price and info views and the deposit button until case 6 knows the login
     * state and the reply, and installs the refresh and button listeners.
     */
    private void init() {
        getIvImg7().setVisibility(View.GONE);
        getIvImg8().setVisibility(View.GONE);
        getIvImg9().setVisibility(View.GONE);
        getTvMyPrice().setVisibility(View.GONE);//我的价格
        getTvInfo().setVisibility(View.GONE);
        getBtnEnter().setText("提交保证金");
        // Pull to refresh repeats the onCreate detail request; handleMessage ends the refresh
        // animation when any reply arrives.
        getScollRoot().setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                RequestParams requestParams=new RequestParams();
                requestParams.put("goods_id", goods_id);
                if(AppContext.getInstance().getLoginUser()!=null)
                    requestParams.put("user_id", AppContext.getInstance().getLoginUser().getUserId());
                getTreasure(NetMes.URL_BAO_BEI_XIAN_GQIN, requestParams, 6, "捡漏台-宝贝详情-捡漏-请求", handler);
            }
        });
        // Stays hidden until case 6 sees a user_has_buy value other than "yes".
        getBtnEnter().setVisibility(View.GONE);
        getBtnEnter().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 提交保证金
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//注意月份是MM
                Date d1;
                try {
                    // The begin time must match yyyy-MM-dd HH:mm:ss; a string that does not parse
                    // lands in the ParseException catch, and the tap shows nothing.
                    d1 = sdf.parse(baoBeiBean.getGoods_begin_time());
                    Date d2 = new Date();
                    // Example: a begin time 49 hours ago gives 176400000 - 172800000 = 3600000,
                    // which is positive, so the off-shelf dialog shows; 47 hours ago gives a
                    // negative diff and the deposit flow goes on.
                    diff = d2.getTime() - d1.getTime() - 172800000; //毫秒数
                    if(diff>0){
                        AlertDialog.Builder builder = new AlertDialog.Builder(InfoListActivity.this);
                        builder.setMessage("该商品已下架");
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        AlertDialog dialog=builder.create();
                        dialog.show();
                    }else{
                        LayoutInflater inflater=LayoutInflater.from(InfoListActivity.this);
                        // A guest is offered the login screen instead of the payment dialog.
                        if(AppContext.getInstance().getLoginUser()==null){
                            View view=inflater.inflate(R.layout.lay_alertdialog_pay, null);
                            ((TextView)view.findViewById(R.id.lay_tv_info)).setText("您还未登录，是否前往登录");
                            new AlertDialog.Builder(InfoListActivity.this)
                                    .setView(view)
                                    .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent=new Intent(InfoListActivity.this,LoginActivity.class);
                                            startActivity(intent);
                                        }
                                    })
                                    .setNegativeButton("否", null)
                                    .create()
                                    .show();
                        }else{
                            // The stored balance must be a whole-number string; anything else,
                            // such as a decimal, makes parseInt throw, and the tap ends with only
                            // a console line.
                            String userPrice=AppContext.getInstance().getLoginUser().getUserPrice();
                            int currentMoneyInt=0;
                            try{
                                currentMoneyInt=Integer.parseInt(userPrice);
                            }catch(Exception ex){
                                System.out.println("捡漏台-余额数据类型转换-出错");
                                return;
                            }
                            //余额小于保证金
                            if(currentMoneyInt<cashDeposit){
                                View view=inflater.inflate(R.layout.lay_alertdialog_pay_2, null);
                                new AlertDialog.Builder(InfoListActivity.this)
                                        .setView(view)
                                        .setPositiveButton("马上充值", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                Intent intent=new Intent(InfoListActivity.this,ChongZhiPayActivity.class);
                                                startActivity(intent);
                                            }
                                        })
                                        .setNegativeButton("待会儿再说", null)
                                        .create()
                                        .show();
                            }else{//余额不小于保证金
                                View view=inflater.inflate(R.layout.lay_alertdialog_pay, null);
                                new AlertDialog.Builder(InfoListActivity.this)
                                        .setView(view)
                                        .setPositiveButton("支付保证金", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                UserBean userBean=AppContext.getInstance().getLoginUser();
                                                // The login is read again when the dialog is
                                                // confirmed, not reused from the tap, so a user who
                                                // is no longer logged in by then gets the login
                                                // prompt.
                                                if(userBean==null || TextUtils.isEmpty(userBean.getUserId())){//验证用户是否已登录
                                                    View view=View.inflate(InfoListActivity.this,R.layout.lay_alertdialog_jd_true_or_false,null);
                                                    ((TextView)view.findViewById(R.id.lay_alert_tv)).setText("提示");
                                                    ((TextView)view.findViewById(R.id.lay_alert_tv_ture_or_false)).setText("您还未登录，是否前往登录?");
                                                    new AlertDialog.Builder(InfoListActivity.this)
                                                            .setView(view)
                                                            .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                    Intent intent=new Intent(InfoListActivity.this,LoginActivity.class);
                                                                    startActivity(intent);
                                                                }
                                                            })
                                                            .setNegativeButton("否", null)
                                                            .create()
                                                            .show();
                                                }else{//发送提交保证金请求
                                                    RequestParams requestParams=new RequestParams();
                                                    requestParams.put("goods_id", goods_id);
                                                    requestParams.put("user_id", userBean.getUserId());
                                                    // min_price is the assess price divided by 3 with
                                                    // integer division, e.g. 6000 gives 2000; the reply
                                                    // is handled by case 22.
                                                    requestParams.put("min_price", Integer.toString(Integer.parseInt(baoBeiBean.getGoods_assess_price())/3));
                                                    payRequest(NetMes.URL_TI_JIAO_BAO_ZHENG_JIN, requestParams, 22, "提交-保证金");
                                                }
                                            }
                                        })
                                        .setNegativeButton("我再想想", null)
                                        .create()
                                        .show();
                            }
                        }
                    }
                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
            }
        });
        getBtnBuy().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 宝贝详情-我要出价
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//注意月份是MM
                Date d1;
                try {
                    d1 = sdf.parse(baoBeiBean.getGoods_begin_time());
                    Date d2 = new Date();
                    // Uses the same 172800000 ms window as the deposit button.
                    diff = d2.getTime() - d1.getTime() - 172800000; //毫秒数
                    if(diff>0){
                        AlertDialog.Builder builder = new AlertDialog.Builder(InfoListActivity.this);
                        builder.setMessage("该商品已下架");
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        AlertDialog dialog=builder.create();
                        dialog.show();
                    }else{ //未下架。。。。
                        UserBean userBean=AppContext.getInstance().getLoginUser();
                        // A guest only gets a short toast here, not the login dialog the deposit
                        // button shows.
                        if(userBean==null || TextUtils.isEmpty(userBean.getUserId()))
                            ToastUtils.ToastShort(getResources().getString(R.string.user_login_no));
                        else{
                            RequestParams requestParams=new RequestParams();
                            requestParams.put("goods_id", goods_id);
                            requestParams.put("user_id", userBean.getUserId());
                            String strAddPrice=baoBeiBean.getGoods_add_price();
                            int addPrice=0;
                            try{
                                // Adds the item's step to the local price, e.g. 500 plus 50 gives
                                // 550; if the add price does not parse, addPrice stays 0 and
                                // current_price is unchanged.
                                synchronized (this) {
                                    addPrice=Integer.parseInt(strAddPrice);
                                    current_price=current_price+addPrice;
                                }
                            }catch(Exception ex){
                                System.out.println("数据解析出错!");
                            }
                            // The request carries the step addPrice, e.g. 50, or 0 when parsing
                            // failed; the reply is handled by case 23.
                            requestParams.put("goods_price", Integer.toString(addPrice));
                            payRequest(NetMes.URL_WO_YAO_CHU_JIA, requestParams, 23, "我要出价");
                        }
                    }
                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
            }
        });
    }
    /**
     * Created on the main thread with the activity, so replies are handled there. Every message
     * first closes the progress dialog and ends any pull refresh, so neither stays open after a
     * failed request.
     */
    public Handler handler=new Handler(){
        private String user_has_buy;
        @Override
        public void handleMessage(Message msg) {
            closeDialog();
            if(getScollRoot().isRefreshing())
                getScollRoot().onRefreshComplete();
            switch (msg.what) {
                case 6://宝贝详情请求
                    priceAdd=0;
                    String response=(String) msg.obj;
                    // An empty reply keeps the previous baoBeiBean, and the views keep their
                    // earlier data.
                    if(!TextUtils.isEmpty(response)){
                        baoBeiBean=JsonHelpUtils.analysisBaoBeiXQ(response);
                        initData(baoBeiBean);
                        settitleText(baoBeiBean.getGoods_type()+"-"+baoBeiBean.getGoods_name());
                        // One bad numeric field stops the parsing at that point, and every field
                        // after it keeps its old value; e.g. a non-numeric bid count leaves
                        // cashDeposit from the previous load.
                        try{
                            String strCurrentPrice=baoBeiBean.getGoods_price();      //当前价格
                            current_price=Integer.parseInt(strCurrentPrice);
                            chuJiaCiShu=Integer.parseInt(baoBeiBean.getGoods_paimai_count());   //出价次数
                            chuJiaRenShu=Integer.parseInt(baoBeiBean.getGoods_user_count());    //出价人数
                            user_has_buy=baoBeiBean.getUser_has_buy();  //该宝贝参与信息
                            cashDeposit=Integer.parseInt(baoBeiBean.getGoods_assess_price())/60;  //获取保证金
                        }catch(Exception ex){
                            System.out.println("数据解析出错");
                        }
                    }
                    // Stops here when no item has loaded yet, so the buttons keep their current
                    // visibility.
                    if(baoBeiBean==null) break;
                    // The personal price and info views appear only for a logged-in user.
                    if(AppContext.getInstance().getLoginUser()!=null){
                        getTvMyPrice().setVisibility(View.VISIBLE);
                        getTvInfo().setVisibility(View.VISIBLE);
                    }
                    // "yes" means the deposit is paid, so only bidding is offered; any other
                    // value, including null, shows the deposit button instead.
                    if("yes".equals(baoBeiBean.getUser_has_buy())){  //已缴纳保证金
                        getBtnEnter().setVisibility(View.GONE);
                        getBtnBuy().setVisibility(View.VISIBLE);
                    }else{
                        getBtnEnter().setVisibility(View.VISIBLE);
                        getBtnBuy().setVisibility(View.GONE);
                    }
                    break;
                case 22://提交保证金
                    UserBeanMsg beanMsg=JsonHelpUtils.getUserBeanMsg(msg.obj.toString());
                    if(beanMsg!=null){
                        // On code "0" the returned user replaces the stored one, a "login"
                        // broadcast is sent and the bid button replaces the deposit button; the
                        // server message is toasted on success and failure alike.
                        if("0".equals(beanMsg.getMsgCode())){
                            AppContext.getInstance().update(beanMsg.getBean());
                            Intent intent=new Intent("login");
                            sendBroadcast(intent);
                            getTvInfo().setVisibility(View.VISIBLE);
                            getBtnEnter().setVisibility(View.GONE);
                            getBtnBuy().setVisibility(View.VISIBLE);
                        }
                        ToastUtils.ToastShort(beanMsg.getMsg());
                    }else System.out.println("数据解析或返回出错！");
                    break;
                case 23:    //我要出价
                    JianLouOdder odder=JsonHelpUtils.analysisWoYaoChuJia(msg.obj.toString());
                    if(odder!=null){
                        // A successful bid reloads the item through case 6, sends the list
                        // position and new top price to "showye" listeners, and shows that price
                        // in red in a dialog; any other code only toasts the server message.
                        if(odder.getReturnCode().equals("0")){
                            RequestParams requestParams=new RequestParams();
                            requestParams.put("goods_id", goods_id);
                            if(AppContext.getInstance().getLoginUser()!=null)
                                requestParams.put("user_id", AppContext.getInstance().getLoginUser().getUserId());
                            getTreasure(NetMes.URL_BAO_BEI_XIAN_GQIN, requestParams, 6, "捡漏台-宝贝详情-捡漏-请求", handler);
                            Intent intent=new Intent("showye");
                            intent.putExtra("position", position);
                            intent.putExtra("currentPrice", odder.getCurrentMaxPrice());
                            sendBroadcast(intent);
                            View view=LayoutInflater.from(InfoListActivity.this).inflate(R.layout.lay_alertdialog_pay_3, null);
                            TextView textView=(TextView)view.findViewById(R.id.lay_alert_tv_price);
                            textView.setText(Html.fromHtml("您目前以<font color=\"red\">"+odder.getCurrentMaxPrice()+"</font>暂时领先！"));
                            new AlertDialog.Builder(InfoListActivity.this)
                                    .setView(view)
                                    .setPositiveButton("确定", null)
                                    .create()
                                    .show();
                        }else ToastUtils.ToastShort(odder.getReturnMsg());
                    }else System.out.println("后台返回数据错误！");
                    break;
                case NetMes.ERROR://网络请求失败
                    ToastUtils.ToastShort(getResources().getString(R.string.net_request_fail));
                    break;
            }
        }
    };
    /**
     * Sends the request only when the device is online, showing the progress dialog that
     * handleMessage later closes; offline it just toasts and nothing reaches the handler.
     */
    private void payRequest(String url,RequestParams requestParams,int what,String msgBack){
        if(NetUtil.isNetConnected()){ //联网状态
            showDialog();
            HttpUtil.getInstance().sendHttpRequest(url, requestParams, new HttpUtil.PostJsonHttpResposceHandler(handler, what, msgBack));
        }else ToastUtils.ToastShort(getResources().getString(R.string.net_check));
    }
}
