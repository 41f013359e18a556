/*
 * Hosts the app's five main pages in a ViewPager, with a five-tab bottom bar and an action bar
 * whose custom view is rebuilt for each page. Network replies, location results and toast requests
 * all arrive as messages on one Handler, which runs on the main thread and feeds parsed home data
 * into the first page's fragment. The city shown in the action bar comes either from a location
 * result through getCity or from a two-step province and city popup. The field city holds that
 * value so each action bar rebuild can show it again. A broadcast receiver registered in onCreate
 * and removed in onDestroy reacts to login, new-message and forced-logout events.
 */
package com.norvidor.treasureonline.activity;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.norvidor.treasureonline.adapter.CityListAdapter;
import com.norvidor.treasureonline.app.AppContext;
import com.norvidor.treasureonline.bean.HomeCommodity;
import com.norvidor.treasureonline.bean.HomePicture;
import com.norvidor.treasureonline.bean.Notify;
import com.norvidor.treasureonline.config.BroadcastAction;
import com.norvidor.treasureonline.config.NetMes;
import com.norvidor.treasureonline.fragment.ChoseNorviDorFragment;
import com.norvidor.treasureonline.main.jlt.JianLouTaiFragment;
import com.norvidor.treasureonline.main.sbt.ShaiBaoTaiFragment;
import com.norvidor.treasureonline.main.shouye.ShouYeFragment;
import com.norvidor.treasureonline.main.wo.WoFragment;
import com.norvidor.treasureonline.main.zxjb.ZaiXianNorviDorFragment;
import com.norvidor.treasureonline.net.interf.HttpUtil;
import com.norvidor.treasureonline.utils.CheckUtils;
import com.norvidor.treasureonline.utils.JsonHelpUtils;
import com.norvidor.treasureonline.utils.NetUtil;
import com.norvidor.treasureonline.utils.ToastUtils;
import com.norvidor.treasureonline.utils.UpdateUtil;
import com.taldazo.treasureonline.R;

import java.util.ArrayList;

/**
 * Both tab clicks and page swipes end in the same three steps: highlight the bottom tab, rebuild
 * the action bar, and select the page. Tab numbers are one-based and page positions are
 * zero-based, so tab n always maps to page n - 1.
 */
public class MainActivity extends BaseMainActivity implements OnClickListener, CustemLocation {
    /**
     * These three codes are private to this class and sit apart from the NetMes codes in the same
     * switch. sendMsgHandler can post them with a text payload.
     */
    private static final int SUCCESS = 30001;
    private static final int FAIL = 30002;
    private static final int ERRO = 30003;
    /**
     * Set to the current instance in onCreate so a location listener can reach the live activity;
     * it is never cleared here.
     */
    public static CustemLocation custemLocation = null;
    private LinearLayout shouyeLL, zaixianjianbaoLL, shaibaotaiLL, jianloutaiLL, woLL;
    public Notify notify = new Notify();
    private TextView shouyeTV, zaixianjianbaoTV, shaibaotaiTV, jianloutaiTV, woTV;
    public ViewPager vpmain;
    private ShouYeFragment shouyeFragment;
    private ZaiXianNorviDorFragment zaixianjianbaoFragment;
    private ShaiBaoTaiFragment shaibaotaiFragment;
    private JianLouTaiFragment jianloutaiFragment;
    private WoFragment woFragment;
    private ChoseNorviDorFragment chosejianbaoFragment;
    /**
     * Holds the province popup so that a click in the city popup can close both popups together.
     */
    private PopupWindow popupWindow = null;
    private int widthPixels, heightPixels;
    private TextView choseaddressTV;    //当前地址
    /**
     * Starts empty. It is set by a location result or a manual city choice, and actionInit and
     * setActionBar copy it into each new action bar.
     */
    private String city = "";  //城市
    private ActionBar actionBar;
    private TextView searchTV; //搜索
    private Drawable dr;
    /**
     * Handed to JsonHelpUtils.analysisHomeJson together with notify on every home load, then
     * passed to the home fragment. The same list objects are reused across loads.
     */
    private ArrayList<HomePicture> photoList = new ArrayList<>();
    private ArrayList<HomeCommodity> baoBeiList = new ArrayList<>();
    private boolean messageflag = true;
    /**
     * Kept in a field so onDestroy can unregister exactly the receiver that onCreate registered.
     */
    private LoginBroadCast loginBroadCast; //登录广播
    private TextView tv_searchType;
    /**
     * Decides whether a rebuilt action bar shows the red or the plain news icon. The news
     * broadcast sets it, and opening the message screen clears it.
     */
    private boolean redflag = false;
    /**
     * Time of the last back press seen by onBackPressed. The initial value of 0 makes the first
     * press only show the hint.
     */
    private long firstTime;

    /**
     * Created without a Looper while the activity is being constructed, so it runs on the main
     * thread. Every case may therefore touch views directly.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs before the switch on every message, so a loading dialog from showDialog closes
            // on any reply, whether success, failure or location.
            closeDialog();
            switch (msg.what) {
            //下拉刷新成功
                case NetMes.SHOU_YE:
                    // The first home reply can arrive before the pager has created the home
                    // fragment. In that case this check drops the parsed data silently.
                    if (shouyeFragment != null) {
                        // Parses the reply text into the shared photo list, item list and notify
                        // object, which change() then receives. msg.obj must be non-null, because
                        // toString() is called on it.
                        JsonHelpUtils.analysisHomeJson(msg.obj.toString(), photoList,
                                baoBeiList, notify);
                        shouyeFragment.change(photoList, baoBeiList, notify);

                        // The adapter and list are checked before use. If either is missing, only
                        // a toast is shown.
                        if (shouyeFragment.getMainAdapter() != null && shouyeFragment.getList() != null)
                            shouyeFragment.getMainAdapter().notifyDataSetChanged(shouyeFragment.getList(), notify);
                        else {
                            ToastUtils.ToastShort("加载数据出错，请刷新重新加载");
                        }
                    }
                    break;
                // Same parsing as SHOU_YE. It also ends the pull-to-refresh animation, because
                // this reply answers a pull gesture.
                case NetMes.REFRESH:
                    if (shouyeFragment != null) {
                        JsonHelpUtils.analysisHomeJson(msg.obj.toString(), photoList,
                                baoBeiList, notify);
                        shouyeFragment.change(photoList, baoBeiList, notify);

                        if (shouyeFragment.getMainAdapter() != null && shouyeFragment.getList() != null)
                            shouyeFragment.getMainAdapter().notifyDataSetChanged(shouyeFragment.getList(), notify);
                        else {
                            ToastUtils.ToastShort("加载数据出错，请刷新重新加载");
                        }
                        if (shouyeFragment.getListView().isRefreshing())
                            shouyeFragment.getListView().onRefreshComplete();
                    }
                    break;
                // On failure the list is released from its refreshing state. Without this, the
                // pull spinner would keep spinning.
                case NetMes.REFRESH_FAIL:
                    ToastUtils.ToastShort(getResources().getString(R.string.net_request_fail));
                    if (shouyeFragment != null && shouyeFragment.getListView().isRefreshing()) {
                        shouyeFragment.getListView().onRefreshComplete();
                    }
                    break;
                // Fired by getCity with a non-empty name. The location client is stopped only
                // after the text view is actually updated.
                case NetMes.BAI_DU_LOCATION:
                    // The city is stored before the view lookup. If the lookup throws, the catch
                    // below hides the error, and the next action bar rebuild still shows the
                    // stored city.
                    city = msg.obj.toString();
                    try {
                        TextView cityTV = (TextView) actionBar.getCustomView().findViewById(R.id.mainactonbar_tv_choseaddress);
                        if (cityTV != null) {
                            cityTV.setText(city);
                            mLocationClient.stop();
                        }
                    } catch (Exception e) {

                    }

                    break;
                // getCity sends this code when the city name is null or empty. The label then
                // shows the failure text instead of a name.
                case 110:
                    TextView cityTV = (TextView) actionBar.getCustomView().findViewById(R.id.mainactonbar_tv_choseaddress);
                    if (cityTV != null) {
                        cityTV.setText("定位失败");
                    }
                    break;
                case NetMes.ERROR:
                    ToastUtils.ToastShort(getResources().getString(R.string.net_request_fail));
                    if (shouyeFragment != null && shouyeFragment.getListView().isRefreshing()) {
                        shouyeFragment.getListView().onRefreshComplete();
                    }
                    break;

                // SUCCESS and FAIL both show the server's message text as is. The sender must put
                // a string in msg.obj.
                case SUCCESS:
                case FAIL:
                    ToastUtils.ToastShort(msg.obj.toString());
                    break;
                // ERRO carries no text, so the generic network-failure string resource is shown
                // instead.
                case ERRO:
                    ToastUtils.ToastShort(getResources().getString(R.string.net_request_fail));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Only delegates to the superclass; touch dispatch is unchanged.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    public int searchType = 0;   //宝贝 0,  商铺 1,   鉴定师 2
    boolean flag = true;

    /**
     * Order matters here. The location options are set before start(). The views are looked up in
     * init before click, onTouchBmButton and initViewPage use them. The home request is sent last,
     * after the handler's targets exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The location callback reaches this instance through the static field, so it has to be
        // set before the client starts.
        custemLocation = this;
        //获取全局的locationClient
        mLocationClient = ((AppContext) getApplication()).mLocationClient;
        // Options are applied before start() so the first request already uses them.
        initLocation();
        mLocationClient.start();

        // The screen size in pixels is read once here and kept in fields.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        widthPixels = dm.widthPixels;
        heightPixels = dm.heightPixels;

        // Passes false as the second argument; UpdateUtil decides what that means.
        UpdateUtil.update(this, false);

        // actionInit sets up only the action bar's custom view and needs no view from
        // activity_main. That is why it can run before setContentView.
        actionInit();
        setContentView(R.layout.activity_main);
        init();
        click();
        // Highlights the first tab to match page 0, which the pager shows first.
        onTouchBmButton(1);

        initViewPage();

        //注册登录 和切换 防止在其他设备登录监听的广播
        loginBroadCast = new LoginBroadCast();
        // A single receiver handles three actions; onReceive tells them apart by the action
        // string.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastAction.ACTION_LOGIN); //登录
        intentFilter.addAction(BroadcastAction.CHANGE_ACTIONBAR_NEWSBUTTON);  //改变消息状态
        intentFilter.addAction(BroadcastAction.FORCED_LOGOUT);    //强制注销
        registerReceiver(loginBroadCast, intentFilter);


        // Without a connection, no request is sent and only a toast appears. The home page then
        // stays empty until a later refresh.
        if (NetUtil.isNetConnected()) {    //有可以的网络时显示数据
            // The reply comes back to handler as a SHOU_YE message. The handler fills the home
            // fragment from it.
            HttpUtil.getInstance().sendHttpRequest(NetMes.URL_SHOUYE, null,
                    new HttpUtil.PostJsonHttpResposceHandler(handler, NetMes.SHOU_YE, "首页"));
        } else {
            ToastUtils.ToastShort(getResources().getString(R.string.net_check));
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 初始化View
     */
    private void init() {

        shouyeLL = (LinearLayout) findViewById(R.id.main_ll_shouye);
        zaixianjianbaoLL = (LinearLayout) findViewById(R.id.main_ll_zaixianjianbao);
        shaibaotaiLL = (LinearLayout) findViewById(R.id.main_ll_shaibaotai);
        jianloutaiLL = (LinearLayout) findViewById(R.id.main_ll_jianloutai);
        woLL = (LinearLayout) findViewById(R.id.main_ll_wo);

        shouyeTV = (TextView) findViewById(R.id.main_tv_shouye);
        zaixianjianbaoTV = (TextView) findViewById(R.id.main_tv_zaixianjianbao);
        shaibaotaiTV = (TextView) findViewById(R.id.main_tv_shaibaotai);
        jianloutaiTV = (TextView) findViewById(R.id.main_tv_jianloutai);
        woTV = (TextView) findViewById(R.id.main_tv_wo);

        vpmain = (ViewPager) findViewById(R.id.vpmain);

    }

    /**
     * getItem creates each page fragment lazily and stores it in a field, so the handler and the
     * broadcast receiver can later call into it.
     */
    private void initViewPage() {

        vpmain.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {

            /** 获取当前窗体界面数 */
            @Override
            public int getCount() {
                // Fixed at five pages, matching the five bottom tabs. getItem only ever sees
                // positions 0 to 4.
                return 5;
            }

            /** 返回对应位置的Fragment */
            @Override
            public Fragment getItem(int position) {
                // A position outside 0 to 4 would return null, but getCount keeps every requested
                // position within range.
                Fragment fragment = null;
                if (position == 0) {
                    if (shouyeFragment == null) {
                        shouyeFragment = new ShouYeFragment();
                        fragment = shouyeFragment;
                    } else {
                        fragment = shouyeFragment;
                    }
                } else if (position == 1) {
                    if (zaixianjianbaoFragment == null) {
                        zaixianjianbaoFragment = new ZaiXianNorviDorFragment();
                        fragment = zaixianjianbaoFragment;
                    } else {
                        fragment = zaixianjianbaoFragment;
                    }
                } else if (position == 2) {
                    if (shaibaotaiFragment == null) {
                        shaibaotaiFragment = new ShaiBaoTaiFragment();
                        fragment = shaibaotaiFragment;
                    } else {
                        fragment = shaibaotaiFragment;
                    }
                } else if (position == 3) {
                    if (jianloutaiFragment == null) {
                        jianloutaiFragment = new JianLouTaiFragment();
                        fragment = jianloutaiFragment;
                    } else {
                        fragment = jianloutaiFragment;
                    }
                } else if (position == 4) {
                    if (woFragment == null) {
                        woFragment = new WoFragment();
                        fragment = woFragment;
                    } else {
                        fragment = woFragment;
                    }
                }
                return fragment;
            }

            /** Also keeps the fields on the pages that the pager restores after a recreation, which getItem never sees. */
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                Object fragment = super.instantiateItem(container, position);
                if (position == 0) {
                    shouyeFragment = (ShouYeFragment) fragment;
                } else if (position == 1) {
                    zaixianjianbaoFragment = (ZaiXianNorviDorFragment) fragment;
                } else if (position == 2) {
                    shaibaotaiFragment = (ShaiBaoTaiFragment) fragment;
                } else if (position == 3) {
                    jianloutaiFragment = (JianLouTaiFragment) fragment;
                } else if (position == 4) {
                    woFragment = (WoFragment) fragment;
                }
                return fragment;
            }
        });

        // With five pages, a limit of 4 keeps every other page alive beside the current one.
        // Fragments are then not torn down, and shouyeFragment stays attached while another tab is
        // shown.
        vpmain.setOffscreenPageLimit(4);// 设置缓存界面数

        /** 滑动监听事件 */
        vpmain.setOnPageChangeListener(new OnPageChangeListener() {

            // Called when a swipe or a setCurrentItem call changes the page. Each branch repeats
            // the onClick steps for the matching tab, so the bar and tabs follow swipes too.
            @Override
            public void onPageSelected(int position) {
                // 切换tabbutton文本
                switch (position) {
                    // Position 0 maps to tab 1; each branch below follows the same off-by-one
                    // pattern.
                    case 0:
                        onTouchBmButton(1);
                        setActionBar(R.layout.activity_main_actionbar);
                        if (shouyeFragment == null) {
                            shouyeFragment = new ShouYeFragment();
                        }
                        vpmain.setCurrentItem(0, true);
                        break;
                    case 1:
                        onTouchBmButton(2);
                        setActionBar(R.layout.activity_main_actionbar);
                        if (zaixianjianbaoFragment == null) {
                            zaixianjianbaoFragment = new ZaiXianNorviDorFragment();
                        }
                        vpmain.setCurrentItem(1, true);
                        break;
                    case 2:
                        onTouchBmButton(3);
                        setActionBar(R.layout.activity_main_actionbar);
                        if (shaibaotaiFragment == null) {
                            shaibaotaiFragment = new ShaiBaoTaiFragment();
                        }
                        vpmain.setCurrentItem(2, true);
                        break;
                    case 3:
                        onTouchBmButton(4);
                        setActionBar(R.layout.activity_main_actionbar);
                        if (jianloutaiFragment == null) {
                            jianloutaiFragment = new JianLouTaiFragment();
                        }
                        vpmain.setCurrentItem(3, true);
                        break;
                    // The last page is the only one that gets the activity_main_actionbarwo
                    // layout. All the others use the home layout.
                    case 4:
                        onTouchBmButton(5);
                        setActionBar(R.layout.activity_main_actionbarwo);
                        if (woFragment == null) {
                            woFragment = new WoFragment();
                        }
                        vpmain.setCurrentItem(4, true);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * The activity itself is the listener for all five tab containers; onClick tells them apart by
     * view id.
     */
    private void click() {

        shouyeLL.setOnClickListener(this);
        zaixianjianbaoLL.setOnClickListener(this);
        shaibaotaiLL.setOnClickListener(this);
        jianloutaiLL.setOnClickListener(this);
        woLL.setOnClickListener(this);

    }

    /**
     * Moving to a different page here also fires onPageSelected, which runs the same steps again.
     * Keep both switches in step when changing either one.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_ll_shouye:
                onTouchBmButton(1);
                setActionBar(R.layout.activity_main_actionbar);
                if (shouyeFragment == null) {
                    shouyeFragment = new ShouYeFragment();
                }
                vpmain.setCurrentItem(0, true);
                break;
            case R.id.main_ll_zaixianjianbao:
                onTouchBmButton(2);
                setActionBar(R.layout.activity_main_actionbar);
                if (zaixianjianbaoFragment == null) {
                    zaixianjianbaoFragment = new ZaiXianNorviDorFragment();
                }
                vpmain.setCurrentItem(1, true);
                break;
            case R.id.main_ll_shaibaotai:
                onTouchBmButton(3);
                setActionBar(R.layout.activity_main_actionbar);
                if (shaibaotaiFragment == null) {
                    shaibaotaiFragment = new ShaiBaoTaiFragment();
                }
                vpmain.setCurrentItem(2, true);
                break;
            case R.id.main_ll_jianloutai:
                onTouchBmButton(4);
                setActionBar(R.layout.activity_main_actionbar);
                if (jianloutaiFragment == null) {
                    jianloutaiFragment = new JianLouTaiFragment();
                }
                vpmain.setCurrentItem(3, true);
                break;
            // The fifth tab pairs with the second action bar layout, as in onPageSelected.
            case R.id.main_ll_wo:
                onTouchBmButton(5);
                setActionBar(R.layout.activity_main_actionbarwo);
                if (woFragment == null) {
                    woFragment = new WoFragment();
                }
                vpmain.setCurrentItem(4, true);
                break;

            default:
                break;
        }

    }

    //切换图标
    private void onTouchBmButton(int index) {
        // Takes the one-based tab number and marks exactly one tab as pressed. For example, index
        // 3 gives the third tab its pressed drawable and the other four their normal ones. Any
        // other value changes nothing.
        switch (index) {
            case 1:
                shouyeTV.setBackgroundResource(R.drawable.main_bm_shouyepressed);
                zaixianjianbaoTV
                        .setBackgroundResource(R.drawable.main_bm_zaixianjianbaonormal);
                shaibaotaiTV.setBackgroundResource(R.drawable.main_bm_saibaotainormal);
                jianloutaiTV.setBackgroundResource(R.drawable.main_bm_jianloutainormal);
                woTV.setBackgroundResource(R.drawable.main_bm_wonormal);
                break;
            case 2:
                shouyeTV.setBackgroundResource(R.drawable.main_bm_shouyenormal);
                zaixianjianbaoTV
                        .setBackgroundResource(R.drawable.main_bm_zaixianjianbaopressed);
                shaibaotaiTV.setBackgroundResource(R.drawable.main_bm_saibaotainormal);
                jianloutaiTV.setBackgroundResource(R.drawable.main_bm_jianloutainormal);
                woTV.setBackgroundResource(R.drawable.main_bm_wonormal);
                break;
            case 3:
                shouyeTV.setBackgroundResource(R.drawable.main_bm_shouyenormal);
                zaixianjianbaoTV
                        .setBackgroundResource(R.drawable.main_bm_zaixianjianbaonormal);
                shaibaotaiTV.setBackgroundResource(R.drawable.main_bm_saibaotaipressed);
                jianloutaiTV.setBackgroundResource(R.drawable.main_bm_jianloutainormal);
                woTV.setBackgroundResource(R.drawable.main_bm_wonormal);
                break;
            case 4:
                shouyeTV.setBackgroundResource(R.drawable.main_bm_shouyenormal);
                zaixianjianbaoTV
                        .setBackgroundResource(R.drawable.main_bm_zaixianjianbaonormal);
                shaibaotaiTV.setBackgroundResource(R.drawable.main_bm_saibaotainormal);
                jianloutaiTV.setBackgroundResource(R.drawable.main_bm_jianloutaipressed);
                woTV.setBackgroundResource(R.drawable.main_bm_wonormal);
                break;
            case 5:
                shouyeTV.setBackgroundResource(R.drawable.main_bm_shouyenormal);
                zaixianjianbaoTV
                        .setBackgroundResource(R.drawable.main_bm_zaixianjianbaonormal);
                shaibaotaiTV.setBackgroundResource(R.drawable.main_bm_saibaotainormal);
                jianloutaiTV.setBackgroundResource(R.drawable.main_bm_jianloutainormal);
                woTV.setBackgroundResource(R.drawable.main_bm_wopressed);
                break;
            default:
                break;
        }
    }

    /**
     * 动作条初始化
     */
    private void actionInit() {
        // Builds the first action bar. setActionBar later rebuilds it with the same wiring
        // whenever the page changes.
        actionBar = getActionBar();
        // This call replaces all display flags, so title and
        // home icon are hidden and only the custom view shows.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.activity_main_actionbar);

        // The search-type popup below is anchored to ll_search.
        View ll_search = actionBar.getCustomView().findViewById(R.id.ll_search);
        tv_searchType = (TextView) actionBar.getCustomView().findViewById(R.id.tv_searchType);
        // Each click inflates a fresh popup 70 by 90 dp. Picking an entry sets searchType, updates
        // the label and closes the popup.
        actionBar.getCustomView().findViewById(R.id.rl_choose_search_type).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View view = View.inflate(MainActivity.this, R.layout.action_bar_search_type, null);

                View ll_shop = view.findViewById(R.id.ll_shop);
                View ll_jiandingshi = view.findViewById(R.id.ll_jiandingshi);
                View ll_baobei = view.findViewById(R.id.ll_baobei);
                // dip2px turns the dp sizes into pixels for this screen's density.
                final PopupWindow pwMyPopWindow = new PopupWindow(view, CheckUtils.dip2px(MainActivity.this, 70),
                        CheckUtils.dip2px(MainActivity.this, 90));

                ll_baobei.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The search screen later reads searchType through the intent extra set in
                        // the search click listener.
                        searchType = 0;
                        tv_searchType.setText("宝　贝");
                        pwMyPopWindow.dismiss();
                    }
                });

                ll_shop.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        searchType = 1;
                        tv_searchType.setText("商　铺");
                        pwMyPopWindow.dismiss();
                    }
                });

                ll_jiandingshi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        searchType = 2;
                        tv_searchType.setText("鉴定师");
                        pwMyPopWindow.dismiss();
                    }
                });

                // Making the popup focusable and outside-touchable, with a background drawable
                // set, lets a tap outside it or the back key close it.
                pwMyPopWindow.setFocusable(true);
                pwMyPopWindow.setBackgroundDrawable(new ColorDrawable());
                pwMyPopWindow.setOutsideTouchable(true);
                pwMyPopWindow.showAsDropDown(ll_search);
            }
        });
        //消息
        actionBar.getCustomView().findViewById(R.id.mainactionbar_tv_news)
                .setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Only logged-in users reach the message screen. Going there clears
                        // redflag and resets the icon to plain at once.
                        if (AppContext.getInstance().isLogin()) {
                            redflag = false;
                            Intent intent = new Intent(MainActivity.this, NewActivity.class);
                            startActivity(intent);
                            v.setBackgroundResource(R.drawable.button_message);
                        } else {
                            // Logged-out users get a dialog. The negative button has no listener
                            // and only closes the dialog.
                            AlertDialog.Builder bu = new AlertDialog.Builder(MainActivity.this);
                            bu.setTitle("您还未登录，是否立即登录?");
                            bu.setPositiveButton("马上登录", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                                    startActivity(intent);
                                }
                            });
                            bu.setNegativeButton("待会再说", null);
                            bu.create().show();
                        }
                    }
                });
        // At first creation redflag is still false, so this shows the plain icon. The branch
        // matters when setActionBar rebuilds the bar after a news broadcast.
        if (redflag) {
            actionBar.getCustomView().findViewById(R.id.mainactionbar_tv_news)
                    .setBackgroundResource(R.drawable.button_messagered);
        } else {
            actionBar.getCustomView().findViewById(R.id.mainactionbar_tv_news)
                    .setBackgroundResource(R.drawable.button_message);
        }
        // 地址选择
        actionBar.getCustomView().findViewById(R.id.mainactonbar_tv_choseaddress)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showPopUp(v);
                    }
                });
        // At first creation city is empty, so the label starts blank until a location or manual
        // choice arrives.
        TextView cityTV = (TextView) actionBar.getCustomView().findViewById(R.id.mainactonbar_tv_choseaddress);
        if (!city.isEmpty()) {
            cityTV.setText(city);
        } else {
            cityTV.setText("");
        }
        //搜索宝贝
        searchTV = (TextView) actionBar.getCustomView().findViewById(R.id.mainactionbar_et_selectkey);
        // Opening search passes the current searchType (0, 1 or 2) as the "searchType" extra.
        searchTV.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, SearchBaoBeiActivity.class);
                intent.putExtra("searchType", searchType);
                startActivity(intent);
            }
        });
    }

    /**
     * Sets the whole window's alpha, which runs from 0.0 (fully transparent) to 1.0 (opaque).
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * Replacing the custom view throws away the old views and their listeners. Everything below is
     * therefore wired again on the new view. Both layouts must contain the news view, since it is
     * looked up without a null check.
     */
    private void setActionBar(int res) {
        actionBar = getActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        // From here on, any view reference held from the old bar points at a detached view. That
        // is why tv_searchType and searchTV are looked up again below.
        actionBar.setCustomView(res);

        //消息
        actionBar.getCustomView().findViewById(R.id.mainactionbar_tv_news)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same login gate as in actionInit, so the news button behaves the same
                        // after a rebuild.
                        if (AppContext.getInstance().isLogin()) {
                            Intent intent = new Intent(MainActivity.this, NewActivity.class);
                            redflag = false;
                            startActivity(intent);
                            v.setBackgroundResource(R.drawable.button_message);
                        } else {
                            AlertDialog.Builder bu = new AlertDialog.Builder(MainActivity.this);
                            bu.setTitle("您还未登录，是否立即登录?");
                            bu.setPositiveButton("马上登录", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                                    startActivity(intent);
                                }
                            });
                            bu.setNegativeButton("待会再说", null);
                            bu.create().show();
                        }
                    }
                });
        // Restores the red or plain news icon from redflag, which survives the view being
        // replaced.
        if (redflag) {
            actionBar.getCustomView().findViewById(R.id.mainactionbar_tv_news)
                    .setBackgroundResource(R.drawable.button_messagered);
        } else {
            actionBar.getCustomView().findViewById(R.id.mainactionbar_tv_news)
                    .setBackgroundResource(R.drawable.button_message);
        }
        //首页动作条操作
        if (res == R.layout.activity_main_actionbar) {
            // 地址选择

            actionBar.getCustomView().findViewById(R.id.mainactonbar_tv_choseaddress)
                    .setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showPopUp(v);
                        }
                    });

            // Only the home layout has the address, search-type and search views. The second
            // layout gets only the news button.
            View ll_search = actionBar.getCustomView().findViewById(R.id.ll_search);
            tv_searchType = (TextView) actionBar.getCustomView().findViewById(R.id.tv_searchType);
            // Restores the label for the stored searchType so a rebuild does not reset the visible
            // choice. There is no default case, so any other value keeps the layout's own text.
            switch (searchType) {
                case 0:
                    tv_searchType.setText("宝　贝");
                    break;
                case 1:
                    tv_searchType.setText("商　铺");
                    break;
                case 2:
                    tv_searchType.setText("鉴定师");
                    break;
            }
            // Same popup as in actionInit; a choice here writes into the tv_searchType just looked
            // up for this bar.
            actionBar.getCustomView().findViewById(R.id.rl_choose_search_type).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    View view = View.inflate(MainActivity.this, R.layout.action_bar_search_type, null);

                    View ll_shop = view.findViewById(R.id.ll_shop);
                    View ll_jiandingshi = view.findViewById(R.id.ll_jiandingshi);
                    View ll_baobei = view.findViewById(R.id.ll_baobei);
                    final PopupWindow pwMyPopWindow = new PopupWindow(view, CheckUtils.dip2px(MainActivity.this, 70),
                            CheckUtils.dip2px(MainActivity.this, 90));

                    ll_baobei.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            searchType = 0;
                            tv_searchType.setText("宝　贝");
                            pwMyPopWindow.dismiss();
                        }
                    });

                    ll_shop.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            searchType = 1;
                            tv_searchType.setText("店　铺");
                            pwMyPopWindow.dismiss();
                        }
                    });

                    ll_jiandingshi.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            searchType = 2;
                            tv_searchType.setText("鉴定师");
                            pwMyPopWindow.dismiss();
                        }
                    });

                    pwMyPopWindow.setFocusable(true);
                    pwMyPopWindow.setBackgroundDrawable(new ColorDrawable());
                    pwMyPopWindow.setOutsideTouchable(true);
                    pwMyPopWindow.showAsDropDown(ll_search);
                }
            });
            // Shows the stored city on the new bar, or blank if none is known yet.
            TextView cityTV = (TextView) actionBar.getCustomView().findViewById(R.id.mainactonbar_tv_choseaddress);
            if (!city.isEmpty()) {
                cityTV.setText(city);
            } else {
                cityTV.setText("");
            }
            //搜索
            searchTV = (TextView) actionBar.getCustomView().findViewById(R.id.mainactionbar_et_selectkey);
            searchTV.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MainActivity.this, SearchBaoBeiActivity.class);
                    intent.putExtra("searchType", searchType);
                    startActivity(intent);
                }
            });

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * First step of the manual city choice: a province list drops down under the address label.
     */
    @SuppressLint("NewApi")
    private void showPopUp(final View v) {
        View view = View.inflate(this, R.layout.lay_main_citychose, null);

        ListView listView = (ListView) view.findViewById(R.id.citychose_lv);

        // Falls back to a single blank entry so the adapter always receives an array.
        if (mProvinceDatas == null)
            mProvinceDatas = new String[]{""};
        listView.setAdapter(new CityListAdapter(MainActivity.this, mProvinceDatas));
        listView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's radio button is clicked in code so that it shows as checked.
                RadioButton radio = (RadioButton) view.findViewById(R.id.city_rb_choserb);
                radio.performClick();
                // Cities are looked up by the province name at the clicked position. A missing
                // entry falls back to a single blank entry.
                String[] citys = mCitisDatasMap.get(mProvinceDatas[position]);
                if (citys == null)
                    citys = new String[]{""};
                // The address label v is passed on as the anchor for the city popup.
                shouOtherPopUp(v, citys);
            }
        });

        // Stored in the field so the city popup's click handler can close it as well.
        popupWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAsDropDown(v);


    }

    /**
     * Second step: a city list beside the province list. Picking a city closes both popups and
     * stores the city.
     */
    private void shouOtherPopUp(View v, final String[] citys) {
        View mview = View.inflate(this, R.layout.lay_main_citychose, null);
        // An UNSPECIFIED spec with size 0 lets the view report its natural size. The layout is
        // measured before the adapter is set, so the width is that of the empty list layout.
        int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mview.measure(width, height);
        ListView listView = (ListView) mview.findViewById(R.id.citychose_lv);

        listView.setAdapter(new CityListAdapter(MainActivity.this, citys));

        final PopupWindow mpopupWindow = new PopupWindow(mview, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mpopupWindow.setFocusable(true);
        mpopupWindow.setOutsideTouchable(true);
        mpopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // getLocationOnScreen overwrites what getLocationInWindow wrote, so the array ends up in
        // screen coordinates. The values are only printed.
        int[] location = new int[2];
        v.getLocationInWindow(location);//获取在当前窗口内的绝对坐标
        v.getLocationOnScreen(location);//获取在整个屏幕内的绝对坐标
        System.out.println(location[1] + v.getMeasuredHeight());
        // The x offset of measured width plus 1 pixel moves the city popup one layout-width to the
        // right of the anchor. For example, a measured width of 200 gives an offset of 201, so it
        // does not cover the province list.
        mpopupWindow.showAsDropDown(v, mview.getMeasuredWidth() + 1, 0);
        listView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Both popups are closed before the label is updated.
                RadioButton radio = (RadioButton) view.findViewById(R.id.city_rb_choserb);
                radio.performClick();
                mpopupWindow.dismiss();
                // popupWindow is always set by showPopUp before this popup can exist, because only
                // its item click opens it.
                popupWindow.dismiss();
                TextView cityTV = (TextView) actionBar.getCustomView().findViewById(R.id.mainactonbar_tv_choseaddress);
                // position indexes into the same citys array the adapter shows, so it is always in
                // range.
                city = citys[position];
                if (cityTV != null) {
                    cityTV.setText(city);
                    // Stops location updates so a new fix does not overwrite the manual choice.
                    // onStart starts the client again later if it is stopped.
                    mLocationClient.stop();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // The null check covers destruction before onCreate reached the registration.
        if (loginBroadCast != null)
            unregisterReceiver(loginBroadCast);
        // Push delivery is stopped when the main screen is destroyed, unless it is already
        // stopped.
        if (!JPushInterface.isPushStopped(getApplicationContext())) {
            JPushInterface.stopPush(getApplicationContext());
        }
    }

    /**
     * Any result from any request only resets messageflag; the request code and data are ignored.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        messageflag = true;
    }


    /**
     * Lets other classes post a code and text to the handler, which then handles it on the main
     * thread. With SUCCESS or FAIL, the text becomes the toast.
     */
    public void sendMsgHandler(int code, String obj) {
        Message msg = new Message();
        msg.what = code;
        msg.obj = obj;
        handler.sendMessage(msg);
    }

    //第一次按下后退按钮时记录时间
    private long mExitTime = 0;
    /**
     * A press counts as the second press if it comes within 2000 ms of the first. For example, a
     * press at 10000 ms after a start of 0 only shows the hint and records 10000. A press at 11500
     * ms is 1500 ms later and finishes the activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Back is consumed here without calling super. The framework's default back-key handling,
        // which leads to onBackPressed, does not run for this key.
        if (keyCode == KeyEvent.KEYCODE_BACK ) {
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            // Returning true for back stops the event from going further; other keys go to the
            // default handling.
            handled = true;
        } else
            handled = super.onKeyDown(keyCode, event);
        return handled;
    }

    /**
     * Inner class, so it can reach the fragments, the action bar and redflag directly. It only
     * receives the three actions in the filter from onCreate.
     */
    public class LoginBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // On login, only the "me" page's user view is refreshed, and only if that fragment
            // already exists.
            if (action.equals(BroadcastAction.ACTION_LOGIN)) {
                if (woFragment != null)
                    woFragment.userInit();
            } else if (action.equals(BroadcastAction.CHANGE_ACTIONBAR_NEWSBUTTON)) {
                // Changes the icon on the bar shown right now. Setting redflag as well keeps the
                // red icon when setActionBar rebuilds the bar.
                getActionBar().getCustomView().findViewById(R.id.mainactionbar_tv_news)
                        .setBackgroundResource(R.drawable.button_messagered);
                redflag = true;
            } else if (action.equals(BroadcastAction.FORCED_LOGOUT)) {
                System.out.println("强制注销");
                // On forced logout, the activity switches to the home tab with the same steps as a
                // click on the first tab.
                onTouchBmButton(1);
                setActionBar(R.layout.activity_main_actionbar);
                if (shouyeFragment == null) {
                    shouyeFragment = new ShouYeFragment();
                }
                vpmain.setCurrentItem(0, true);
                System.out.println("注销广播");
                AlertDialog.Builder bu = new AlertDialog.Builder(MainActivity.this);
                // The dialog cannot be cancelled, so the user has to press its button to close it.
                bu.setCancelable(false);
                bu.setTitle("您的账号已在其他设备登陆");
                bu.setPositiveButton("确定", null);
                bu.create().show();
                System.out.println("弹出对话框");

            }
        }

    }

    //定位SDK的核心组件
    private LocationClient mLocationClient;
    //默认采用高精度定位模式
    private LocationMode tempMode = LocationMode.Hight_Accuracy;
    private AlertDialog dialog = null;

    /**
     * Builds the location request options. initLocation must run before start() so they take
     * effect.
     */
    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(tempMode);//定位模式
        option.setCoorType("bd09ll");//返回的定位结果是百度经纬度
        // 3600000 ms is one hour between location requests.
        option.setScanSpan(3600000);//定位请求间隔（毫秒）
        // Address data is requested because the label shows a city name.
        option.setIsNeedAddress(true);//需要返回地址信息
        option.setOpenGps(true);//使用gps
        option.setLocationNotify(true);
        option.setIgnoreKillProcess(true);
        // Applied to the client shared through the Application object, so these options hold for
        // that one instance.
        mLocationClient.setLocOption(option);
    }


    /**
     * Restarts location when the activity becomes visible again. The isStarted check avoids a
     * second start after onCreate already started it.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (!mLocationClient.isStarted()) {
            mLocationClient.start();
        }
    }

    /**
     * Stops location while the activity is not visible. Together with onStart, updates only run in
     * the foreground.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (mLocationClient.isStarted()) {
            mLocationClient.stop();
        }
    }

    /**
     * Holds the loading dialog so closeDialog, called by every handler message, can dismiss it.
     */
    private android.app.AlertDialog alertDialog = null;

    /**
     * Shows a loading dialog that cannot be cancelled. It stays up until the handler's next
     * message calls closeDialog.
     */
    public void showDialog() {
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(LayoutInflater.from(this).inflate(R.layout.lay_alert_show_new, null));
        alertDialog = builder.create();
        alertDialog.getWindow().setGravity(Gravity.CENTER);
        alertDialog.setCancelable(false);
        alertDialog.show();
        // The size is set after show(), on the shown dialog's window attributes.
        WindowManager.LayoutParams lp = alertDialog.getWindow().getAttributes();
        lp.width = 350;
        lp.height = 350;
        // The fixed 350 values above are replaced by half the display. On a 1080 by 1920 display,
        // this gives a 540 by 960 dialog.
        lp.height = (int) (d.getHeight() * 0.5);
        lp.width = (int) (d.getWidth() * 0.5);
        alertDialog.getWindow().setAttributes(lp);
    }

    /**
     * Safe to call when no dialog was ever shown, or when it is already closed.
     */
    public void closeDialog() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    /**
     * Allows 3000 ms between two back requests. Starting from firstTime 0, the first call always
     * only records the time and shows the hint.
     */
    @Override
    public void onBackPressed() {
        if (System.currentTimeMillis() - firstTime < 3000) {
            finish();
        } else {
            firstTime = System.currentTimeMillis();
            ToastUtils.ToastShort("再按一次退出应用");
        }
    }

    /**
     * Location callback. The result is forwarded to the handler, so the label is updated on the
     * main thread.
     */
    @Override
    public void getCity(String city) {
        Message message = new Message();
        // TextUtils.isEmpty treats both null and "" as empty, so either one sends the failure code
        // 110 with no payload.
        if (TextUtils.isEmpty(city)) {
            message.what = 110;
        } else {
            message.what = NetMes.BAI_DU_LOCATION;
            message.obj = city;
        }
        // A non-empty name rides along as msg.obj for the BAI_DU_LOCATION case.
        handler.sendMessage(message);
    }
}
