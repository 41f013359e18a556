/*
 * Shows the online-pay layout with a pay button that sends no request: a tap toasts a success
 * message and finishes, first setting RESULT_CODE only when req_code equals the
 * activity_jian_lou_info layout id.
 */
package com.norvidor.treasureonline.main.pay;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.norvidor.treasureonline.activity.BaseActivity;
import com.norvidor.treasureonline.utils.ToastUtils;
import com.taldazo.treasureonline.R;

/**
 * 
 * @see:支付
 * @描述 不发起网络请求，点击支付按钮后直接返回结果并关闭页面
 *
 */
public class ZhiFuActivity extends BaseActivity {

	private int req_code;
	private Intent intent;
	private Button btnPay;
	/**
	 * 硬代码
	 */
	public final static int RESULT_CODE = R.layout.activity_online_pay;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		settitleText("在线支付");
		getRoot().setBackgroundColor(Color.BLACK);
		setContentView(R.layout.activity_online_pay);
		initComp();
		initData();
	}

	private void initData() {
	}

	private void initComp() {
		btnPay = (Button) findViewById(R.id.pay_bt_pay);
		btnPay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (req_code) {
				case R.layout.activity_jian_lou_info:
					setResult(RESULT_CODE, intent);
					break;

				default:
					break;
				}

				// Shown for every req_code, including ones that set no result.
				ToastUtils.ToastShort("充值成功");
				finish();
			}
		});
	}
}
