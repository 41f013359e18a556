/*
 * Shows a category's shop list or expert list as two fragments that share one container, switched
 * by two tabs. onCreate reads the category from the intent and sets the title from it. It wires
 * the top-right button to open a search screen carrying the category and the current search type,
 * then adds the shop fragment when the manager holds none. Each tab tap recolors the tabs, hides
 * every fragment already held, and shows or adds the chosen one in a single transaction. The shop
 * fragment reads the category through getGoods_type when it attaches and hands its handler in
 * through setHandler.
 */
package com.norvidor.treasureonline.main.shouye;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.norvidor.treasureonline.activity.BaseActivity;
import com.norvidor.treasureonline.activity.SearchBaoBeiActivity;
import com.taldazo.treasureonline.R;

public class ShopExpertActivity extends BaseActivity implements OnClickListener{
	private TextView tvShop, tvExpert;
	private ShopListFragment shopListFragment;
	
	private ExperListFragment experListFragment;
	private FragmentManager fragmentManager;
	/**
	 * A fresh transaction is begun for each change; this field only keeps the latest one.
	 */
	private FragmentTransaction transaction;
	private int goods_type = 1;		// 商品分类类型
	private Handler handler = null;
	
    /**
     * Is 1 while the shop tab is chosen and 2 for the expert tab, and starts at 1 because the shop
     * list is shown first; the search button sends it.
     */
    private int searchType = 1;
	/**
	 * ShopListFragment calls this from onAttach, so the value must be read from the intent before
	 * fragments attach.
	 */
	public int getGoods_type() {
		return goods_type;
	}
	
	public void setHandler(Handler handler){
		this.handler = handler;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read before the shop fragment is committed (or, on a recreation, brought back by
		// super.onCreate) so that its onAttach sees this category.
		goods_type = getIntent().getIntExtra("goods_type", 1);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopexper);
    	initTitle(goods_type);
    	getRightbuttonRL().setVisibility(View.VISIBLE);
		getRightbutton().setVisibility(View.VISIBLE);
		getRightbutton().setBackgroundResource(R.drawable.main_actionbar_select);
		// The listener reads searchType and goods_type at tap time, so the search opens for
		// whichever tab is current.
		getRightbutton().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(ShopExpertActivity.this, SearchBaoBeiActivity.class);
				it.putExtra("searchType", searchType);
				it.putExtra("category", goods_type);
				startActivity(it);
			}
		});
		
		fragmentManager = getFragmentManager();
		// A recreated screen takes up, by their tags, the fragments that the manager brought back.
		shopListFragment = (ShopListFragment) fragmentManager.findFragmentByTag("shop");
		experListFragment = (ExperListFragment) fragmentManager.findFragmentByTag("exper");
		// Only a first launch adds the shop fragment here; a restored one is left in the state the
		// manager brought back.
		if (shopListFragment == null) {
			transaction = fragmentManager.beginTransaction();
			shopListFragment = new ShopListFragment();
			transaction.add(R.id.shopexper_fl_fragment, shopListFragment, "shop");
			transaction.commit();
		}
		
		// init looks up views in the layout set above, and click needs the views init found, so
		// this order is required.
		init();
		click();
	}

	private void init() {
		
		tvShop = (TextView) findViewById(R.id.shopexper_tv_shop);
		tvExpert = (TextView) findViewById(R.id.shopexper_tv_exper);
	}

	private void click() {
		tvShop.setOnClickListener(this);
		tvExpert.setOnClickListener(this);		
	}
	
	/**
	 * Handles only the two tabs; the search button has its own listener.
	 */
	@Override
	public void onClick(View v) {
		select(v.getId());
		transaction = fragmentManager.beginTransaction();
		// Hiding everything first leaves just the chosen fragment visible; for example, tapping
		// the expert tab while shops show hides the shop fragment and adds the expert one under
		// the tag "exper".
		hideFragments(transaction);
		switch (v.getId()) {
		case R.id.shopexper_tv_shop:
			if(shopListFragment == null) {
				shopListFragment = new ShopListFragment();
				transaction.add(R.id.shopexper_fl_fragment, shopListFragment, "shop");
			}else {
				transaction.show(shopListFragment);
			}
			this.searchType = 1;
			transaction.commit();
			break;

        case R.id.shopexper_tv_exper:
        	// The expert fragment is created on the first tap of its tab and after that is only
        	// shown again.
        	if(experListFragment == null) {
				experListFragment = new ExperListFragment();
				transaction.add(R.id.shopexper_fl_fragment, experListFragment, "exper");
			}else {
				transaction.show(experListFragment);
			}
        	this.searchType = 2;
            transaction.commit();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Gives the chosen tab white text and the shop_expert background and sets the other tab's
	 * background to text_bg; any other id changes nothing.
	 */
	public void select(int id) {
		switch (id) {
		case R.id.shopexper_tv_shop:
			tvShop.setTextColor(Color.WHITE);
			tvShop.setBackgroundColor(getResources().getColor(
					R.color.shop_expert));
			tvExpert.setBackgroundColor(getResources().getColor(
					R.color.text_bg));
			break;

		case R.id.shopexper_tv_exper:
			tvExpert.setTextColor(Color.WHITE);
			tvExpert.setBackgroundColor(getResources().getColor(
					R.color.shop_expert));
			tvShop.setBackgroundColor(getResources().getColor(R.color.text_bg));
			break;

		default:
			break;
		}
	}

	private void hideFragments(FragmentTransaction transaction) {
		if (shopListFragment != null) {
			transaction.hide(shopListFragment);
		}
		if (experListFragment != null) {
			transaction.hide(experListFragment);
		}
	}

	 /**
     * 初始化标题
     */
    private void initTitle(int type){
    	// Maps category codes 1 to 12 to a title; any other code sets no title here.
    	switch (type) {
		case 1:	// 翡翠
			settitleText("翡翠");
			break;
		case 2:	// 和田玉
			settitleText("和田玉");
			break;
		case 3: // 琥珀
			settitleText("琥珀");
			break;
		case 4:	// 古玩
			settitleText("古玩");
			break;
		case 5: // 木珠木器
			settitleText("木珠木器");
			break;
		case 6:	// 南红玛瑙
			settitleText("南红玛瑙");
			break;
		case 7:	// 当代书画
			settitleText("当代书画");
			break;
		case 8: // 当代瓷器
			settitleText("当代瓷器");
			break;
		case 9:	// 名家玉雕
			settitleText("名家玉雕");
			break;
		case 10:	// 钱币
			settitleText("钱币");
			break;
		case 11:	// 邮票
			settitleText("邮票");
			break;
		case 12:	// 其它
			settitleText("其它");
			break;
		default:
			break;
		}
    }
}
