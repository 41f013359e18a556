/*
 * Shows one order's item details: buyer and shipping fields, item name and price, up to nine
 * photos, size attributes, true/false vote counts with an average estimate, a comment list, and an
 * optional seller contact that can place a phone call. onCreate sets the layout and initComp binds
 * every view into fields, so initComp must run before initData(BaoBeiBean) fills those views from
 * a bean. Subclasses reach the same views through the public getters. getTreasure lets a subclass
 * fetch item data over HTTP, and the image taps in onClick open a zoom dialog over the imageList
 * that initData built.
 */
package com.norvidor.treasureonline.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norvidor.treasureonline.adapter.CommentListAdapter;
import com.norvidor.treasureonline.app.AppContext;
import com.norvidor.treasureonline.bean.BaoBeiBean;
import com.norvidor.treasureonline.bean.HomeComImage;
import com.norvidor.treasureonline.config.MyConfig;
import com.norvidor.treasureonline.net.interf.HttpUtil;
import com.norvidor.treasureonline.utils.NetUtil;
import com.norvidor.treasureonline.utils.RequestParams;
import com.norvidor.treasureonline.utils.ToastUtils;
import com.norvidor.treasureonline.utils.Tools;
import com.norvidor.treasureonline.utilview.DialogUtils;
import com.taldazo.treasureonline.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for the nine thumbnails, so one switch in onClick maps each view id
 * to its photo slot.
 */
public class BaseShaiBaoTreasureActivity extends BaseActivity implements View.OnClickListener {

	private View rootAddress, root4, root5;
	private TextView tvShouHuoRen, tvTelephone, tvAddress;
	private View vLine1, vLine2, vLine3, vLine4;
	/**
	 * Block holding the true/false vote counts; initData hides or shows it depending on the goods
	 * type.
	 */
	private LinearLayout ll_zhen_jia_count;

	private View rootWuLiu, rootTreasure;
	private TextView tv_paizhong_name;
	private TextView tv_paizhong_tel;
	/**
	 * Seller contact row; initData makes it visible together with its divider only when the seller
	 * phone passes its check.
	 */
	private LinearLayout ll_mj_info;
	private TextView tvWuLiu, tvYunDanHao;
	private Button btnFaBuShaiBaoTai, btnFaBuJianLouTai, btnOther1, btnOther2;

	private TextView tvTreasureName, tvSalePrice;

	private TextView tvAttrZhiJing, tvAttrNianDai, tvAttrCaiZhi, tvAttrKuanDu, tvAttrChangDu,
			tvAttrHouDu, tvAttrWeight;

	private TextView tvDescribe, tvTrueCount, tvFalseCount, tvAvgSalePrice, tvTureFalseAvg;

	/**
	 * Divider shown together with the seller contact row.
	 */
	private View activity_base_v_line_paizhong;
	private ListView lv_comment; // 评论

	public View getRootAddress() {
		return rootAddress;
	}

	public TextView getTvShouHuoRen() {
		return tvShouHuoRen;
	}

	public TextView getTvTelephone() {
		return tvTelephone;
	}

	public TextView getTvAddress() {
		return tvAddress;
	}

	public View getvLine1() {
		return vLine1;
	}

	public View getvLine2() {
		return vLine2;
	}

	public View getvLine3() {
		return vLine3;
	}

	public View getvLine4() {
		return vLine4;
	}

	public LinearLayout getLL_Zhen_Jia_Count() {
		return ll_zhen_jia_count;
	}

	public View getRootWuLiu() {
		return rootWuLiu;
	}

	public TextView getTvWuLiu() {
		return tvWuLiu;
	}

	public TextView getTvYunDanHao() {
		return tvYunDanHao;
	}

	public View getRootTreasure() {
		return rootTreasure;
	}

	public TextView getTvTreasureName() {
		return tvTreasureName;
	}

	public TextView getTvSalePrice() {
		return tvSalePrice;
	}

	public TextView getTvWeight() {
		return tvAttrWeight;
	}

	/**
	 * Returns the thickness attribute view (tvAttrHouDu).
	 */
	public TextView getTvHouDu() {
		return tvAttrHouDu;
	}

	public TextView getTvDescribe() {
		return tvDescribe;
	}

	public TextView getTvTrueCount() {
		return tvTrueCount;
	}

	public TextView getTvFalseCount() {
		return tvFalseCount;
	}

	public TextView getTvAvgSalePrice() {
		return tvAvgSalePrice;
	}

	private ScrollView sv;
	// 图片
	private LinearLayout rootIv1, rootIv2, rootIv3;
	private ImageView iv1, iv2, iv3, iv4, iv5, iv6, iv7, iv8, iv9;

	/**
	 * URLs in thumbnail slot order, rebuilt by each initData call; it is null until initData runs,
	 * and onClick passes it to the zoom dialog.
	 */
	private List<String> imageList;

	public LinearLayout getRootIv1() {
		return rootIv1;
	}

	public ImageView getIv1() {
		return iv1;
	}

	public ImageView getIv2() {
		return iv2;
	}

	public ImageView getIv3() {
		return iv3;
	}

	public LinearLayout getRootIv2() {
		return rootIv2;
	}

	public ImageView getIv4() {
		return iv4;
	}

	public ImageView getIv5() {
		return iv5;
	}

	public ImageView getIv6() {
		return iv6;
	}

	public LinearLayout getRootIv3() {
		return rootIv3;
	}

	public ImageView getIv7() {
		return iv7;
	}

	public ImageView getIv8() {
		return iv8;
	}

	public ImageView getIv9() {
		return iv9;
	}

	private String urlImage1 = "http://i6.topit.me/6/5d/45/1131907198420455d6o.jpg";
	private String urlImage2 = "http://i6.topit.me/6/5d/45/1131907198420455d6o.jpg";
	private String urlImage3 = "http://i6.topit.me/6/5d/45/1131907198420455d6o.jpg";
	private String urlImage4 = "http://i6.topit.me/6/5d/45/1131907198420455d6o.jpg";
	private String urlImage5 = "http://i6.topit.me/6/5d/45/1131907198420455d6o.jpg";
	private String urlImage6 = "http://i6.topit.me/6/5d/45/1131907198420455d6o.jpg";
	private String urlImage7 = "http://img2.imgtn.bdimg.com/it/u=1027427409,3050132645&fm=21&gp=0.jpg";
	private String urlImage8 = "http://img3.imgtn.bdimg.com/it/u=1708685256,1743364923&fm=21&gp=0.jpg";
	private String urlImage9 = "http://img1.imgtn.bdimg.com/it/u=2496696971,1701061874&fm=21&gp=0.jpg";

	/**
	 * Thumbnail slots filled by initComp in row order; index i here lines up with index i in
	 * urlImage and imageList.
	 */
	private ImageView[] iv = new ImageView[9];

	/**
	 * Compacted non-blank image URLs; only the first j entries counted by initData are read.
	 */
	private String[] urlImage = new String[9];

	public String getUrlImage1() {
		return urlImage1;
	}

	public String getUrlImage2() {
		return urlImage2;
	}

	public String getUrlImage3() {
		return urlImage3;
	}

	public String getUrlImage4() {
		return urlImage4;
	}

	public String getUrlImage5() {
		return urlImage5;
	}

	public String getUrlImage6() {
		return urlImage6;
	}

	public String getUrlImage7() {
		return urlImage7;
	}

	public String getUrlImage8() {
		return urlImage8;
	}

	public String getUrlImage9() {
		return urlImage9;
	}

	public View getRoot4() {
		return root4;
	}

	public Button getBtnFaBuShaiBaoTai() {
		return btnFaBuShaiBaoTai;
	}

	public Button getBtnFaBuJianLouTai() {
		return btnFaBuJianLouTai;
	}

	public View getRoot5() {
		return root5;
	}

	public Button getBtnOther1() {
		return btnOther1;
	}

	public Button getBtnOther2() {
		return btnOther2;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		settitleText("订单详情");
		// The layout must be set before initComp, because findViewById only looks inside the
		// current content view.
		setContentView(R.layout.activity_base_shaibao_treasure_info);
		initComp();

	}

	/**
	 * Fills every bound view from the bean; it needs initComp to have run and a non-null bean, and
	 * getGoods_type must not be null because String.contains throws on a null argument.
	 */
	protected void initData(final BaoBeiBean bean) {
		// The red placeholder is built up front but used only when the buyer name is empty;
		// Html.fromHtml turns the font tag into a coloured span.
		String str_shou_huo_ren_weitianxie = getResources().getString(R.string.info_shou_huo_ren)
				+ "<font  color=\"red\">" + "未填写" + "</font>";

		Spanned temp_string = Html.fromHtml(str_shou_huo_ren_weitianxie);

		if (!TextUtils.isEmpty(bean.getGoods_buyer_name())) {
			tvShouHuoRen.setText(getResources().getString(R.string.info_shou_huo_ren)
					+ bean.getGoods_buyer_name());
		} else {
			tvShouHuoRen.setText(temp_string);
		}

		String str_address_weitianxie = "<font  color=\"red\">" + "未填写" + "</font>";

		Spanned temp_address_string = Html.fromHtml(str_address_weitianxie);

		if (!TextUtils.isEmpty(bean.getGoods_buyer_address())) {
			tvAddress.setText(bean.getGoods_buyer_address());
		} else {
			tvAddress.setText(temp_address_string);
		}

		String str_telephone_weitianxie = getResources().getString(R.string.info_telephone)
				+ "<font  color=\"red\">" + "未填写" + "</font>";

		Spanned temp_telephone_string = Html.fromHtml(str_telephone_weitianxie);

		if (!TextUtils.isEmpty(bean.getGoods_buyer_tel())) {
			tvTelephone.setText(getResources().getString(R.string.info_telephone)
					+ bean.getGoods_buyer_tel());
		} else {
			tvTelephone.setText(temp_telephone_string);
		}

		// When the logistics, waybill or name value is empty, the view keeps whatever text the
		// layout gave it, unlike the attribute lines below, which are hidden.
		if (!TextUtils.isEmpty(bean.getGoods_logistic())) {
			tvWuLiu.setText(getResources().getString(R.string.info_wu_liu)
					+ bean.getGoods_logistic());
		}
		if (!TextUtils.isEmpty(bean.getGoods_logistic_id())) {
			tvYunDanHao.setText(getResources().getString(R.string.info_yun_dan_hao)
					+ bean.getGoods_logistic_id());
		}
		if (!TextUtils.isEmpty(bean.getGoods_name())) {
			tvTreasureName.setText(getResources().getString(R.string.info_bao_bei_ming_cheng)
					+ bean.getGoods_name());

		}

		// The price markup is built even when the price is empty, but it is applied only when the
		// price is non-empty.
		String str_sale_price = getResources().getString(R.string.info_shou_jia)
				+ "￥<font size=\"8\" color=\"red\">" + bean.getGoods_price() + "</font>";
		Spanned temp_string_sale_price = Html.fromHtml(str_sale_price);

		if (!TextUtils.isEmpty(bean.getGoods_price())) {
			tvSalePrice.setText(temp_string_sale_price);
		}
		// This is a substring test on one literal text, so any goods type that occurs anywhere
		// inside that text hides the vote-count block, and any other type shows it.
		if ("当代书画,当代名瓷，名家玉雕".contains(bean.getGoods_type())) {
			ll_zhen_jia_count.setVisibility(View.GONE);
		} else {
			ll_zhen_jia_count.setVisibility(View.VISIBLE);
		}

		// 评论
		CommentListAdapter commentListAdapter = new CommentListAdapter(
				BaseShaiBaoTreasureActivity.this, bean.getCommenListBean());
		// The adapter wraps the bean's comment list; it must be set before the height pass below,
		// which returns early when the list has no adapter.
		lv_comment.setAdapter(commentListAdapter);
		setListViewHeightBasedOnChildren(lv_comment);

		// Scrolls back to the top so a refilled page starts at the item header.
		sv.smoothScrollTo(0, 0);
		// i walks the bean's image list, while j counts only the URLs kept, capped at the nine
		// slots.
		int i = 0, j = 0;
		ArrayList<HomeComImage> array = bean.getGoods_images();
		if (array != null) {
			// Stops after nine kept URLs or at the end of the list, and skips blank ones without
			// leaving gaps; for example, four entries with the second blank leave j = 3 and fill
			// urlImage[0..2].
			for (i = 0; i < array.size() && j < urlImage.length; i++) {
				String urlImgTemp = array.get(i).getImageUrl()
						.trim();
				if (!TextUtils.isEmpty(urlImgTemp)) {
					urlImage[j++] = urlImgTemp;
				}
			}
		}
		// A new list on every call, so taps always index into the current bean's images.
		imageList = new ArrayList<String>();
		// Slots 0 to 2 sit in the first row, 3 to 5 in the second and 6 to 8 in the third; with j
		// = 4, thumbnails one to four and rows one and two become visible.
		for (i = 0; i < j; i++) {
			iv[i].setVisibility(View.VISIBLE);
			if (i < 3) {
				rootIv1.setVisibility(View.VISIBLE);
			} else if (i >= 3 && i < 6) {
				rootIv2.setVisibility(View.VISIBLE);
			} else if (i >= 6) {
				rootIv3.setVisibility(View.VISIBLE);
			}
			imageList.add(urlImage[i]);
			// A URL that fails Tools.IsRightOfUrl is still added to imageList, so the zoom dialog
			// receives it even though the thumbnail shows the default drawable.
			if (Tools.IsRightOfUrl(urlImage[i]) && !TextUtils.isEmpty(urlImage[i])) {

				AppContext
						.getInstance()
						.getIvLoader()
						.displayImage(
								urlImage[i],
								iv[i],
								AppContext.getInstance().getImageSet()
										.getOptions());
			} else {
				// 无效地址时显示默认图片
				AppContext
						.getInstance()
						.getIvLoader()
						.displayImage(
								"drawable://" + R.drawable.icon_default_baobei,
								iv[i]);
			}
		}
		// Each attribute line is hidden with GONE when its value is empty; otherwise the label
		// gets the value plus its unit, mm for sizes and g for weight.
		if (!TextUtils.isEmpty(bean.getGoods_attr_diameter())) {
			tvAttrZhiJing.setText(getResources().getString(R.string.attr_zhijing)
					+ bean.getGoods_attr_diameter() + "mm");
		} else {
			tvAttrZhiJing.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(bean.getGoods_attr_year())) {
			tvAttrNianDai.setText(getResources().getString(R.string.attr_nian_dai)
					+ bean.getGoods_attr_year());
		} else {
			tvAttrNianDai.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(bean.getGoods_attr_material())) {
			tvAttrCaiZhi.setText(getResources().getString(R.string.attr_cai_zhi)
					+ bean.getGoods_attr_material());
		} else {
			tvAttrCaiZhi.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(bean.getGoods_attr_length())) {
			tvAttrChangDu.setText(getResources().getString(R.string.attr_chang_du)
					+ bean.getGoods_attr_length() + "mm");
		} else {
			tvAttrChangDu.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(bean.getGoods_attr_width())) {
			tvAttrKuanDu.setText(getResources().getString(R.string.attr_kuan_du)
					+ bean.getGoods_attr_width() + "mm");
		} else {
			tvAttrKuanDu.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(bean.getGoods_attr_thickness())) {
			tvAttrHouDu.setText(getResources().getString(R.string.attr_hou_du)
					+ bean.getGoods_attr_thickness() + "mm");
		} else {
			tvAttrHouDu.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(bean.getGoods_attr_weight())) {
			tvAttrWeight.setText(getResources().getString(R.string.attr_zhong_liang)
					+ bean.getGoods_attr_weight() + "g");
		} else {
			tvAttrWeight.setVisibility(View.GONE);
		}

		// Counts are shown underlined in red and written only when the bean value is non-empty.
		String str_false_conunt = getResources().getString(R.string.info_jia_count)
				+ "<u><font color=\"red\">" + bean.getGoods_false_count() + "</font></u>" + "人";

		Spanned temp_false_conunt = Html.fromHtml(str_false_conunt);
		if (!TextUtils.isEmpty(bean.getGoods_false_count())) {
			tvFalseCount.setText(temp_false_conunt);
		}

		String str_true_count = getResources().getString(R.string.info_zhen_count)
				+ "<u><font color=\"red\">" + bean.getGoods_true_count() + "</font></u>" + "人";
		Spanned temp_true_count = Html.fromHtml(str_true_count);
		if (!TextUtils.isEmpty(bean.getGoods_true_count())) {

			tvTrueCount.setText(temp_true_count);
		}

		String str_ping_jun = getResources().getString(R.string.info_ping_jun_gu_jia)
				+ "￥<u><font color=\"red\">" + bean.getGoods_assess_price() + "</font></u>";
		Spanned str_temp_ping_jun = Html.fromHtml(str_ping_jun);
		if (!TextUtils.isEmpty(bean.getGoods_assess_price())) {
			tvAvgSalePrice.setText(str_temp_ping_jun);
		}

		// Non-breaking space entities are used because Html.fromHtml collapses runs of plain
		// spaces around the bar.
		String space = "&nbsp;&nbsp;&nbsp;&nbsp;|&nbsp;&nbsp;&nbsp;&nbsp;";

		// The combined bottom line is set without an emptiness check, so a null value is
		// concatenated as the text null.
		String str_page_bottom = "真：" + "<u><font color=\"red\">" + bean.getGoods_true_count()
				+ "</font></u>" + "人" + space + "假：" + "<u><font color=\"red\">"
				+ bean.getGoods_false_count() + "</font></u>" + "人" + space + "平均估价："
				+ "￥<u><font color=\"red\">" + bean.getGoods_assess_price() + "</font></u>";
		Spanned str_page_bottom_string = Html.fromHtml(str_page_bottom);
		tvTureFalseAvg.setText(str_page_bottom_string);
		if (!TextUtils.isEmpty(bean.getGoods_detail())) {
			tvDescribe.setText(bean.getGoods_detail());
		}

		// 根据接口确定是否用到下面参数
		String value = bean.getGoods_id();
		if (TextUtils.isEmpty(value)) {
		}
		value = bean.getGoods_add_price();
		if (TextUtils.isEmpty(value)) {
		}
		value = bean.getGoods_begin_time();
		if (TextUtils.isEmpty(value)) {
		}

		value = bean.getGoods_buyer_name();
		if (TextUtils.isEmpty(value)) {
		}
		value = bean.getGoods_end_time();
		if (TextUtils.isEmpty(value)) {
		}

		value = bean.getGoods_paimai_count();
		if (TextUtils.isEmpty(value)) {
		}

		value = bean.getGoods_user_count();
		if (TextUtils.isEmpty(value)) {
		}

		value = bean.getGoods_user_image();
		if (TextUtils.isEmpty(value)) {
		}

		// Compares against the literal text null; a null reference also passes this test, because
		// equals returns false for it.
		if(!"null".equals(bean.getGoods_seller_tel())){
			ll_mj_info.setVisibility(View.VISIBLE);
			activity_base_v_line_paizhong.setVisibility(View.VISIBLE);
			// Full-width spaces after the name keep it apart from the tap-to-call text beside it.
			tv_paizhong_name.setText("联系人:"+bean.getGoods_seller_name()+"　　");
			tv_paizhong_tel.setText("点此处联系卖家");
			tv_paizhong_tel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				
					// A confirmation dialog is built on each tap and shows the number before
					// anything is dialled.
					AlertDialog.Builder builder = new AlertDialog.Builder(BaseShaiBaoTreasureActivity.this,AlertDialog.THEME_HOLO_LIGHT);
					builder.setTitle("提示");
					builder.setMessage("是否拨打:"+bean.getGoods_seller_tel());
					builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// 直接拨打卖家电话，需要 CALL_PHONE 权限
							Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+bean.getGoods_seller_tel()));
							// ACTION_CALL starts the call directly instead of only opening the
							// dialer with the number filled in.
							startActivity(intent);
						}
					});
					builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Cancel only closes the dialog; no call is made.
							dialog.dismiss();
						}
					});
					AlertDialog dialog = builder.create();
					dialog.show();
				
				}
			});	
		}
		
	}


	/**
	 * Fixes the list's height to the sum of its rows plus dividers, so every comment row is laid
	 * out at full height rather than the list sizing itself; it does nothing when no adapter is
	 * set.
	 */
	public void setListViewHeightBasedOnChildren(
			ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}

		final int len = listAdapter.getCount();
		int totalHeight = 0; // 总高度
		for (int i = 0; i < len; i++) {
			View listItem = listAdapter.getView(i, null, listView);
			// Passing 0 for both specs means MeasureSpec.UNSPECIFIED with size 0, so each row
			// reports its natural height.
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// For example, three rows of 100 px with a 2 px divider give 300 + 2 × 2 = 304 px, because
		// dividers sit only between rows.
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}

	private void initData() {

		tvShouHuoRen.setText("收货人：张三-已发货");
		tvTelephone.setText("1000000000");
		tvAddress.setText("收货地址：示例省示例市示例区示例路1号");

		tvWuLiu.setText("申通快递");
		tvYunDanHao.setText("22222222222");

		tvTreasureName.setText("宝贝名称：雕龙黑翡");
		tvSalePrice.setText("售价：5000");

		tvAttrWeight.setText("重量：500g");
		tvAttrHouDu.setText("颜色：墨绿色");

		tvDescribe.setText("宝贝描述：玄关评兔角，玉器啄鸡冠。熬夜高南下，容易没不产，一心因则无，居住是波兰。玄关评兔角，玉器啄鸡冠。熬夜高南下，容易没不产，一心因则无，居住是波兰");

		tvTrueCount.setText("真：100");
		tvFalseCount.setText("假：100");
		tvAvgSalePrice.setText("平均估价：1000");
		btnFaBuShaiBaoTai.setVisibility(View.VISIBLE);
		btnFaBuJianLouTai.setVisibility(View.GONE);
		btnFaBuShaiBaoTai.setOnClickListener(this);
		btnFaBuJianLouTai.setOnClickListener(this);

	}

	public TextView getTvTureFalseAvg() {
		return tvTureFalseAvg;
	}

	/**
	 * Swaps the bound view; later initData calls write the bottom summary into the new view.
	 */
	public void setTvTureFalseAvg(TextView tvTureFalseAvg) {
		this.tvTureFalseAvg = tvTureFalseAvg;
	}

	/**
	 * Binds each view of the layout into fields; it must run after setContentView and before
	 * initData or any getter is used.
	 */
	private void initComp() {

		// 收货地址
		rootAddress = findViewById(R.id.activity_base_root_address);
		// 收货人
		tvShouHuoRen = (TextView) findViewById(R.id.activity_base_tv_shou_huo_ren);
		// 联系电话
		tvTelephone = (TextView) findViewById(R.id.activity_base_tv_telephone);
		// 收货地址
		tvAddress = (TextView) findViewById(R.id.activity_base_tv_address);

		vLine1 = findViewById(R.id.activity_base_v_line_1);
		vLine2 = findViewById(R.id.activity_base_v_line_2);
		vLine3 = findViewById(R.id.activity_base_v_line_3);
		vLine4 = findViewById(R.id.activity_base_v_line_4);

		// 物流信息
		rootWuLiu = findViewById(R.id.activity_base_root_wuliu);
		// 物流状态
		tvWuLiu = (TextView) findViewById(R.id.activity_base_tv_wuliu);
		// 运单号
		tvYunDanHao = (TextView) findViewById(R.id.activity_base_tv_yundanhao);
		// 卖家联系信息
		tv_paizhong_name = (TextView) findViewById(R.id.tv_paizhong_name);
		tv_paizhong_tel = (TextView) findViewById(R.id.tv_paizhong_tel);
		ll_mj_info = (LinearLayout) findViewById(R.id.ll_mj_info);
		// 宝贝信息
		rootTreasure = findViewById(R.id.activity_base_root_treasure_info);
		// 宝贝名称
		tvTreasureName = (TextView) findViewById(R.id.activity_base_tv_treasure_name);
		// 宝贝售价
		tvSalePrice = (TextView) findViewById(R.id.activity_base_tv_sale_price);

		activity_base_v_line_paizhong=findViewById(R.id.activity_base_v_line_paizhong);
		
		//评论
		 lv_comment=(ListView) findViewById(R.id.lv_comment);
		
		// 宝贝属性
		tvAttrZhiJing = (TextView) findViewById(R.id.activity_base_tv_zhi_jing);
		tvAttrNianDai = (TextView) findViewById(R.id.activity_base_tv_nian_dai);
		tvAttrCaiZhi = (TextView) findViewById(R.id.activity_base_tv_caizhi);

		tvAttrKuanDu = (TextView) findViewById(R.id.activity_base_tv_width);
		tvAttrChangDu = (TextView) findViewById(R.id.activity_base_tv_chang_du);
		tvAttrHouDu = (TextView) findViewById(R.id.activity_base_tv_hou_du);
		tvAttrWeight = (TextView) findViewById(R.id.activity_base_tv_weight);

		// 描述 真假 平均估价

		tvDescribe = (TextView) findViewById(R.id.activity_base_tv_describe);

		tvTrueCount = (TextView) findViewById(R.id.activity_base_tv_true_count);
		tvFalseCount = (TextView) findViewById(R.id.activity_base_tv_false_count);
		tvAvgSalePrice = (TextView) findViewById(R.id.activity_base_tv_avg_privce);

		tvTureFalseAvg = (TextView) findViewById(R.id.item_tv_true_false_avg_count);
		// 图片
		rootIv1 = (LinearLayout) findViewById(R.id.activity_base_root_iv_1);
		ll_zhen_jia_count = (LinearLayout) findViewById(R.id.ll_zhen_jia_count);

		iv1 = (ImageView) findViewById(R.id.activity_base_iv_one);
		iv2 = (ImageView) findViewById(R.id.activity_base_iv_two);
		iv3 = (ImageView) findViewById(R.id.activity_base_iv_three);

		rootIv2 = (LinearLayout) findViewById(R.id.activity_base_root_iv_2);
		iv4 = (ImageView) findViewById(R.id.activity_base_iv_four);
		iv5 = (ImageView) findViewById(R.id.activity_base_iv_five);
		iv6 = (ImageView) findViewById(R.id.activity_base_iv_six);

		rootIv3 = (LinearLayout) findViewById(R.id.activity_base_root_iv_3);
		iv7 = (ImageView) findViewById(R.id.activity_base_iv_7);
		iv8 = (ImageView) findViewById(R.id.activity_base_iv_8);
		iv9 = (ImageView) findViewById(R.id.activity_base_iv_9);

		sv = (ScrollView) findViewById(R.id.sv);

		// This order defines the slot mapping that initData and onClick rely on: iv[0] is the
		// first thumbnail and iv[8] the ninth.
		iv[0] = iv1;
		iv[1] = iv2;
		iv[2] = iv3;
		iv[3] = iv4;
		iv[4] = iv5;
		iv[5] = iv6;
		iv[6] = iv7;
		iv[7] = iv8;
		iv[8] = iv9;

		// All nine thumbnails report to this activity's onClick.
		iv1.setOnClickListener(this);
		iv2.setOnClickListener(this);
		iv3.setOnClickListener(this);
		iv4.setOnClickListener(this);
		iv5.setOnClickListener(this);
		iv6.setOnClickListener(this);
		iv7.setOnClickListener(this);
		iv8.setOnClickListener(this);
		iv9.setOnClickListener(this);

		// The two button rows are only looked up here; subclasses reach them through the getters
		// and attach their own behaviour.
		root4 = findViewById(R.id.activity_base_root_btn_1);
		btnFaBuShaiBaoTai = (Button) findViewById(R.id.activity_bao_bei_xq_btn_buy_1);
		btnFaBuJianLouTai = (Button) findViewById(R.id.activity_bao_bei_xq_btn_buy_2);

		root5 = findViewById(R.id.activity_base_root_btn_2);
		btnOther1 = (Button) findViewById(R.id.activity_base_btn_buy_1);
		btnOther2 = (Button) findViewById(R.id.activity_base_btn_buy_2);
	}

	private void sendRequest() {

	}

	@Override
	public void onClick(View v) {
		// Each thumbnail id passes its own slot index, so the zoom dialog opens on the matching
		// entry of imageList.
		switch (v.getId()) {

		case R.id.activity_base_iv_one:
			DialogUtils.getInstance().showDialogZoom(this,
					R.layout.lay_alertdialog_imgview, imageList, 0);
			break;
		case R.id.activity_base_iv_two:
			DialogUtils.getInstance().showDialogZoom(this,
					R.layout.lay_alertdialog_imgview, imageList, 1);
			break;
		case R.id.activity_base_iv_three:
			DialogUtils.getInstance().showDialogZoom(this,
					R.layout.lay_alertdialog_imgview, imageList, 2);
			break;
		case R.id.activity_base_iv_four:
			DialogUtils.getInstance().showDialogZoom(this,
					R.layout.lay_alertdialog_imgview, imageList, 3);
			break;
		case R.id.activity_base_iv_five:
			DialogUtils.getInstance().showDialogZoom(this,
					R.layout.lay_alertdialog_imgview, imageList, 4);
			break;
		case R.id.activity_base_iv_six:
			DialogUtils.getInstance().showDialogZoom(this,
					R.layout.lay_alertdialog_imgview, imageList, 5);
			break;
		case R.id.activity_base_iv_7:
			DialogUtils.getInstance().showDialogZoom(this,
					R.layout.lay_alertdialog_imgview, imageList, 6);
			break;
		case R.id.activity_base_iv_8:
			DialogUtils.getInstance().showDialogZoom(this,
					R.layout.lay_alertdialog_imgview, imageList, 7);
			break;
		case R.id.activity_base_iv_9:
			DialogUtils.getInstance().showDialogZoom(this,
					R.layout.lay_alertdialog_imgview, imageList, 8);
			break;

		default:
			break;
		}

	}

	/**
	 * Requests one item's data; url, netMsg, callName and handler come from the subclass and are
	 * handed to HttpUtil's response handler unchanged.
	 */
	protected void getTreasure(String url, String goods_id, int netMsg, String callName,
			Handler handler) {
		// An empty goods_id shows a toast and returns without sending anything.
		if (TextUtils.isEmpty(goods_id)) {
			ToastUtils.ToastShort("请求参数错误，goods_id:" + goods_id);
			return;
		}
		RequestParams params = new RequestParams();
		Log.i(MyConfig.LOG_SHOUYE_XIANG_QIN, "goods_id:" + goods_id);
		params.put("goods_id", goods_id);
		// user_id is added only for a logged-in user; otherwise the request carries goods_id
		// alone.
		if (AppContext.getInstance().isLogin()) {
			String userId = AppContext.getInstance().getLoginUser().getUserId();
			params.put("user_id", userId);
		}

		// 访问网络
		if (NetUtil.isNetConnected()) {
			// The request is sent only when NetUtil reports a connection.
			HttpUtil.getInstance().sendHttpRequest(url, params,
					new HttpUtil.PostJsonHttpResposceHandler(handler, netMsg, callName));
		} else {
			// No reply will come to close a loading dialog that the caller opened.
			closeDialog();
			ToastUtils.ToastShort(getResources().getString(R.string.net_check));
		}

	}

}
