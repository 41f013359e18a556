/*
 * Shows the detail page of one auctioned item: the seller's avatar, name and signature, the item
 * name and prices, the bid counts, a countdown, the true/false vote counts, up to nine item
 * pictures and the current winning buyer. onCreate inflates the layout and calls initComp, which
 * looks up every view and registers this activity as the click listener for the pictures. Callers
 * use getTreasure to send a request whose reply goes to their own Handler, then pass a BaoBeiBean
 * to initData to fill the views. initData also builds imageList, which onClick hands to the zoom
 * dialog, so a tap opens the picture at the matching index.
 */
package com.norvidor.treasureonline.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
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
import com.norvidor.treasureonline.utilview.TimeTextView;
import com.taldazo.treasureonline.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 宝贝详情页 <br>
 * */
public class BaseJianLouTreasureActivity extends BaseActivity implements
		View.OnClickListener {

	// PullToRefreshScrollView
	private PullToRefreshScrollView scollRoot;

	// 头像、用户名、个性签名
	private ImageView ivImgHead;
	private TextView tvUsername, tvPersonInfo;

	// 宝贝图
	private ImageView ivImgTreasure;
	// 宝贝介绍：宝贝名称、起拍价格、加价幅度、出价人数、出价次数
	private TextView tvTreasureName, tvStartPrice, tvAddPrice, tvPricePeopleCount, tvPriceCount,tvTureCount,tvFalseCount,tvAvgPrice,tvCurrentPrice,tvTureFalseAvg,tv_paizhong;
    //拍卖有效期
	private TimeTextView tvLeftTime;
	// 竞品图
	private ImageView ivImg1, ivImg2, ivImg3, ivImg4, ivImg5, ivImg6, ivImg7,
			ivImg8, ivImg9;
	/**
	 * Filled by initComp in the order of thumbnails 1 to 9, so iv[i] shows urlImage[i], and
	 * tapping it opens the zoom dialog at index i.
	 */
	private ImageView[] iv = new ImageView[9];
	/**
	 * Written by initData with the non-empty picture URLs packed from slot 0. Each call reads only
	 * its first `length` entries, and slots beyond that may keep values from an earlier call.
	 */
	private String[] urlImage = new String[9];
	// 竞品图
	private LinearLayout rootIv1, rootIv2, rootIv3;
	
	// 查看图片
	private List<String> imageList;
	// 分割线
	private View activity_base_v_line_paizhong;
	
	// 我的出价
	private TextView tvMyPrice;
	// 温馨提示
	private TextView tvInfo;
	// 提交、购买按钮
	private Button btnEnter,btnBuy;
	public PullToRefreshScrollView getScollRoot() {
		return scollRoot;
	}

	public void setScollRoot(PullToRefreshScrollView scollRoot) {
		this.scollRoot = scollRoot;
	}

	public TextView getTvMyPrice() {
		return tvMyPrice;
	}

	public TextView getTvInfo() {
		return tvInfo;
	}

	public LinearLayout getRootIv1() {
		return rootIv1;
	}

	public LinearLayout getRootIv2() {
		return rootIv2;
	}

	public LinearLayout getRootIv3() {
		return rootIv3;
	}

	public ImageView[] getIv() {
		return iv;
	}

	public String[] getUrlImage() {
		return urlImage;
	}

	public Button getBtnBuy() {
		return btnBuy;
	}

	public ImageView getIvImgHead() {
		return ivImgHead;
	}

	public TextView getTvUsername() {
		return tvUsername;
	}

	public TextView getTvPersonInfo() {
		return tvPersonInfo;
	}

	public ImageView getIvImgTreasure() {
		return ivImgTreasure;
	}

	public TextView getTvTreasureName() {
		return tvTreasureName;
	}

	public TextView getTvStartPrice() {
		return tvStartPrice;
	}

	public TextView getTvAddPrice() {
		return tvAddPrice;
	}

	public TextView getTvPricePeopleCount() {
		return tvPricePeopleCount;
	}

	public TextView getTvPriceCount() {
		return tvPriceCount;
	}

	public TimeTextView getTvLeftTime() {
		return tvLeftTime;
	}

	public TextView getTvCurrentPrice() {
		return tvCurrentPrice;
	}

	public TextView getTvTureCount() {
		return tvTureCount;
	}

	public TextView getTvFalseCount() {
		return tvFalseCount;
	}

	public TextView getTvAvgPrice() {
		return tvAvgPrice;
	}

	public ImageView getIvImg1() {
		return ivImg1;
	}

	public ImageView getIvImg2() {
		return ivImg2;
	}

	public ImageView getIvImg3() {
		return ivImg3;
	}

	public ImageView getIvImg4() {
		return ivImg4;
	}

	public ImageView getIvImg5() {
		return ivImg5;
	}

	public ImageView getIvImg6() {
		return ivImg6;
	}

	public ImageView getIvImg7() {
		return ivImg7;
	}

	public ImageView getIvImg8() {
		return ivImg8;
	}

	public ImageView getIvImg9() {
		return ivImg9;
	}

	public String getStrImgUrl1() {
		return strImgUrl1;
	}

	public String getStrImgUrl2() {
		return strImgUrl2;
	}

	public String getStrImgUrl3() {
		return strImgUrl3;
	}

	public String getStrImgUrl4() {
		return strImgUrl4;
	}

	public String getStrImgUrl5() {
		return strImgUrl5;
	}

	public String getStrImgUrl6() {
		return strImgUrl6;
	}

	public String getStrImgUrl7() {
		return strImgUrl7;
	}

	public String getStrImgUrl8() {
		return strImgUrl8;
	}

	public String getStrImgUrl9() {
		return strImgUrl9;
	}

	public Button getBtnEnter() {
		return btnEnter;
	}

	// 竞品图1-9图的url
	private String strImgUrl1, strImgUrl2, strImgUrl3, strImgUrl4, strImgUrl5,
			strImgUrl6, strImgUrl7, strImgUrl8, strImgUrl9;

	/**
	 * The layout must be set before initComp, because findViewById only finds views once the
	 * layout is inflated. initData replaces this fixed title with the goods name when the name is
	 * present.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		settitleText("玛瑙吊坠");
		setContentView(R.layout.activity_base_jian_lou_info);
		initComp();
	}

	public TextView getTv_paizhong() {
		return tv_paizhong;
	}

	public void setTv_paizhong(TextView tv_paizhong) {
		this.tv_paizhong = tv_paizhong;
	}

	public TextView getTvTureFalseAvg() {
		return tvTureFalseAvg;
	}

	public void setTvTureFalseAvg(TextView tvTureFalseAvg) {
		this.tvTureFalseAvg = tvTureFalseAvg;
	}

	protected void initData(BaoBeiBean bean){
		if (!TextUtils.isEmpty(bean.getGoods_user_image())) {
			String imgUrl = bean.getGoods_user_image();
			if(Tools.IsRightOfUrl(imgUrl) && !TextUtils.isEmpty(imgUrl)){
				AppContext
				.getInstance()
				.getIvLoader()
				.displayImage(
						bean.getGoods_user_image(),
						ivImgHead,
						AppContext.getInstance().getImageSet()
								.getOptionsUser());
			}else {
				AppContext.getInstance().getIvLoader().displayImage("drawable://" + R.drawable.icon_default_user, ivImgHead);	
			}
		}else {
			AppContext.getInstance().getIvLoader().displayImage("drawable://" + R.drawable.icon_default_user, ivImgHead);
		}
		if (!TextUtils.isEmpty(bean.getGoods_user_name())) {
			tvUsername.setText(getResources().getString(
					R.string.info_ni_cheng) + bean.getGoods_user_name());
		}
		if (!TextUtils.isEmpty(bean.getGoods_user_signature())) {
			tvPersonInfo.setText(getResources().getString(
					R.string.info_ge_qian)
					+ bean.getGoods_user_signature());
		}
		if (!TextUtils.isEmpty(bean.getGoods_name())) {
			tvTreasureName.setText(getResources().getString(
					R.string.info_bao_bei_ming_cheng)
					+ bean.getGoods_name());
			settitleText(bean.getGoods_name());
		}
		// The span is built before the emptiness check, so a null price is first concatenated as
		// the text "null". It is set on the view only when the value is non-empty. The other price
		// and count lines follow the same pattern.
		Spanned span = Html.fromHtml(getResources().getString(
				R.string.info_qi_pai_jia_ge)
				+ "<font color=\"red\">"
				+ bean.getGoods_begin_price() + "</font>");
		if (!TextUtils.isEmpty(bean.getGoods_begin_price())) {
			tvStartPrice.setText(span);
		}
		span = Html.fromHtml(getResources().getString(
				R.string.info_jia_jia_fu_du)
				+ "<font color=\"red\">"
				+ bean.getGoods_add_price() + "</font>");
		if (!TextUtils.isEmpty(bean.getGoods_add_price())) {
			tvAddPrice.setText(span);
		}
		span = Html.fromHtml(getResources().getString(
				R.string.info_chu_jia_ren_shu)
				+ "<font color=\"red\">"
				+ bean.getGoods_user_count() + "</font>");
		if (!TextUtils.isEmpty(bean.getGoods_user_count())) {
			tvPricePeopleCount.setText(span);
		}
		span = Html.fromHtml(getResources().getString(
				R.string.info_chu_jia_ci_shu)
				+ "<font color=\"red\">"
				+ bean.getGoods_paimai_count() + "</font>");
		if (!TextUtils.isEmpty(bean.getGoods_paimai_count())) {
			tvPriceCount.setText(span);
		}
		// The current time is formatted with the "yyyy-MM-dd HH:mm:ss" pattern, and both strings
		// are passed to the TimeTextView. The end time is passed exactly as received.
		if (!TextUtils.isEmpty(bean.getGoods_end_time())) {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");;
			String nowTime = format.format(new Date());
			tvLeftTime.setTime(nowTime,bean.getGoods_end_time());
		}
		// The gaps are HTML non-breaking spaces because Html.fromHtml would collapse plain spaces.
		// This gives four visible spaces on each side of the bar.
		String space = "&nbsp;&nbsp;&nbsp;&nbsp;"+"|"+"&nbsp;&nbsp;&nbsp;&nbsp;";
		// Unlike the separate true, false and average lines further down, this combined line is
		// set without any emptiness check.
		span = Html.fromHtml("真："+ "<u><font color=\"red\">"+bean.getGoods_true_count() +"</font></u>"+"人"
				+ space
				+"假："+ "<u><font color=\"red\">"+bean.getGoods_false_count()+"</font></u>"+"人"
				+ space
				+"平均估价："+ "￥"+ "<u><font color=\"red\">"+bean.getGoods_assess_price()+"</font></u>");
		tvTureFalseAvg.setText(span);
		span = Html.fromHtml(getResources().getString(
				R.string.info_dang_qian_chu_jia)
				+ "￥"
				+ "<font color=\"red\">"
				+ bean.getGoods_price() + "</font>");
		// The current price appears only when both the price and the assessed price are non-empty.
		if (!TextUtils.isEmpty(bean.getGoods_price())&&!TextUtils.isEmpty(bean.getGoods_assess_price())) {
			tvCurrentPrice.setText(span);
		}
		
		// 竞品图
		ArrayList<HomeComImage> array = bean.getGoods_images();
		// length counts only non-empty URLs, so blank entries are skipped and later ones move
		// down. For example, the list ["a", "", "b"] gives urlImage[0]="a", urlImage[1]="b",
		// length=2. urlImage has nine slots, so only the first nine non-empty URLs are kept.
		int length = 0;
		int i;
		if (array != null) {
			// The loop stops either at the end of the list or once all nine slots are filled.
			for (i = 0; i < array.size() && length < urlImage.length; i++) {
				String urlImgTemp = array.get(i).getImageUrl().trim();
				if (urlImgTemp != null && urlImgTemp.length() > 0) {
					urlImage[length++] = urlImgTemp;
				}
			}
		}
		imageList = new ArrayList<String>();
		// Only the first packed URL also feeds the large image. Each index i also makes its
		// thumbnail visible and appends the URL to imageList in the same order, which keeps zoom
		// indexes aligned with the thumbnails.
		for (i = 0; i < length; i++) {
			if (i == 0) {
				if (!TextUtils.isEmpty(urlImage[0])) {
					String imgUrl = urlImage[0];
					if(Tools.IsRightOfUrl(imgUrl) && !TextUtils.isEmpty(imgUrl)){
						AppContext
						.getInstance()
						.getIvLoader()
						.displayImage(
								urlImage[0],
								ivImgTreasure,
								AppContext.getInstance().getImageSet()
										.getOptions());
					}else {
						AppContext.getInstance().getIvLoader().displayImage("drawable://" + R.drawable.icon_default_baobei, ivImgTreasure);	
					}
				} else {
							AppContext
							.getInstance()
							.getIvLoader()
							.displayImage("drawable://" + R.drawable.icon_default_baobei,
									ivImgTreasure);
				}
			}
			imageList.add(urlImage[i]);
			iv[i].setVisibility(View.VISIBLE);
			// Thumbnails sit in rows of three. For example, i=4 makes rootIv2 visible and i=7
			// makes rootIv3 visible. A row stays in its layout state when no picture falls in it.
			if (i < 3) {
				rootIv1.setVisibility(View.VISIBLE);
			} else if (i >= 3 && i < 6) {
				rootIv2.setVisibility(View.VISIBLE);
			} else if (i >= 6) {
				rootIv3.setVisibility(View.VISIBLE);
			}
			// Each thumbnail falls back to the default item drawable when its URL fails
			// Tools.IsRightOfUrl.
			if (Tools.IsRightOfUrl(urlImage[i]) && !TextUtils.isEmpty(urlImage[i])) {
				AppContext
				.getInstance()
				.getIvLoader()
				.displayImage(urlImage[i],iv[i],AppContext.getInstance().getImageSet().getOptions());
			} else {
				AppContext
				.getInstance()
				.getIvLoader()
				.displayImage("drawable://" + R.drawable.icon_default_baobei,iv[i]);
			}
		}
		// These three views repeat the true count, false count and average price on their own
		// lines, each guarded by its own emptiness check.
		span = Html.fromHtml(getResources().getString(
				R.string.info_jia_count) + "<u><font color=\"red\">"+bean.getGoods_false_count() +"</font></u>" + "人");
		if (!TextUtils.isEmpty(bean.getGoods_false_count())) {
			tvFalseCount.setText(span);
		}
		span = Html.fromHtml(getResources().getString(
				R.string.info_zhen_count)
				+"<u>"+"<font color=\"red\">"+bean.getGoods_true_count() +"</font>" +"</u>"+ "人");
		if (!TextUtils.isEmpty(bean.getGoods_true_count())) {
			tvTureCount.setText(span);
		}
		span = Html.fromHtml(getResources().getString(
				R.string.info_ping_jun_gu_jia)
				+ "￥" +"<u>"+ "<font color=\"red\">"+bean.getGoods_assess_price() +"</font></u>");
		if (!TextUtils.isEmpty(bean.getGoods_assess_price())) {
			tvAvgPrice.setText(span);
		}
		if (!TextUtils.isEmpty(bean.getGoods_id())) {

		}
		
		// Prefixed text is set only when the user's highest bid is non-empty.
		if (!TextUtils.isEmpty(bean.getUser_max_price())) {
			getTvMyPrice().setText(
					"您的当前出价为：￥" + bean.getUser_max_price());
		}
		// The winner line and its divider are shown whenever the phone value is not the
		// four-letter string "null". This includes an actual null reference, because
		// "null".equals(null) is false.
		if(!"null".equals(bean.getGoods_buyer_tel())){
			tv_paizhong.setVisibility(View.VISIBLE);
			activity_base_v_line_paizhong.setVisibility(View.VISIBLE);
			tv_paizhong.setText("当前拍中用户:"+bean.getGoods_buyer_name()+"　　电话:"+bean.getGoods_buyer_tel());
		}
	}
	
	/**
	 * Must run after setContentView. Every field that initData, onClick and the getters use is
	 * assigned here. The large image and all nine thumbnails get this activity as their click
	 * listener.
	 */
	private void initComp() {
		scollRoot = (PullToRefreshScrollView) findViewById(R.id.root);
		// 头像、用户名、个性签名
		ivImgHead = (ImageView) findViewById(R.id.activity_base_jian_lou_info_iv_img);
		tvUsername = (TextView) findViewById(R.id.activity_base_jian_lou_info_tv_user_name);
		tvPersonInfo = (TextView) findViewById(R.id.activity_base_jian_lou_info_tv_person_info);

		// 宝贝图
		ivImgTreasure = (ImageView) findViewById(R.id.activity_base_jian_lou_info_iv_treasure_img);
		ivImgTreasure.setOnClickListener(this);
		// 宝贝介绍：宝贝名称、起拍价格、加价幅度、出价人数、出价次数、拍卖有效期
		tvTreasureName = (TextView) findViewById(R.id.activity_base_jian_lou_info_tv_1);
		tvStartPrice = (TextView) findViewById(R.id.activity_base_jian_lou_info_tv_2);
		tvAddPrice = (TextView) findViewById(R.id.activity_base_jian_lou_info_tv_3);
		tvPricePeopleCount = (TextView) findViewById(R.id.activity_base_jian_lou_info_tv_4);
		tvPriceCount = (TextView) findViewById(R.id.activity_base_jian_lou_info_tv_5);
		tvLeftTime = (TimeTextView) findViewById(R.id.activity_base_jian_lou_info_tv_6);
		// 当前出价：￥
		tvCurrentPrice = (TextView) findViewById(R.id.activity_base_jian_lou_info_tv_7);
		//真
		tvTureCount = (TextView) findViewById(R.id.activity_base_jian_lou_info_tv_true_count);
		//假
		tvFalseCount = (TextView) findViewById(R.id.activity_base_jian_lou_info_tv_false_count);
		//平均估价
		tvAvgPrice = (TextView) findViewById(R.id.activity_base_jian_lou_info_tv_avg_privce);
		//真假，均价
		tvTureFalseAvg = (TextView) findViewById(R.id.item_tv_true_false_avg_count);
		// 拍中用户
		tv_paizhong = (TextView) findViewById(R.id.tv_paizhong);
		// 竞品图1-9
		rootIv1 = (LinearLayout) findViewById(R.id.root_ll_iv_1);
		rootIv2 = (LinearLayout) findViewById(R.id.root_ll_iv_2);
		rootIv3 = (LinearLayout) findViewById(R.id.root_ll_iv_3);
		
		// 分割线
		activity_base_v_line_paizhong = findViewById(R.id.activity_base_v_line_paizhong);
		
		
		ivImg1 = (ImageView) findViewById(R.id.activity_base_jian_lou_info_iv_1);
		ivImg2 = (ImageView) findViewById(R.id.activity_base_jian_lou_info_iv_2);
		ivImg3 = (ImageView) findViewById(R.id.activity_base_jian_lou_info_iv_3);
		ivImg4 = (ImageView) findViewById(R.id.activity_base_jian_lou_info_iv_4);
		ivImg5 = (ImageView) findViewById(R.id.activity_base_jian_lou_info_iv_5);
		ivImg6 = (ImageView) findViewById(R.id.activity_base_jian_lou_info_iv_6);
		ivImg7 = (ImageView) findViewById(R.id.activity_base_jian_lou_info_iv_7);
		ivImg8 = (ImageView) findViewById(R.id.activity_base_jian_lou_info_iv_8);
		ivImg9 = (ImageView) findViewById(R.id.activity_base_jian_lou_info_iv_9);
		// The array order must match the thumbnail numbering, because initData and onClick both
		// use the same index.
		iv[0] = ivImg1;
		iv[1] = ivImg2;
		iv[2] = ivImg3;
		iv[3] = ivImg4;
		iv[4] = ivImg5;
		iv[5] = ivImg6;
		iv[6] = ivImg7;
		iv[7] = ivImg8;
		iv[8] = ivImg9;
		ivImg1.setOnClickListener(this);
		ivImg2.setOnClickListener(this);
		ivImg3.setOnClickListener(this);
		ivImg4.setOnClickListener(this);
		ivImg5.setOnClickListener(this);
		ivImg6.setOnClickListener(this);
		ivImg7.setOnClickListener(this);
		ivImg8.setOnClickListener(this);
		ivImg9.setOnClickListener(this);

		// 我的出价
		tvMyPrice = (TextView) findViewById(R.id.activity_base_jian_lou_info_tv_my_price);
		// 温馨提示
		tvInfo = (TextView) findViewById(R.id.activity_base_jian_lou_info_tv_ps);
		// 提交、购买按钮
		btnEnter = (Button) findViewById(R.id.activity_base_jian_lou_info_btn_commit);
		btnBuy = (Button)findViewById(R.id.activity_base_jian_lou_info_btn_buy);
	}

	/**
	 * The large image and thumbnail 1 both open the zoom dialog at index 0. Thumbnail k opens at
	 * index k-1; for example, tapping iv_4 opens index 3. imageList is null until initData has
	 * run.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_base_jian_lou_info_iv_treasure_img:
			DialogUtils.getInstance().showDialogZoom(
					BaseJianLouTreasureActivity.this,
					R.layout.lay_alertdialog_imgview, imageList, 0);
			break;
		case R.id.activity_base_jian_lou_info_iv_1:
			DialogUtils.getInstance().showDialogZoom(
					BaseJianLouTreasureActivity.this,
					R.layout.lay_alertdialog_imgview, imageList, 0);
			break;
		case R.id.activity_base_jian_lou_info_iv_2:
			DialogUtils.getInstance().showDialogZoom(
					BaseJianLouTreasureActivity.this,
					R.layout.lay_alertdialog_imgview, imageList, 1);
			break;
		case R.id.activity_base_jian_lou_info_iv_3:
			DialogUtils.getInstance().showDialogZoom(
					BaseJianLouTreasureActivity.this,
					R.layout.lay_alertdialog_imgview, imageList, 2);
			break;
		case R.id.activity_base_jian_lou_info_iv_4:
			DialogUtils.getInstance().showDialogZoom(
					BaseJianLouTreasureActivity.this,
					R.layout.lay_alertdialog_imgview, imageList, 3);
			break;
		case R.id.activity_base_jian_lou_info_iv_5:
			DialogUtils.getInstance().showDialogZoom(
					BaseJianLouTreasureActivity.this,
					R.layout.lay_alertdialog_imgview, imageList, 4);
			break;
		case R.id.activity_base_jian_lou_info_iv_6:
			DialogUtils.getInstance().showDialogZoom(
					BaseJianLouTreasureActivity.this,
					R.layout.lay_alertdialog_imgview, imageList, 5);
			break;
		case R.id.activity_base_jian_lou_info_iv_7:
			DialogUtils.getInstance().showDialogZoom(
					BaseJianLouTreasureActivity.this,
					R.layout.lay_alertdialog_imgview, imageList, 6);
			break;
		case R.id.activity_base_jian_lou_info_iv_8:
			DialogUtils.getInstance().showDialogZoom(
					BaseJianLouTreasureActivity.this,
					R.layout.lay_alertdialog_imgview, imageList, 7);
			break;
		case R.id.activity_base_jian_lou_info_iv_9:
			DialogUtils.getInstance().showDialogZoom(
					BaseJianLouTreasureActivity.this,
					R.layout.lay_alertdialog_imgview, imageList, 8);
			break;
		}
	}

	/**
	 * If goods_id is empty, it shows a toast and sends nothing. If the device is offline, it only
	 * shows a toast. This overload does not show or close the loading dialog and does not end the
	 * pull-to-refresh. The reply is routed to the given handler, tagged with netMsg and callName.
	 */
	protected void getTreasure(String url, String goods_id, final int netMsg,
			String callName, Handler handler) {
		if (TextUtils.isEmpty(goods_id)) {
			ToastUtils.ToastShort("请求参数错误，goods_id:" + goods_id);
			return;
		} else {
			RequestParams params = new RequestParams();
			Log.i(MyConfig.LOG_SHOUYE_XIANG_QIN, "goods_id:"+goods_id);
			params.put("goods_id", goods_id);
			if (!NetUtil.isNetConnected()) {
				ToastUtils.ToastShort(getResources().getString(R.string.net_off));
			} else {
				HttpUtil.getInstance().sendHttpRequest(url, params,
						new HttpUtil.PostJsonHttpResposceHandler(handler,netMsg,callName));
			}
		}
	}
	
	/**
	 * Unlike the goods_id overload, this one takes prepared params and drives the loading dialog
	 * itself. It shows the dialog just before sending the request.
	 */
	protected void getTreasure(String url, RequestParams params, final int netMsg,
			String callName, Handler handler) {
		if (!NetUtil.isNetConnected()) {
			// No reply will come: the caller's loading dialog and pull end here.
			closeDialog();
			scollRoot.onRefreshComplete();
			ToastUtils.ToastShort(getResources().getString(R.string.net_check));
		} else {
			showDialog();
			HttpUtil.getInstance().sendHttpRequest(url, params,
					new HttpUtil.PostJsonHttpResposceHandler(handler,netMsg,callName));
		}
	}
}
