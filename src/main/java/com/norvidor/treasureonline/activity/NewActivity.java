/*
 * Shows the logged-in user's stored messages in a list and lets the user clear them all. Messages
 * are read once from MessageDBHelper into messageList during init. Tapping a message marked
 * clickable opens the appraisal detail screen for its goods. The clear button deletes the user's
 * rows from the database and empties the in-memory list so the adapter redraws.
 */
package com.norvidor.treasureonline.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norvidor.treasureonline.adapter.NewsListAdapter;
import com.norvidor.treasureonline.app.AppContext;
import com.norvidor.treasureonline.bean.MessageBean;
import com.norvidor.treasureonline.dbutils.MessageDBHelper;
import com.norvidor.treasureonline.main.zxjb.InfoZaiXianNorviDorActivity;
import com.norvidor.treasureonline.utils.ToastUtils;
import com.taldazo.treasureonline.R;

import java.util.ArrayList;

public class NewActivity extends BaseActivity {
	private ArrayList<MessageBean> messageList=new ArrayList<MessageBean>();
	private ListView messageLV;
	private NewsListAdapter newsListAdapter;
	private AppContext app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		settitleText("消息中心");
		setRightButtonText("清空");
		setContentView(R.layout.activity_new);
		app=(AppContext) getApplication();
		init();
		
	}
	
	
	private void init(){
		messageLV=(ListView) findViewById(R.id.news_lv_message);
		// Without a login no adapter is created and newsListAdapter stays null, which the clear
		// handler checks for.
		if(!app.isLogin()){
			//未登陆
			ToastUtils.ToastShort("抱歉，您还未登录");
		}else{
			//数据库读取
			MessageDBHelper dbHelper=MessageDBHelper.getInstance(getApplicationContext());
			// selectALLByUser fills messageList in place, and the adapter is built on the same
			// list, so clearing the list later shows up after notifyDataSetChanged.
			dbHelper.selectALLByUser(app.getLoginUser().getUserId(), messageList);
			newsListAdapter=new NewsListAdapter(this, messageList);
			messageLV.setAdapter(newsListAdapter);
		}
		
		messageLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				//判断item是否可点击
				MessageBean bean=messageList.get(messageList.size()-position-1);
				// Only an isClick value of "1" opens the detail screen; any other value ignores
				// the tap.
				if(bean.getIsClick().equals("1")){
					//可点击，触发跳转到在线鉴宝详细界面
					Intent intent=new Intent(NewActivity.this, InfoZaiXianNorviDorActivity.class);
					intent.putExtra("goods_publish_type", bean.getGoods_publish_type());
					intent.putExtra("goods_id", bean.getGoods_id());
					intent.putExtra("zhenjia", "1");
					startActivity(intent);
				}
			}
		});
		
		setRightButtonClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//清空
				AlertDialog.Builder bu=new AlertDialog.Builder(NewActivity.this);
				bu.setTitle("清空所有消息？");
				bu.setPositiveButton("清空", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						//未登录时没有加载消息，无需清空
						if(newsListAdapter==null){
							return;
						}
						//删除数据库
						MessageDBHelper dbHelper=MessageDBHelper.getInstance(getApplicationContext());
						dbHelper.deleteALLMessageByUserId(app.getLoginUser().getUserId());
						// Both the database and the in-memory list are cleared, so the screen
						// matches the stored messages without reloading.
						messageList.clear();
						newsListAdapter.notifyDataSetChanged();
					}
				});
				bu.setNegativeButton("取消", null);
				bu.create().show();
			}
		});
	}
}
