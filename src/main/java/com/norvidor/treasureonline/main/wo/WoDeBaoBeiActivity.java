/*
 * Shows the user's items in two tabs, pending appraisal and appraised, each backed by a fragment
 * in one shared container. The WoDeBaoBeiDaiJianDingFragment is added when the activity is
 * created, and the WoDeBaoBeiYiJianDingFragment is created on the first click of its tab. Each
 * click moves the underline, hides every existing fragment, adds or shows the chosen one in the
 * same transaction and asks it to reload its list for the current user.
 */
package com.norvidor.treasureonline.main.wo;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.norvidor.treasureonline.activity.BaseActivity;
import com.norvidor.treasureonline.app.AppContext;
import com.norvidor.treasureonline.bean.BaoBeiListBean;
import com.taldazo.treasureonline.R;

import java.util.ArrayList;

/**
 * 
 * @ClassName: WoDeBaoBeiActivity
 * @Description: 我的宝贝
 */
public class WoDeBaoBeiActivity extends BaseActivity implements View.OnClickListener {

	private TextView yiJianDingTv;
	private TextView daiJianDingTv;

	private View vLine1;
	private View vLine2;

	private WoDeBaoBeiDaiJianDingFragment woDeBaoBeiDaiJianDingFragment;
	private WoDeBaoBeiYiJianDingFragment woDeBaoBeiYiJianDingFragment;
	private FragmentManager fragmentManager;
	private FragmentTransaction transaction;
	private ArrayList<BaoBeiListBean> baoBeiList = new ArrayList<BaoBeiListBean>();
	/**
	 * Set by WoDeBaoBeiDaiJianDingFragment from its onAttach through setHandler.
	 */
	private Handler handler = null;

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		settitleText("我的宝贝");

		setContentView(R.layout.activity_wodebaobei);

		// The pending fragment is committed here so the container already holds a list before any
		// tab is clicked.
		fragmentManager = getFragmentManager();
		transaction = fragmentManager.beginTransaction();
		woDeBaoBeiDaiJianDingFragment = new WoDeBaoBeiDaiJianDingFragment();
		transaction.add(R.id.wodebaobei_fl_fragment, woDeBaoBeiDaiJianDingFragment);
		transaction.commit();

		// init must run before click, because click registers listeners on the views that init
		// looks up.
		init();
		click();

	}

	private void click() {
		yiJianDingTv.setOnClickListener(this);
		daiJianDingTv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		select(v.getId());
		// A committed transaction cannot be reused, so each click begins a new one. Hiding both
		// fragments first means only the chosen fragment is visible after commit.
		transaction = fragmentManager.beginTransaction();
		hideFragments(transaction);

		// getLoginUser() must be non-null here. It is read on every click, not cached.
		String userId = AppContext.getInstance().getLoginUser().getUserId();

		switch (v.getId()) {

		//待鉴定
		case R.id.wodebaobei_tv_wodefabu_2:

			if (woDeBaoBeiDaiJianDingFragment == null) {
				woDeBaoBeiDaiJianDingFragment = new WoDeBaoBeiDaiJianDingFragment();
				transaction.add(R.id.wodebaobei_fl_fragment, woDeBaoBeiDaiJianDingFragment);
			} else {
				transaction.show(woDeBaoBeiDaiJianDingFragment);
			}
			// Both branches leave the field non-null, so the list request that follows the commit
			// always has a fragment to call.
			transaction.commit();

			// 获取待鉴定列表
			woDeBaoBeiDaiJianDingFragment.daiJianDingRequest(userId);

			break;

		//已鉴定
		case R.id.wodebaobei_tv_wodefabu_1:

			// The appraised fragment is created only on the first click of its tab and is kept for
			// later shows.
			if (woDeBaoBeiYiJianDingFragment == null) {
				woDeBaoBeiYiJianDingFragment = new WoDeBaoBeiYiJianDingFragment();
				transaction.add(R.id.wodebaobei_fl_fragment, woDeBaoBeiYiJianDingFragment);
			} else {
				transaction.show(woDeBaoBeiYiJianDingFragment);
			}
			transaction.commit();

			// 获取已鉴定列表
			woDeBaoBeiYiJianDingFragment.yiJianDingRequest(userId);

			break;

		default:
			break;
		}
	}

	private void hideFragments(FragmentTransaction transaction) {

		if (woDeBaoBeiDaiJianDingFragment != null) {
			transaction.hide(woDeBaoBeiDaiJianDingFragment);
		}
		if (woDeBaoBeiYiJianDingFragment != null) {
			transaction.hide(woDeBaoBeiYiJianDingFragment);
		}

	}

	/**
	 * Tab id wodefabu_2 lights vLine1 and wodefabu_1 lights vLine2. Any other id leaves both lines
	 * as they are.
	 */
	public void select(int id) {

		switch (id) {
		//待鉴定
		case R.id.wodebaobei_tv_wodefabu_2:
			vLine1.setVisibility(View.VISIBLE);
			vLine2.setVisibility(View.INVISIBLE);
			break;

		//已鉴定
		case R.id.wodebaobei_tv_wodefabu_1:
			vLine1.setVisibility(View.INVISIBLE);
			vLine2.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}

	/**
	 * 
	 * @Title: init
	 * @Description: 初始化
	 * @return void 返回类型
	 */
	private void init() {
		yiJianDingTv = (TextView) findViewById(R.id.wodebaobei_tv_wodefabu_1);
		daiJianDingTv = (TextView) findViewById(R.id.wodebaobei_tv_wodefabu_2);

		vLine1 = findViewById(R.id.wodebaobei_v_wodefabu_line_1);
		vLine2 = findViewById(R.id.wodebaobei_v_wodefabu_line_2);
	}

}
