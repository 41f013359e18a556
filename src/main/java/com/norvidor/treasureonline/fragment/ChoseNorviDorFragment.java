/*
 * Lets the user pick one of two entries for the item category held in classification: one opens a
 * category-specific upload screen, the other opens JianDingActivity. The host calls
 * choseClassification to set the category; until then it is 0. onCreateView inflates the layout,
 * and init wires both buttons to this fragment's onClick. onClick reads the login state from
 * AppContext before starting either screen and shows a short toast instead when the check fails.
 */
package com.norvidor.treasureonline.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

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
import com.norvidor.treasureonline.main.zxjb.JianDingActivity;
import com.norvidor.treasureonline.utils.ToastUtils;
import com.taldazo.treasureonline.R;

public class ChoseNorviDorFragment extends Fragment implements View.OnClickListener {

	private Button jiandingbaobeiButton;

	private Button jiandingshirukouButton;

	private View choseNorviDorFragmentView;
	/**
	 * Category index written only by choseClassification and read only when a button is clicked;
	 * it stays 0 until set, so the first upload screen is the default.
	 */
	private int classification;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the layout params of the root view are not taken from
		// container.
		choseNorviDorFragmentView = inflater.inflate(
				R.layout.fragment_chosejianbao, null);
		init();
		return choseNorviDorFragmentView;
	}

	/**
	 * 初始化
	 */
	private void init() {
		jiandingbaobeiButton = (Button) choseNorviDorFragmentView
				.findViewById(R.id.chosejianbao_bt_jiandingbaobei);
		jiandingshirukouButton = (Button) choseNorviDorFragmentView
				.findViewById(R.id.chosejianbao_bt_jiandingshirukou);
		// Both buttons share this fragment as listener, and onClick tells them apart by view id.
		jiandingbaobeiButton.setOnClickListener(this);
		jiandingshirukouButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The cast requires the application object to be an AppContext, and getActivity() must be
		// non-null, so clicks assume the fragment is attached.
		AppContext app = ((AppContext) getActivity().getApplication());
		switch (v.getId()) {
		case R.id.chosejianbao_bt_jiandingbaobei:
			if (app.isLogin()) {
				// Indices 0 to 11 each map to one upload screen; any other value starts nothing
				// and shows no message.
				switch (classification) {
				case 0:
					Intent intent = new Intent(getActivity(),
							FeiCuiActivity.class);
					startActivity(intent);
					break;
				case 1:
					Intent intent1 = new Intent(getActivity(),
							HeTianYuActivity.class);
					startActivity(intent1);
					break;
				case 2:
					Intent intent2 = new Intent(getActivity(),
							HuPoActivity.class);
					startActivity(intent2);
					break;
				case 3:
					Intent intent3 = new Intent(getActivity(),
							GuWanActivity.class);
					startActivity(intent3);
					break;
				case 4:
					Intent intent4 = new Intent(getActivity(),
							MuZhuActivity.class);
					startActivity(intent4);
					break;
				case 5:
					Intent intent5 = new Intent(getActivity(),
							MaNaoActivity.class);
					startActivity(intent5);
					break;
				case 6:
					Intent intent6 = new Intent(getActivity(),
							DangDaiShuHuaActivity.class);
					startActivity(intent6);
					break;
				case 7:
					Intent intent7 = new Intent(getActivity(),
							DangDaiMingCiActivity.class);
					startActivity(intent7);
					break;
				case 8:
					Intent intent8 = new Intent(getActivity(),
							MingJiaYuDiaoActivity.class);
					startActivity(intent8);
					break;
				case 9:
					Intent intent9 = new Intent(getActivity(),
							QianBiActivity.class);
					startActivity(intent9);
					break;
				case 10:
					Intent intent10 = new Intent(getActivity(),
							YouPiaoActivity.class);
					startActivity(intent10);
					break;
				case 11:
					Intent intent11 = new Intent(getActivity(),
							OtherActivity.class);
					startActivity(intent11);
					break;
				}
			} else {
				ToastUtils.ToastShort("抱歉，请先登陆");
			}
			break;
		case R.id.chosejianbao_bt_jiandingshirukou:

			if (app.isLogin()) 
			{
				// Only the identity value "是" passes. getLoginUser() and getUserIdentify() are
				// dereferenced without a null check once isLogin() is true.
				if (app.getLoginUser().getUserIdentify().equals("是")) 
				{
					Intent intentJianDing = new Intent(getActivity(),
							JianDingActivity.class);
					Bundle bundle = new Bundle();
					// The extra is shifted up by one, so index 0 is sent as 1 and index 11 as 12.
					bundle.putInt("chose", classification + 1);
					intentJianDing.putExtras(bundle);
					startActivity(intentJianDing);
				} 
				else
				{
					ToastUtils.ToastShort("鉴定师才能进入");
				}
			} 
			else 
			{
				ToastUtils.ToastShort("抱歉，请先登陆");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Only stores the value, with no range check; it takes effect on the next click.
	 */
	public void choseClassification(int classif) 
	{
		classification = classif;
	}
}
