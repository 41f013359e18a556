/*
 * Turns points back into balance at 100 points per unit and accepts only multiples of 100. The
 * confirm tap checks the input against the stored points and posts the amount. On server code "0"
 * it writes precomputed totals to the user captured in onCreate, then closes. The text watcher
 * previews the balance the input would give.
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
 * 积分转余额
 * 
 */
public class ZhuanYuEActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
	private RelativeLayout account_rl_zhuan_jifen, account_rl_zhuan_yu_e,
			wo_rl_apply;
	private TextView account_tv_money;

	// 积分
	private TextView tv_jifen_1;
	// 余额
	private TextView tv_jifen_2;
	// 可获余额
	private TextView tv_jifen_3;
	private TextView tv_ke_huode_yu_e;
	private EditText et_jifen;
	private Button btn_queren;
	private AppContext app;
	private UserBean user;

	private HttpUtils httpUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhuan_yu_e);
		settitleText("积分转余额");
		app = (AppContext) getApplication();
		// Captured before initView because initView puts user.getUserPoint() straight on screen as
		// the current total.
		user = app.getLoginUser();

		initView();
	}

	private void initView() {
		tv_jifen_1 = (TextView) findViewById(R.id.tv_jifen_1);
		account_tv_money = (TextView) findViewById(R.id.account_tv_money);
		tv_jifen_2 = (TextView) findViewById(R.id.tv_jifen_2);
		account_rl_zhuan_jifen = (RelativeLayout) findViewById(R.id.account_rl_zhuan_jifen);
		tv_jifen_3 = (TextView) findViewById(R.id.tv_jifen_3);
		et_jifen = (EditText) findViewById(R.id.et_jifen);
		tv_ke_huode_yu_e = (TextView) findViewById(R.id.tv_ke_huode_yu_e);
		btn_queren = (Button) findViewById(R.id.btn_queren);
		btn_queren.setOnClickListener(this);
		
		account_tv_money.setText(user.getUserPoint());
		et_jifen.addTextChangedListener(this);
		
		httpUtils = new HttpUtils();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_queren:
			if (TextUtils.isEmpty(et_jifen.getText().toString())) {
				ToastUtils.ToastShort("请输入积分");
				return;
			} else {
				long jifen = Long.parseLong(et_jifen.getText().toString());
				// Rejects amounts such as 150 or 250 before any other check. An input of 0 passes
				// this check and the ones below, and is sent.
				if(jifen % 100 != 0){
					ToastUtils.ToastShort("请输入100的整数");
					return;
				}
				// Stops here when the stored point string is empty, so the parse below never
				// receives an empty string.
				if(TextUtils.isEmpty(user.getUserPoint())){
					ToastUtils.ToastShort("当前没有余额");
					return;
				}
				// Points are read again from getLoginUser(), not from the user field captured in
				// onCreate.
				long userPoint = Long.parseLong(app.getLoginUser().getUserPoint());
				if (jifen > userPoint) {
					ToastUtils.ToastShort("已超过已有积分，请重新输入");
					return;
				}

				RequestParams params = new RequestParams();
				params.addBodyParameter("user_id", app.getLoginUser().getUserId());
				params.addBodyParameter("point", jifen + "");
				
				//积分
				final long currentPoint = userPoint - jifen;
				//余额，没有余额时按0计算
				final long currentYuE = (TextUtils.isEmpty(user.getUserPrice()) ? 0 : Long.parseLong(user.getUserPrice())) + jifen / 100;
				
				httpUtils.send(HttpRequest.HttpMethod.POST, NetMes.URL_HUAN_YU_E, params,new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						// A failed request is only logged, and the screen stays open.
						Log.i("转余额", "错误:"+msg);
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.i("转余额", responseInfo.result);
						try {
							JSONObject jsonObject = new JSONObject(responseInfo.result);
							// Only code "0" updates the user. Any other code toasts returnMsg, and
							// a JSONException from a malformed reply is printed.
							if(jsonObject.getString("returnCode").equals("0")){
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
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		if (s.length() != 0) {
			long jifen = Long.parseLong(s.toString());

			// The preview changes only on multiples of 100. Typing 1, 10, then 100 first shows ￥1元
			// at 100, and adding another 1 (101) leaves ￥1元 on screen.
			if (jifen % 100 == 0) {
				long yue = jifen / 100;
				tv_ke_huode_yu_e.setText(new StringBuilder().append("￥")
						.append(yue).append("元").toString());

			}
		} else {
			// Clearing the field resets the preview to zero.
			tv_ke_huode_yu_e.setText("￥0元");
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

}
