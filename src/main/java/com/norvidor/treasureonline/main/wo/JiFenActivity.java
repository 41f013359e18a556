/*
 * Shows the logged-in user's points and opens the two point-transfer screens. onResume takes the
 * application context and refreshes the points each time the screen returns. The click listeners
 * read the user from that same field, so they rely on onResume having run.
 */
package com.norvidor.treasureonline.main.wo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvidor.treasureonline.activity.BaseActivity;
import com.norvidor.treasureonline.app.AppContext;
import com.norvidor.treasureonline.utils.ToastUtils;
import com.taldazo.treasureonline.R;

/**
 * 我的积分
 */
public class JiFenActivity extends BaseActivity {

	
	private AppContext app;
	private RelativeLayout account_rl_zhuan_yu_e;
	private RelativeLayout account_rl_zhuan_jifen;
	private TextView moneyTV;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jifen);

		settitleText("我的积分");

		init();

		click();

	}
	

	
	private void init() {
		account_rl_zhuan_yu_e = (RelativeLayout) findViewById(R.id.account_rl_zhuan_yu_e);
		account_rl_zhuan_jifen = (RelativeLayout) findViewById(R.id.account_rl_zhuan_jifen);
		moneyTV = (TextView) findViewById(R.id.account_tv_money);
	}


	@Override
	protected void onResume() {
		super.onResume();
		
		app = (AppContext) getApplication();
		
		// This assumes a logged-in user, because getLoginUser() is used without a null check. The
		// view shows points, not money.
		moneyTV.setText(app.getLoginUser().getUserPoint());
	}



	private void click() {
		account_rl_zhuan_yu_e .setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only a level string equal to "5" opens the balance transfer; any other level
				// gets a toast.
				if (app.getLoginUser().getUserLevel().equals("5")) {
					// 等级为5星时，开放该项目
					Intent intent = new Intent(JiFenActivity.this,ZhuanYuEActivity.class);
					startActivity(intent);
				} else {
					ToastUtils.ToastShort("积分转余额只对5星级用户开放哦");
				}
			}
		});
		
		account_rl_zhuan_jifen.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(JiFenActivity.this,ZhuanJiFenActivity.class);
				startActivity(intent);
			}
		});
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Replaces the points with the money balance prefixed by ￥; onResume, which follows when
		// the activity returns, sets the points again.
		moneyTV.setText("￥" + app.getLoginUser().getUserPrice());
	}
	
	
	

}
