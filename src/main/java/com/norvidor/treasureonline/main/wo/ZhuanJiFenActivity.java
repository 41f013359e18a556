/*
 * Lets the signed-in user turn part of the balance into points, at 100 points per unit, and
 * previews the points as digits are typed. Balance and points are read from the login user once,
 * in initView. The confirm tap checks the amount and posts it. Only after the server returns code
 * "0" are the precomputed totals written back to that user and the screen closed.
 */
package com.norvidor.treasureonline.main.wo;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvidor.treasureonline.activity.BaseActivity;
import com.norvidor.treasureonline.app.AppContext;
import com.norvidor.treasureonline.bean.UserBean;
import com.norvidor.treasureonline.config.NetMes;
import com.norvidor.treasureonline.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.taldazo.treasureonline.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 余额转积分
 *
 */
public class ZhuanJiFenActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
	private RelativeLayout account_rl_zhuan_jifen,account_rl_zhuan_yu_e,wo_rl_apply;
	private TextView account_tv_money;
	
	//当前余额
	private TextView tv_jifen_1;
	//兑换余额
	private TextView tv_jifen_2;
	//可获得积分
	private TextView tv_jifen_3;
	private TextView tv_ke_huode_yu_e;
	private EditText et_jifen;
	private Button btn_queren;
	private AppContext app;
	private UserBean user;
	//余额
	private long userPrice;
	//积分
	private long userPoint;
	private HttpUtils httpUtils;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Uses the layout named for the points-to-balance screen, so the three labels and the hint
		// are set in code below.
		setContentView(R.layout.activity_zhuan_yu_e);
		settitleText("余额转积分");
		initView();
	}

	private void initView() {
		tv_jifen_1 = (TextView) findViewById(R.id.tv_jifen_1);
		account_tv_money = (TextView) findViewById(R.id.account_tv_money);
		tv_jifen_2 = (TextView) findViewById(R.id.tv_jifen_2);
		account_rl_zhuan_jifen = (RelativeLayout) findViewById(R.id.account_rl_zhuan_jifen);
		tv_jifen_3 = (TextView) findViewById(R.id.tv_jifen_3);
		tv_ke_huode_yu_e = (TextView) findViewById(R.id.tv_ke_huode_yu_e);
		et_jifen = (EditText) findViewById(R.id.et_jifen);
		btn_queren = (Button) findViewById(R.id.btn_queren);
		
		tv_jifen_1.setText("当前余额");
		tv_jifen_2.setText("兑换余额");
		tv_jifen_3.setText("可获积分");
		app = (AppContext) getApplication();
		user = app.getLoginUser();
		
		if(!TextUtils.isEmpty(user.getUserPrice())){
			userPrice = Long.parseLong(user.getUserPrice());	
		}
		if(!TextUtils.isEmpty(user.getUserPoint())){
			userPoint = Long.parseLong(user.getUserPoint());	
		}
		
		account_tv_money.setText("￥"+userPrice);
		
		et_jifen.addTextChangedListener(this);
		btn_queren.setOnClickListener(this);
		et_jifen.setHint("1元等于100积分");
		httpUtils = new HttpUtils();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_queren:
			if(TextUtils.isEmpty(et_jifen.getText().toString())){
				ToastUtils.ToastShort("请输入余额");
				return;
			}else {
				// The amount is checked against the balance read in initView. An amount equal to
				// the balance is accepted.
				long money = Long.parseLong(et_jifen.getText().toString());
				if(money > userPrice){
					ToastUtils.ToastShort("已超过已有余额，请重新输入");
					return;
				}
				
				RequestParams params = new RequestParams();
				params.addBodyParameter("user_id", app.getLoginUser().getUserId());
				params.addBodyParameter("price", money+"");
				
				//积分
				final long currentPoint = userPoint + money*100;
				//余额
				final long currentYuE = userPrice - money;
				httpUtils.send(HttpRequest.HttpMethod.POST, NetMes.URL_HUAN_JI_FEN, params,new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						Log.i("转积分", "错误:"+msg);
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.i("转积分", responseInfo.result);
						try {
							JSONObject jsonObject = new JSONObject(responseInfo.result);
							// Any returnCode other than "0" shows returnMsg and leaves the user
							// unchanged. A reply that is not JSON, or lacks these keys, throws
							// JSONException, which is caught and printed.
							if(jsonObject.getString("returnCode").equals("0")){
								
								// Written to the user obtained from getLoginUser() in initView.
								user.setUserPoint(currentPoint+"");
								user.setUserPrice(currentYuE+"");
								ToastUtils.ToastShort("转入成功");
								finish();
							}else {
								ToastUtils.ToastShort(jsonObject.getString("returnMsg"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			}
			break;
			
		default:
			break;
		}
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
		if (s.length() != 0) {
				
				// Preview only: typing 5 shows 500积分, and clearing the field shows 0积分.
				long jifen = Long.parseLong(s.toString())*100;
				tv_ke_huode_yu_e.setText(new StringBuilder().append(jifen).append("积分").toString());
			}else {
				
				tv_ke_huode_yu_e.setText("0积分");
			}
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}
}
