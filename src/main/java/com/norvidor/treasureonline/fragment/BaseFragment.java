/*
 * Base fragment shared by the list screens. It sends paged list requests: two request overloads
 * check their arguments in a fixed order, show a toast on the first bad value, and otherwise post
 * the parameters through HttpUtil so the result reaches the caller's Handler. Its converters turn
 * server beans into display items (Goods, GoodsJianLou, BaoBeiJianDingListBean): they take the
 * first image URL, prefix some text with string resources, and empty the source list afterwards.
 * It also manages one modal dialog held in a field.
 */
package com.norvidor.treasureonline.fragment;

import android.app.AlertDialog;
import android.app.Fragment;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.WindowManager;

import com.norvidor.treasureonline.bean.BaoBeiJianDingListBean;
import com.norvidor.treasureonline.bean.BaoBeiListBean;
import com.norvidor.treasureonline.bean.Goods;
import com.norvidor.treasureonline.bean.GoodsJianLou;
import com.norvidor.treasureonline.bean.Type;
import com.norvidor.treasureonline.net.interf.HttpUtil;
import com.norvidor.treasureonline.utils.RequestParams;
import com.norvidor.treasureonline.utils.ToastUtils;
import com.taldazo.treasureonline.R;

import java.util.ArrayList;
import java.util.List;

public class BaseFragment extends Fragment {
	/**
	 * Goods list request. goods_assess_status must be 1 or 2 and fisrt must be non-negative;
	 * length is sent without any check. An invalid value shows a toast and no request goes out.
	 */
	protected void request(int goods_assess_status,String user_id,int fisrt,int length,String url,Handler handler,int code,String callName)
	{
		if(goods_assess_status>=1&&goods_assess_status<=2)
		{
			if(fisrt<0)
			{
				ToastUtils.ToastShort("first必须大于等于0\n正传入的值为："+fisrt);
			}else{
				RequestParams params = new RequestParams();
				params.put("user_id",user_id);
				params.put("first",String.valueOf(fisrt));
				params.put("length",String.valueOf(length));
				params.put("goods_assess_status", String.valueOf(goods_assess_status));
				// handler, code and callName go to the response handler, so the caller can tell
				// which request a reply belongs to.
				HttpUtil.getInstance().sendHttpRequest(url, params, new HttpUtil.PostJsonHttpResposceHandler(handler,code,callName));
			}
		}else{
			ToastUtils.ToastShort("宝贝状态参数值只有1~2\n正传入的值为："+goods_assess_status);
		}
	}

	/**
	 * Builds a Goods list from the beans. A null input gives an empty list. After copying, the
	 * input list is cleared, so the caller's list is left empty. getActivity() is dereferenced for
	 * string resources, so the fragment must be attached to an activity.
	 */
	protected List<Goods> getDaiJianDingListData(ArrayList<BaoBeiListBean> baoBeiList) {
		ArrayList<Goods> listTemp = new ArrayList<Goods>();
		if(baoBeiList!=null)
		{
			for (int i = 0; baoBeiList!=null&&i < baoBeiList.size(); i++) {
				String url = "";
				// Only the first image is used. A null or empty image list leaves url as the empty
				// string.
				if(baoBeiList.get(i).getGoods_images()!=null&&baoBeiList.get(i).getGoods_images().size()!=0)
				{
					url = baoBeiList.get(i).getGoods_images().get(0).getImageUrl();
				}
				// The description is the info_bao_bei_miao_shu resource text followed by
				// goods_detail. The two trailing nulls leave those Goods fields unset.
				Goods goods = new Goods(url, baoBeiList.get(i).getGoods_name(), 
				getActivity().getResources().getString(R.string.info_bao_bei_miao_shu)+baoBeiList.get(i).getGoods_detail(),
				baoBeiList.get(i).getGoods_true_count(),baoBeiList.get(i).getGoods_false_count(),baoBeiList.get(i).getGoods_assess_price(),null,null,baoBeiList.get(i).getGoods_id());
				listTemp.add(goods);
			}
			baoBeiList.clear();
		}

		return listTemp;
	}
	/**
	 * Same mapping as the one-argument version, but it also copies goods type, id, price and order
	 * status onto each Goods.
	 */
	protected List<Goods> getDaiJianDingListData(ArrayList<BaoBeiListBean> baoBeiList,boolean flag) {
		ArrayList<Goods> listTemp = new ArrayList<Goods>();
		if(baoBeiList!=null)
		{
			for (int i = 0; baoBeiList!=null&&i < baoBeiList.size(); i++) {
				String url = "";
				if(baoBeiList.get(i).getGoods_images()!=null&&baoBeiList.get(i).getGoods_images().size()!=0)
				{
					url = baoBeiList.get(i).getGoods_images().get(0).getImageUrl();
				}
				Goods goods = new Goods(url, baoBeiList.get(i).getGoods_name(), 
				getActivity().getResources().getString(R.string.info_bao_bei_miao_shu)+baoBeiList.get(i).getGoods_detail(),
				baoBeiList.get(i).getGoods_true_count(),baoBeiList.get(i).getGoods_false_count(),baoBeiList.get(i).getGoods_assess_price(),null,null,baoBeiList.get(i).getGoods_id());
				goods.setGoods_type(baoBeiList.get(i).getGoods_type());
				goods.setGoods_id(baoBeiList.get(i).getGoods_id());
				
				goods.setGoods_price(baoBeiList.get(i).getGoods_price());
				goods.setOrder_status(baoBeiList.get(i).getOrder_status());
				listTemp.add(goods);
			}
			baoBeiList.clear();
		}

		return listTemp;
	}
	
	
	/**
	 * Builds GoodsJianLou items for appraised goods. It handles null input, the attached-activity
	 * requirement and clearing of the input list the same way as getDaiJianDingListData.
	 */
	protected ArrayList<GoodsJianLou> getYiJianDingListData(ArrayList<BaoBeiListBean> baoBeiList) {
		// 从baoBeiList数据中获取数据
		ArrayList<GoodsJianLou> listTemp = new ArrayList<GoodsJianLou>();
		if(baoBeiList!=null)
		{
			for (int i = 0; baoBeiList!=null&&i < baoBeiList.size(); i++) {
				String urlImage = "";
				if(baoBeiList.get(i).getGoods_images()!=null&&baoBeiList.get(i).getGoods_images().size()!=0)
				{
					urlImage = baoBeiList.get(i).getGoods_images().get(0).getImageUrl();
				
				}
				int startPrice=0;
				try {
					startPrice = Integer.parseInt(baoBeiList.get(i).getGoods_assess_price());
				} catch (Exception e) {
					System.out.println(e.toString());
				}
				// The start price is a third of the assess price, using integer division. For
				// example, "120" gives 40 and "100" gives 33. A value that fails to parse, such as
				// null or "12.5", leaves startPrice at 0.
				startPrice = startPrice/3;
				String goodsName = getActivity().getResources().getString(R.string.info_bao_bei_ming_cheng)+baoBeiList.get(i).getGoods_name();
				String goodsDescribe = getActivity().getResources().getString(R.string.info_bao_bei_miao_shu)+baoBeiList.get(i).getGoods_detail();
				String tureCount = baoBeiList.get(i).getGoods_true_count();
				String falseCount = baoBeiList.get(i).getGoods_false_count();
				String avgSalePrice = baoBeiList.get(i).getGoods_assess_price();
				String startSalePrice = baoBeiList.get(i).getGoods_price();
				// The current price is the goods_price value prefixed with the
				// info_dang_qian_zui_gao_jia resource text.
				String currentPrice = getActivity().getResources().getString(R.string.info_dang_qian_zui_gao_jia)+baoBeiList.get(i).getGoods_price();
				String data1 = baoBeiList.get(i).getGoods_name();
				String data2 = baoBeiList.get(i).getGoods_assess_price();
				String data3 = baoBeiList.get(i).getGoods_id();
				// The computed third goes into the starting-price slot. data1 to data3 carry the
				// raw name, assess price and goods id.
				GoodsJianLou goods = new GoodsJianLou(urlImage, goodsName, goodsDescribe, tureCount, falseCount, avgSalePrice, String.valueOf(startPrice), currentPrice, data1, data2, data3);
				listTemp.add(goods);
				
			}
			baoBeiList.clear();
		}
		

		return listTemp;
	}
	
	/**
	 * Rebuilds BaoBeiJianDingListBean items from beans of the same type. The name is kept without
	 * a prefix, while the description and current price get resource prefixes. User image, real
	 * name, publish type, the full image list, goods type and assess result are copied. The last
	 * four constructor arguments are null.
	 */
	protected ArrayList<BaoBeiJianDingListBean> getYiJianDingListDataNew(ArrayList<BaoBeiJianDingListBean> baoBeiList) {
		// 从baoBeiList数据中获取数据
		ArrayList<BaoBeiJianDingListBean> listTemp = new ArrayList<BaoBeiJianDingListBean>();
		if(baoBeiList!=null)
		{
			for (int i = 0; baoBeiList!=null&&i < baoBeiList.size(); i++) {
				int startPrice=0;
				try {
					startPrice = Integer.parseInt(baoBeiList.get(i).getGoods_assess_price());
				} catch (Exception e) {
					System.out.println(e.toString());
				}
				startPrice = startPrice/3;
				
				String goodsName = baoBeiList.get(i).getGoods_name();
				String goodsDescribe = getActivity().getResources().getString(R.string.info_bao_bei_miao_shu)+baoBeiList.get(i).getGoods_detail();
				String tureCount = baoBeiList.get(i).getGoods_true_count();
				String falseCount = baoBeiList.get(i).getGoods_false_count();
				String avgSalePrice = baoBeiList.get(i).getGoods_assess_price();
				String startSalePrice = baoBeiList.get(i).getGoods_price();
				String currentPrice = getActivity().getResources().getString(R.string.info_dang_qian_zui_gao_jia)+baoBeiList.get(i).getGoods_price();
				String data1 = baoBeiList.get(i).getGoods_name();
				String data2 = baoBeiList.get(i).getGoods_assess_price();
				String data3 = baoBeiList.get(i).getGoods_id();

				BaoBeiJianDingListBean goods = new BaoBeiJianDingListBean(baoBeiList.get(i).getGoods_id(), 
																			baoBeiList.get(i).getUser_image(),
																			baoBeiList.get(i).getUser_realname(), 
																			goodsName, 
																			tureCount, 
																			falseCount, 
																			avgSalePrice, 
																			currentPrice, 
																			goodsDescribe, 
																			baoBeiList.get(i).getGoods_publish_type(), 
																			baoBeiList.get(i).getGoods_images(), 
																			startSalePrice,
																			baoBeiList.get(i).getGoodsType(),
																			baoBeiList.get(i).getGoodsAssessReslut(), 
																			null, 
																			null,
																			null,
																			null);
																			
				listTemp.add(goods);
				
			}
			// The input list is cleared here as well, after its items have been copied into new
			// beans.
			baoBeiList.clear();
		}
		

		return listTemp;
	}
	/**
	 * Order list request. The checks run in this order: user_type 1–2, order_type 1–2,
	 * order_status 1–6, then fisrt ≥ 0. The first check that fails shows its toast, and the later
	 * checks and the request are skipped.
	 */
	protected void request(String user_id,int user_type,int order_type,int order_status,int fisrt,int length,String url,Handler handler,int code,String callName)
	{
		if(user_type>=1&&user_type<=2)
		{
			String userType="";
			// Maps the numeric user type to the string the server expects. An in-range value
			// matching neither Type constant leaves userType as the empty string.
			switch(user_type)
			{
			case Type.USER_SALER:
				userType = Type.USER_SALER_STR;
				break;
			case Type.USER_BUYER:
				userType = Type.USER_BUYER_STR;
				break;
			default:
				break;
			}
			if(order_type>=1&&order_type<=2)
			{
				if(order_status>=1&&order_status<=6)
				{
					if(fisrt<0)
					{
						ToastUtils.ToastShort("first必须大于等于0\n正传入的值为："+fisrt);
					}else{
						RequestParams params = new RequestParams();
						params.put("user_id",user_id);
						params.put("user_type",userType);
						params.put("order_type",String.valueOf(order_type));
						params.put("order_status",String.valueOf(order_status));
						params.put("first",String.valueOf(fisrt));
						params.put("length",String.valueOf(length));
					   // All six parameters are sent as strings.
					   HttpUtil.getInstance().sendHttpRequest(url, params, new HttpUtil.PostJsonHttpResposceHandler(handler,code,callName));
					}
				}else{
					ToastUtils.ToastShort("宝贝类别参数值只有1~12\n正传入的值为："+order_status);
				}
			}else{
				ToastUtils.ToastShort("订单类型，晒宝台和捡漏台，两种订单类型，参数值分别为1，2\n正传入的值为："+order_type);
			}
		}else
		{
			ToastUtils.ToastShort("买家(我的发布),卖家（我的购买，我的捡漏）只有1，2\n正传入的值为："+user_type);
		}
	}
	/**
	 * The dialog currently shown, if any. It is shared between showDialog and closeDialog.
	 */
	private AlertDialog alertDialog = null;

	/**
	 * Shows a centred, non-cancelable dialog built from lay_alert_show_new. The back key does not
	 * close it, so closeDialog must be called to remove it.
	 */
	public void showDialog() {
		closeDialog();
		// 获取屏幕宽高
		WindowManager m = getActivity().getWindowManager();
		Display d = m.getDefaultDisplay();
		// 创建Dialog
		AlertDialog.Builder builder=null;
		builder = new AlertDialog.Builder(getActivity());
		builder.setView(LayoutInflater.from(getActivity()).inflate(R.layout.lay_alert_show_new,null));
		// Each call dismisses the dialog shown before, builds a new one and replaces the field.
		alertDialog=builder.create();
		alertDialog.getWindow().setGravity(Gravity.CENTER);
		alertDialog.setCancelable(false);
		alertDialog.show();
		// 设置宽高
		WindowManager.LayoutParams lp = alertDialog.getWindow().getAttributes();
		// These fixed sizes are overwritten by the next two lines.
		lp.width = 350;
		lp.height = 350;
		// The dialog is sized to half the display. For example, a 1080×1920 display gives 540 wide
		// and 960 high, with the double result truncated to int.
		lp.height = (int) (d.getHeight() * 0.5); // 高度设置为屏幕的0.5
		lp.width = (int) (d.getWidth() * 0.5); // 宽度设置为屏幕的0.5
		// The size is applied after show(), on the window of the dialog already displayed.
		alertDialog.getWindow().setAttributes(lp);
	}

	/**
	 * Dismisses the dialog only if it is showing. The field keeps its reference afterwards, so
	 * calling this again does nothing.
	 */
	public void closeDialog() {
		if (alertDialog != null) {
			if (alertDialog.isShowing()) {
				alertDialog.dismiss();
			}
		}
	}
	/**
	 * Builds GoodsJianLou items for the bargain-hunting list. The start price comes from
	 * goods_begin_price, and the current price is the raw goods_price without a prefix. data1 and
	 * data2 are null, and data3 is the goods id.
	 */
	protected ArrayList<GoodsJianLou> getJianLouListData(ArrayList<BaoBeiListBean> baoBeiList) {
		ArrayList<GoodsJianLou> listTemp = new ArrayList<GoodsJianLou>();
		if(baoBeiList!=null)
		{
			for (int i = 0; baoBeiList!=null&&i < baoBeiList.size(); i++) {
				String urlImage = "";
				if(baoBeiList.get(i).getGoods_images()!=null&&baoBeiList.get(i).getGoods_images().size()!=0)
				{
					urlImage = baoBeiList.get(i).getGoods_images().get(0).getImageUrl();
				}
				int startPrice=0;
				try {
					startPrice = Integer.parseInt(baoBeiList.get(i).getGoods_assess_price());
				} catch (Exception e) {
					System.out.println(e.toString());
				}
				startPrice = startPrice/3;
				
				String goodsName = getActivity().getResources().getString(R.string.info_bao_bei_ming_cheng)+baoBeiList.get(i).getGoods_name();
				String goodsDescribe = getActivity().getResources().getString(R.string.info_bao_bei_miao_shu)+baoBeiList.get(i).getGoods_detail();
				String tureCount = baoBeiList.get(i).getGoods_true_count();
				String falseCount = baoBeiList.get(i).getGoods_false_count();
				String avgSalePrice = baoBeiList.get(i).getGoods_assess_price();
				String startSalePrice = baoBeiList.get(i).getGoods_begin_price();
				String currentPrice = baoBeiList.get(i).getGoods_price();
				String data1 = null;
				String data2 = null;
				String data3 = baoBeiList.get(i).getGoods_id();

				GoodsJianLou goods = new GoodsJianLou(urlImage, goodsName, goodsDescribe, tureCount, falseCount, avgSalePrice, startSalePrice, currentPrice, data1, data2, data3);
				listTemp.add(goods);
			}
			baoBeiList.clear();
		}
		
		return listTemp;
	}
	/**
	 * Same mapping as the one-argument version, plus goods type. The order status is copied only
	 * when flag is true, so with false it stays at GoodsJianLou's default.
	 */
	protected ArrayList<GoodsJianLou> getJianLouListData(ArrayList<BaoBeiListBean> baoBeiList,boolean flag) {
		ArrayList<GoodsJianLou> listTemp = new ArrayList<GoodsJianLou>();
		if(baoBeiList!=null)
		{
			for (int i = 0; baoBeiList!=null&&i < baoBeiList.size(); i++) {
				String urlImage = "";
				if(baoBeiList.get(i).getGoods_images()!=null&&baoBeiList.get(i).getGoods_images().size()!=0)
				{
					urlImage = baoBeiList.get(i).getGoods_images().get(0).getImageUrl();
				}
				int startPrice=0;
				try {
					startPrice = Integer.parseInt(baoBeiList.get(i).getGoods_assess_price());
				} catch (Exception e) {
					System.out.println(e.toString());
				}
				startPrice = startPrice/3;
				
				String goodsName = getActivity().getResources().getString(R.string.info_bao_bei_ming_cheng)+baoBeiList.get(i).getGoods_name();
				String goodsDescribe = getActivity().getResources().getString(R.string.info_bao_bei_miao_shu)+baoBeiList.get(i).getGoods_detail();
				String tureCount = baoBeiList.get(i).getGoods_true_count();
				String falseCount = baoBeiList.get(i).getGoods_false_count();
				String avgSalePrice = baoBeiList.get(i).getGoods_assess_price();
				String startSalePrice = baoBeiList.get(i).getGoods_begin_price();
				String currentPrice = baoBeiList.get(i).getGoods_price();
				String data1 = null;
				String data2 = null;
				String data3 = baoBeiList.get(i).getGoods_id();

				GoodsJianLou goods = new GoodsJianLou(urlImage, goodsName, goodsDescribe, tureCount, falseCount, avgSalePrice, startSalePrice, currentPrice, data1, data2, data3);
				goods.setGoods_type(baoBeiList.get(i).getGoods_type());
				if(flag){
				goods.setOrder_state(baoBeiList.get(i).getOrder_status());
				}
				listTemp.add(goods);
			}
			baoBeiList.clear();
		}
		
		return listTemp;
	}
	

}
