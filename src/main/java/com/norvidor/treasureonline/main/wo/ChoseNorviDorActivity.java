/*
 * Entry screen for one goods category, chosen by the int extra "type", with two buttons: submit an
 * item for appraisal, or enter as an appraiser. For types 7, 8 and 9, onCreate first shows a
 * notice that this is a paid appraisal; confirming keeps the screen and cancelling finishes it.
 * The submit button checks the network, then login, and then maps types 1 to 12 to a
 * category-specific upload screen. The appraiser button checks the network and login, then uses
 * the user's identify flag to open either the appraisal screen (passing type as "chose") or the
 * application screen.
 */
package com.norvidor.treasureonline.main.wo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.norvidor.treasureonline.activity.BaseActivity;
import com.norvidor.treasureonline.activity.LoginActivity;
import com.norvidor.treasureonline.activity.uploadbaobei.DangDaiMingCiActivity;
import com.norvidor.treasureonline.activity.uploadbaobei.DangDaiShuHuaActivity;
import com.norvidor.treasureonline.activity.uploadbaobei.FeiCuiActivity;
import com.norvidor.treasureonline.activity.uploadbaobei.GuWanActivity;
import com.norvidor.treasureonline.activity.uploadbaobei.HeTianYuActivity;
import com.norvidor.treasureonline.activity.uploadbaobei.HuPoActivity;
import com.norvidor.treasureonline.activity.uploadbaobei.MaNaoActivity;
import com.norvidor.treasureonline.activity.uploadbaobei.MingJiaYuDiaoActivity;
import com.norvidor.treasureonline.activity.uploadbaobei.MuZhuActivity;
import com.norvidor.treasureonline.activity.uploadbaobei.OtherActivity;
import com.norvidor.treasureonline.activity.uploadbaobei.QianBiActivity;
import com.norvidor.treasureonline.activity.uploadbaobei.YouPiaoActivity;
import com.norvidor.treasureonline.app.AppContext;
import com.norvidor.treasureonline.bean.UserBean;
import com.norvidor.treasureonline.config.MyConfig;
import com.norvidor.treasureonline.main.zxjb.JianDingActivity;
import com.norvidor.treasureonline.utils.NetUtil;
import com.taldazo.treasureonline.R;

/** 
*鉴宝界面  
*/
public class ChoseNorviDorActivity extends BaseActivity {
	private Button jiandingbaobeiBT;
	private Button jiandingshirukouBT;
	/**
	 * Category code from the launching intent. The switches handle 1 to 12, and the code also
	 * indexes MyConfig.GOODSTYPE for the title.
	 */
	private int type;
	/**
	 * Set only when the appraiser button is tapped; it holds the login user at that moment.
	 */
	private UserBean user;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_chosejianbao);
		// getExtras() must be non-null. If "type" is absent, getInt yields 0, so no notice is
		// shown and the title uses GOODSTYPE[0].
		type = getIntent().getExtras().getInt("type");
		// Only types 7, 8 and 9 show the notice. show() does not block, so the title and buttons
		// below are still set up behind the dialog.
		switch(type){
		case 7:
			AlertDialog.Builder builder1 = new AlertDialog.Builder(ChoseNorviDorActivity.this);
			builder1.setMessage(
					"本次鉴定为收费鉴定，由书画作品的作者本人判定真假");
			builder1.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				// Empty handler: the dialog dismisses itself and the user stays on this screen to
				// continue.
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			builder1.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Cancel closes this screen and returns to whatever launched it; the same
					// pattern repeats for types 8 and 9.
					finish();
				}
			});
			AlertDialog dialog1 = builder1.create();
			dialog1.show();
			break;
		case 8:
			AlertDialog.Builder builder2 = new AlertDialog.Builder(ChoseNorviDorActivity.this);
			builder2.setMessage(
					"本次鉴定为收费鉴定，由瓷器作品的作者本人判定真假");
			builder2.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			builder2.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});
			AlertDialog dialog2 = builder2.create();
			dialog2.show();
			break;
		case 9:
			AlertDialog.Builder builder3 = new AlertDialog.Builder(ChoseNorviDorActivity.this);
			builder3.setMessage(
					"本次鉴定为收费鉴定，由玉雕作品的作者本人判定真假");
			builder3.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			builder3.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});
			AlertDialog dialog3 = builder3.create();
			dialog3.show();
			break;
		
		}
		// type must be a valid index into MyConfig.GOODSTYPE, otherwise an
		// ArrayIndexOutOfBoundsException is thrown here.
		settitleText("申请鉴定宝贝-"+MyConfig.GOODSTYPE[type]);
		init();
		click();
	}
	private void init(){
		jiandingbaobeiBT = (Button) findViewById(R.id.chosejianbao_bt_jiandingbaobei);
		jiandingshirukouBT = (Button) findViewById(R.id.chosejianbao_bt_jiandingshirukou);
	}
	
	private void click(){
		jiandingbaobeiBT.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The network check comes first. When offline, only a toast is shown and no login
				// check runs.
				if(NetUtil.isNetConnected()){
					// Not logged in: a dialog built from a custom view offers to log in, and "否"
					// (null listener) just dismisses it.
					if(AppContext.getInstance().getLoginUser()==null){
						View	view = View.inflate(ChoseNorviDorActivity.this, R.layout.lay_alertdialog_jd_true_or_false, null);
						((TextView)view.findViewById(R.id.lay_alert_tv)).setText("提示");
						((TextView)view.findViewById(R.id.lay_alert_tv_ture_or_false)).setText("您还未登录，是否前往登录?");
						new AlertDialog.Builder(ChoseNorviDorActivity.this)
						.setView(view)
						.setPositiveButton("是", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent intent = new Intent(ChoseNorviDorActivity.this,LoginActivity.class);
								// Login starts as a plain activity and this screen stays open, so
								// after logging in the user comes back here and taps again.
								startActivity(intent);
							}
						}).setNegativeButton("否", null).create().show();
					}else{
						// Each type from 1 to 12 opens its own upload activity with no extras; for
						// example, type 3 opens HuPoActivity. Any other value does nothing.
						switch(type){
						case 1:
							
							Intent intent = new Intent(ChoseNorviDorActivity.this,FeiCuiActivity.class);
							startActivity(intent);
							
							break;
						case 2:	
							
							Intent intent1 = new Intent(ChoseNorviDorActivity.this,HeTianYuActivity.class);
							startActivity(intent1);
							
							break;
						case 3:
							
							Intent intent2 = new Intent(ChoseNorviDorActivity.this,HuPoActivity.class);
							startActivity(intent2);
							
							break;
						case 4:	
							
							Intent intent3 = new Intent(ChoseNorviDorActivity.this,GuWanActivity.class);
							startActivity(intent3);
							
							break;
						case 5:	
							
							Intent intent4 = new Intent(ChoseNorviDorActivity.this,MuZhuActivity.class);
							startActivity(intent4);
							
							break;
						case 6:	
							
							Intent intent5 = new Intent(ChoseNorviDorActivity.this,MaNaoActivity.class);
							startActivity(intent5);
							
							break;
						case 7:
							
							Intent intent6 = new Intent(ChoseNorviDorActivity.this,DangDaiShuHuaActivity.class);
							startActivity(intent6);
							
							break;
						case 8:
							
							Intent intent7 = new Intent(ChoseNorviDorActivity.this,DangDaiMingCiActivity.class);
							startActivity(intent7);
							
							break;
						case 9:
							
							Intent intent8 = new Intent(ChoseNorviDorActivity.this,MingJiaYuDiaoActivity.class);
							startActivity(intent8);
							
							break;
						case 10:
							
							Intent intent9 = new Intent(ChoseNorviDorActivity.this,QianBiActivity.class);
							startActivity(intent9);
							
							break;
						case 11:
							
							Intent intent10 = new Intent(ChoseNorviDorActivity.this,YouPiaoActivity.class);
							startActivity(intent10);
							
							break;
						case 12:
							
							Intent intent11 = new Intent(ChoseNorviDorActivity.this,OtherActivity.class);
							startActivity(intent11);
							
							break;
							default:break;
						}
					}
				}else{
					Toast.makeText(ChoseNorviDorActivity.this, "请检查您的网络", Toast.LENGTH_LONG).show();
				}
			}
		});
		jiandingshirukouBT.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(NetUtil.isNetConnected()){
					AppContext app = (AppContext)getApplication();
					// The login user is read from the application on each tap, so a login made
					// after this screen opened is picked up.
					user = app.getLoginUser();
					if(user!=null){
						// userIdentify is compared with two literal values. Any other value leaves
						// the tap with no visible effect.
						String flag = user.getUserIdentify();
						if(flag.equals("是")){//已经是鉴定师
							Intent intent = new Intent(ChoseNorviDorActivity.this,JianDingActivity.class);
							Bundle bundle = new Bundle();
							// The category is passed on under the key "chose", not "type".
							bundle.putInt("chose", type);
							intent.putExtras(bundle);
							startActivity(intent);
							// This screen finishes after opening the appraisal screen, so back
							// skips over it.
							finish();
						}else if(flag.equals("否")){//还没有申请鉴定师
							View view = View.inflate(ChoseNorviDorActivity.this,
									R.layout.lay_alertdialog_jd_true_or_false, null);
							((TextView) view.findViewById(R.id.lay_alert_tv)).setText("提示");
							((TextView) view.findViewById(R.id.lay_alert_tv_ture_or_false))
									.setText("您还未申请鉴定师，是否前往申请？");
							new AlertDialog.Builder(ChoseNorviDorActivity.this).setView(view)
									.setPositiveButton("是",
											new DialogInterface.OnClickListener() {

												@Override
												public void onClick(
														DialogInterface dialog, int which) {
													// The application screen starts with no extras and
													// no result. The identify flag is read again on the
													// next tap.
													Intent intent = new Intent(ChoseNorviDorActivity.this, SQJDSActivity.class);
													startActivity(intent);
												}
											}).setNegativeButton("否", null).create().show();
						}
					}else if(AppContext.getInstance().getLoginUser()==null){
						
						View	view = View.inflate(ChoseNorviDorActivity.this, R.layout.lay_alertdialog_jd_true_or_false, null);
						((TextView) view.findViewById(R.id.lay_alert_tv)).setText("提示");
						((TextView) view.findViewById(R.id.lay_alert_tv_ture_or_false))
								.setText("您还未登录，是否前往登录?");
						new AlertDialog.Builder(ChoseNorviDorActivity.this).setView(view)
								.setPositiveButton("是",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog, int which) {
												Intent intent = new Intent(ChoseNorviDorActivity.this, LoginActivity.class);
												startActivity(intent);
											}
										}).setNegativeButton("否", null).create().show();
								
					}
				}else{
					// Offline: nothing else runs, and only a long toast is shown.
					Toast.makeText(ChoseNorviDorActivity.this, "您的网络已断开", Toast.LENGTH_LONG).show();
				}
			}
		});
	}
}
