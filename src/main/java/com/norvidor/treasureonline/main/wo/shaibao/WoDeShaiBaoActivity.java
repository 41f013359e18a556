/*
 * Hosts two pages in one container, a publish list and a purchase list, switched by two tab labels
 * that each have an underline. onCreate adds the publish page, or takes back pages restored with
 * the activity, then finds the tab views and sets this activity as the click listener of both. On
 * each tap the underline moves and every page that exists is hidden. In the same transaction the
 * chosen page is then shown, or added on its first use, so exactly one page is visible after any
 * tap.
 */
package com.norvidor.treasureonline.main.wo.shaibao;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.norvidor.treasureonline.activity.BaseActivity;
import com.taldazo.treasureonline.R;

/**
 * 我的晒宝(发布 和 购买)
 */
public class WoDeShaiBaoActivity extends BaseActivity implements View.OnClickListener{
    private Handler handler = null;
    /**
     * Kept from onCreate and used for every tab switch.
     */
    private FragmentManager fragmentManager;
    /**
     * Set to a fresh transaction on each switch, since a committed transaction cannot be used
     * again.
     */
    private FragmentTransaction transaction;
    /**
     * Null until added. Once non-null, the page is already in the container, so later taps show it
     * instead of adding another copy.
     */
    private WoDeShaiBaoFaBuFragment shaibaoFaBuFragment;//我的晒宝（我的发布）
    private WoDeShaiBaoGouMaiFragment shaibaoGouMaiFragment;//我的晒宝（我的购买）
    private TextView wodefabuTv, wodegoumaiTv;
    private View vLine1, vLine2;

 public void setHandler(Handler handler){
        this.handler = handler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_wodeshaibao);
	settitleText("晒宝");

	fragmentManager =  getFragmentManager() ;
	// The publish tab is added at start, so it is the first page shown and shaibaoFaBuFragment is
	// set before any tap. A recreated screen takes back the pages restored with it instead.
	shaibaoFaBuFragment = (WoDeShaiBaoFaBuFragment) fragmentManager.findFragmentByTag("fabu");
	// The purchase page is never created at start; it stays null until restored here or first
	// added when its tab is tapped.
	shaibaoGouMaiFragment = (WoDeShaiBaoGouMaiFragment) fragmentManager.findFragmentByTag("goumai");
	// Skipped after recreation, so a second publish page is not stacked on the restored one.
	if (shaibaoFaBuFragment == null) {
	    transaction = fragmentManager.beginTransaction() ; 

	    shaibaoFaBuFragment = new  WoDeShaiBaoFaBuFragment() ;
	    transaction.add(R.id.wodeshaibao_fl_fragment, shaibaoFaBuFragment, "fabu");
	    transaction.commit() ;
	}

	init();
	// Must follow init, because it uses the text views that init finds.
	click();

    }


    private void init(){
	wodefabuTv = (TextView) findViewById(R.id.activity_wodeshaibao_tv_wodefabu_1);
	wodegoumaiTv = (TextView) findViewById(R.id.activity_wodeshaibao_tv_wodefabu_2);
	vLine1 = findViewById(R.id.activity_wodeshaibao_v_wodefabu_line_1);
	vLine2 = findViewById(R.id.activity_wodeshaibao_v_wodefabu_line_2);
    }

    private void click(){
	wodefabuTv.setOnClickListener(this);
	wodegoumaiTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

	// Only the two tab views get this listener, so the id always matches one of the two cases
	// below.
	select(view.getId());

	transaction = fragmentManager.beginTransaction() ;

	// Hiding every existing page before showing one leaves a single page visible. For example, the
	// first purchase tap hides publish and adds purchase; a later publish tap hides purchase and
	// shows publish.
	hideFragments(transaction) ;
	switch (view.getId()) {
	    case R.id.activity_wodeshaibao_tv_wodefabu_1://我的晒宝==我的发布
		if (shaibaoFaBuFragment == null) {
		    shaibaoFaBuFragment = new WoDeShaiBaoFaBuFragment();
		    transaction.add(R.id.wodeshaibao_fl_fragment, shaibaoFaBuFragment, "fabu");

		}else {
		    transaction.show(shaibaoFaBuFragment);
		}
		transaction.commit() ;
		break;
	    case R.id.activity_wodeshaibao_tv_wodefabu_2://我的晒宝==我的购买
		if (shaibaoGouMaiFragment == null) {
		    shaibaoGouMaiFragment = new WoDeShaiBaoGouMaiFragment();
		    transaction.add(R.id.wodeshaibao_fl_fragment, shaibaoGouMaiFragment, "goumai");

		}else {
		    transaction.show(shaibaoGouMaiFragment);
		}
		transaction.commit() ;
		break;
	}
    }

    /**
     * The null checks cover the purchase page before its first tap.
     */
    private void hideFragments(FragmentTransaction transaction) {
	if (shaibaoFaBuFragment != null) {
	    transaction.hide(shaibaoFaBuFragment);
	}
	if (shaibaoGouMaiFragment != null) {
	    transaction.hide(shaibaoGouMaiFragment);
	}

    }

    /**
     * Uses INVISIBLE rather than GONE, so the hidden underline still takes its space in the
     * layout.
     */
    private void select(int id){
	switch (id) {
	    case R.id.activity_wodeshaibao_tv_wodefabu_1:
		vLine1.setVisibility(View.VISIBLE);
		vLine2.setVisibility(View.INVISIBLE);
		break;
	    case R.id.activity_wodeshaibao_tv_wodefabu_2:
		vLine1.setVisibility(View.INVISIBLE);
		vLine2.setVisibility(View.VISIBLE);
		break;
	    default:
		break;
	}
    }

}
