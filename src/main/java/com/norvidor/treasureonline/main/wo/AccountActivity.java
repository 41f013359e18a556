/*
 * Shows the logged-in user's balance and links to the top-up and withdrawal screens. onCreate
 * inflates the layout, init binds the views and prints the balance, and click wires the two rows.
 * Both rows start their screen for a result, so onActivityResult runs when either one returns; it
 * reads the balance again from the application's login user and redraws it.
 */
package com.norvidor.treasureonline.main.wo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvidor.treasureonline.activity.BaseActivity;
import com.norvidor.treasureonline.app.AppContext;
import com.norvidor.treasureonline.main.pay.ChongZhiPayActivity;
import com.taldazo.treasureonline.R;

public class AccountActivity extends BaseActivity{
	private RelativeLayout payRL,withdrawalsRL;
	private TextView moneyTV;
	/**
	 * The application cast to AppContext; it holds the login user whose balance is shown, and it
	 * is read again in onActivityResult.
	 */
	private AppContext app;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be inflated before init, because init looks up views by id; init must
		// run before click, because click uses the fields that init sets.
		setContentView(R.layout.activity_account);
		settitleText("我的余额");
		init();
		click();
	}
	private void init(){
		payRL = (RelativeLayout) findViewById(R.id.account_rl_pay);
		withdrawalsRL = (RelativeLayout) findViewById(R.id.account_rl_withdrawals);
		moneyTV = (TextView) findViewById(R.id.account_tv_money);
		app = (AppContext) getApplication();
		// Needs a logged-in user, since getLoginUser() is read here without a check.
		moneyTV.setText("¥"+app.getLoginUser().getUserPrice());
		
	}
	private void click(){
		payRL.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AccountActivity.this, ChongZhiPayActivity.class);
				// Request code 0X111 (273) is never checked; onActivityResult refreshes for any
				// code.
				startActivityForResult(intent, 0X111);
			}
		});
		withdrawalsRL.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AccountActivity.this, WithdrawalsActivity.class);
				startActivityForResult(intent, 1);
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Runs for both request codes and for any result code, including cancel, so the balance is
		// redrawn after every return.
		moneyTV.setText("￥"+app.getLoginUser().getUserPrice());
	}
}
