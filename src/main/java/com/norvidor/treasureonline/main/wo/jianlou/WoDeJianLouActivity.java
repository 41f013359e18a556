/*
 * Hosts two tabs that swap fragments in one container, with an underline under the selected tab.
 * onCreate takes back fragments restored by tag "fabu" or "jianlou" and adds the first tab's
 * fragment only if none was restored. Each tab click moves the underline, hides every fragment
 * already created, then shows the chosen one or creates it on first use.
 */
package com.norvidor.treasureonline.main.wo.jianlou;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.norvidor.treasureonline.activity.BaseActivity;
import com.taldazo.treasureonline.R;

/**
 * "我的"页面--我的捡漏
 */
public class WoDeJianLouActivity extends BaseActivity implements View.OnClickListener {
	
	private  Handler handler = null;

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	private FragmentManager fragmentManager;
	private FragmentTransaction transaction;

	private TextView wodefabuTv;
	private TextView wodejianlouTv;

	private View vLine1;// 标题下方横线
	private View vLine2;

	private WoDeJianLouFaBuFragment woDeJianLouFaBuFragment;
	private WoDeJianLouJianLouFragment woDeJianLouFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wodejianlou);
		settitleText("捡漏");

		/* FragmentManager 管理动态栏 */
		fragmentManager = getFragmentManager();// 获取Fragmentmanager
		// A recreated screen takes back the fragments restored with it.
		woDeJianLouFaBuFragment = (WoDeJianLouFaBuFragment) fragmentManager.findFragmentByTag("fabu");
		woDeJianLouFragment = (WoDeJianLouJianLouFragment) fragmentManager.findFragmentByTag("jianlou");
		// Only the first tab is added at startup; the second fragment is created the first time
		// its tab is clicked.
		if (woDeJianLouFaBuFragment == null) {
			transaction = fragmentManager.beginTransaction();
			woDeJianLouFaBuFragment = new WoDeJianLouFaBuFragment();
			transaction.add(R.id.wodejianlou_fl_fragment, woDeJianLouFaBuFragment, "fabu");
			transaction.commit();
		}
		// 加载布局
		init();
		// 加载布局监听
		click();
	}

	/**
	 * 加载布局
	 */
	private void init() {
		wodefabuTv = (TextView) findViewById(R.id.activity_wodejian_lou_tv_wodejianlou_1);
		wodejianlouTv = (TextView) findViewById(R.id.activity_wodejian_lou_tv_wodejianlou_2);
		vLine1 = findViewById(R.id.activity_wodejian_lou_v_wodejianlou_line_1);
		vLine2 = findViewById(R.id.activity_wodejian_lou_v_wodejianlou_line_2);
	}

	/**
	 * 加载布局监听
	 */
	private void click() {
		wodefabuTv.setOnClickListener(this);
		wodejianlouTv.setOnClickListener(this);
	}

	/**
	 * 各个按钮的点击监听
	 */
	@Override
	public void onClick(View v) {
		// The underline is moved before the transaction, and this also happens for ids the switch
		// below ignores.
		select(v.getId());
		transaction = fragmentManager.beginTransaction();// 获取事务对象
		// Hiding every created fragment first leaves only the chosen one visible; clicking the tab
		// already shown hides and re-shows it in the same transaction.
		hideFragments(transaction); // 隐藏已有的Fragment
		switch (v.getId()) {
		case R.id.activity_wodejian_lou_tv_wodejianlou_1:
			if (woDeJianLouFaBuFragment == null) {
				woDeJianLouFaBuFragment = new WoDeJianLouFaBuFragment();
				// The tag must match the one looked up in onCreate, or a recreated screen would
				// add a second copy.
				transaction.add(R.id.wodejianlou_fl_fragment,woDeJianLouFaBuFragment, "fabu");
			} else {
				transaction.show(woDeJianLouFaBuFragment);
			}
			transaction.commit();// 提交事务
			break;
		case R.id.activity_wodejian_lou_tv_wodejianlou_2:// 我的捡漏
			if (woDeJianLouFragment == null) {
				woDeJianLouFragment = new WoDeJianLouJianLouFragment();
				// The "jianlou" tag lets onCreate recover this fragment after recreation instead
				// of leaving the field null.
				transaction.add(R.id.wodejianlou_fl_fragment,woDeJianLouFragment, "jianlou");
			} else {
				transaction.show(woDeJianLouFragment);
			}
			transaction.commit();// 提交事务
			break;
		default:
			break;
		}
	}
	
	/**
	 * 选中的按钮下面线出现
	 * @param id
	 */
	private void select(int id) {
		switch (id) {
		case R.id.activity_wodejian_lou_tv_wodejianlou_1:
			vLine1.setVisibility(View.VISIBLE);
			vLine2.setVisibility(View.INVISIBLE);
			break;
		case R.id.activity_wodejian_lou_tv_wodejianlou_2:
			vLine1.setVisibility(View.INVISIBLE);
			vLine2.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	/*
	 * 隐藏所有的Fragment
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if (woDeJianLouFaBuFragment != null ) {
			transaction.hide(woDeJianLouFaBuFragment);
		}
		if (woDeJianLouFragment != null) {
			transaction.hide(woDeJianLouFragment);
		}
	}

}
