/*
 * Adapts a list of LayoutMessage rows for a home page, drawing each row in one of four layouts
 * chosen by the row's type: a banner carousel with page dots, a scrolling notice, eight category
 * buttons, and content cards. Binding the banner row also starts, once per adapter, a background
 * thread that every SHOW_TIME ms posts the page index held in what to viewHandler, which moves the
 * ViewPager on the UI thread. Touches pause that rotation through isContinue, and swipes set what
 * through onPageSelected so rotation resumes from the page shown. Clicks on banners and category
 * buttons start activities through mContext, which must be an Activity because it is cast to one.
 * The thread runs until stop is called.
 */
package com.norvidor.treasureonline.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvidor.treasureonline.app.AppContext;
import com.norvidor.treasureonline.bean.Cache;
import com.norvidor.treasureonline.bean.HomeComImage;
import com.norvidor.treasureonline.bean.HomePicture;
import com.norvidor.treasureonline.bean.LayoutMessage;
import com.norvidor.treasureonline.bean.Notify;
import com.norvidor.treasureonline.main.shouye.BannerActivity;
import com.norvidor.treasureonline.main.shouye.MoreActivity;
import com.norvidor.treasureonline.main.shouye.ShopExpertActivity;
import com.norvidor.treasureonline.utils.Tools;
import com.norvidor.treasureonline.utilview.AutoScrollTextView;
import com.taldazo.treasureonline.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 商城主界面4个
 * 
 */
public class FragShouYeAdapter extends BaseAdapter implements View.OnClickListener {

	/**
	 * Each row's getType value must be one of these four, because getViewTypeCount returns 4 and
	 * ListView needs every view type to lie in 0..3.
	 */
	public static final int LAYOUT_ONE = 0;
	public static final int LAYOUT_TWO = 1;
	public static final int LAYOUT_THREE = 2;
	public static final int LAYOUT_FOUR = 3;

	/**
	 * Milliseconds the rotation thread sleeps before it posts each page change.
	 */
	public static final int SHOW_TIME = 3000; // 轮播时间，3秒

	/**
	 * Whether this adapter has started its rotation thread, so the thread below starts at most once
	 * however often the top row is bound. The thread ends once stop is called.
	 */
	private boolean threadStarted = false;
	/**
	 * Marked volatile so that a write in stop, made on the UI thread, is seen by the rotation
	 * thread's loop check.
	 */
	private volatile boolean stopped = false;

	/** Ends the rotation thread; the home page calls it when it is destroyed. */
	public void stop() {
		// The thread sees this only at its next loop check, so if it is mid-sleep it still posts
		// one more page change, up to SHOW_TIME later.
		stopped = true;
	}

	private MoreAdapter adapter = null;
	private ShowAdapter adsAdapter = null;

	// 装点点的ImageView数组
	private ImageView[] imageViews = null;
	// 当前添加的点点ImageView
	private ImageView imageView = null;
	// 滚动图片
	private ViewPager advPager = null;
	// 当前轮播位置
	private AtomicInteger what = new AtomicInteger(0);
	// 是否运行
	private boolean isContinue = true;

	/**
	 * Cast to Activity in initViewPager and getView, so any other Context fails with a
	 * ClassCastException.
	 */
	private Context mContext;
	private List<LayoutMessage> mList;
	private Notify notify;

	public FragShouYeAdapter(Context context, List<LayoutMessage> list,
			Notify notifyInfo) {
		this.mContext = context;
		this.mList = list;
		this.notify = notifyInfo;
		// mList.size() is called here, so a null list throws at construction.
		System.out.println(">>>>>>>>>>>>>" + mList.size() + "条数据");
	}

	/** 顶部轮播图 */
	private void initViewPager(View v, ArrayList<HomePicture> ads) {
		// Replaced on every bind of the top row, so viewHandler always moves the most recently
		// bound pager.
		advPager = (ViewPager) v.findViewById(R.id.adv_pager);
		ViewGroup group = (ViewGroup) v.findViewById(R.id.viewGroup);
		List<View> advPics = new ArrayList<View>();
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) mContext).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		// Each banner page is given the screen's full pixel width and height as its layout params.
		ViewGroup.LayoutParams mParams = new ViewGroup.LayoutParams(
				dm.widthPixels, dm.heightPixels);
		// One page per entry in ads, in list order, so page i matches Cache.ads.get(i), which the
		// banner click handler reads.
		for (int i = 0; i < ads.size() && ads != null; i++) {
			ImageView view = new ImageView(mContext);
			view.setLayoutParams(mParams);
			view.setScaleType(ImageView.ScaleType.FIT_XY);// 拉伸充满整个控件
			String info = ads.get(i).getBannerUrl();
			System.out.println("info:" + info);
			if (!Tools.IsRightOfUrl(info) || TextUtils.isEmpty(info)) {
				if (info.startsWith("drawable://")) {
					AppContext.getInstance().getIvLoader()
							.displayImage(info, view);
				} else {
					AppContext
							.getInstance()
							.getIvLoader()
							.displayImage("drawable://" + R.drawable.icon_back_banner,
									view);
				}
			} else {
				AppContext
						.getInstance()
						.getIvLoader()
						.displayImage(info, view,
								AppContext.getInstance().getImageSet()
										.getOptionsBanner());
			}
			advPics.add(view);
		}

		// 定义点点的单位 Imageview数组
		imageViews = new ImageView[advPics.size()];
		// One dot per page. group comes from the layout getView has just inflated, so dots from
		// earlier binds do not pile up in it.
		for (int i = 0; i < advPics.size(); i++) {
			// 添加点点
			imageView = new ImageView(mContext);
			// Dots are 10 by 10 pixels. The first keeps these plain params, so it has no left
			// margin.
			imageView.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
			imageView.setPadding(5, 5, 5, 5);
			// 装进数组中
			imageViews[i] = imageView;
			// 第一个默认点亮
			if (i == 0) {
				imageViews[i]
						.setBackgroundResource(R.drawable.cs_point_focused);
			} else {
				// 第一个以外的默认全部都是灭的
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						10, 10);
				// Every dot after the first switches to LinearLayout params with a 15 px left
				// margin, which spaces it from the dot before.
				layoutParams.setMargins(15, 0, 0, 0);// 设置每个点之间的空白
				imageViews[i].setLayoutParams(layoutParams);
				imageViews[i]
						.setBackgroundResource(R.drawable.cs_point_unfocused);
			}
			// 添加到LinearLayout
			group.addView(imageViews[i]);
		}

		// 设置适配器
		advPager.setAdapter(new AdvAdapter(advPics));
		// 滑动监听
		advPager.setOnPageChangeListener(new GuidePageChangeListener());
		// Down and move pause rotation. Up and any other action, such as cancel, resume it.
		// Returning false lets the ViewPager still handle the swipe.
		advPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_MOVE:
					isContinue = false;
					break;
				case MotionEvent.ACTION_UP:
					isContinue = true;
					break;
				default:
					isContinue = true;
					break;
				}
				return false;
			}
		});
		// 判断Thread是否启动,不退出的话这个Thread会一直运行
		if (!threadStarted) {
			// Sends the current index, then advances it. With three banners the first message,
			// after 3 s, is page 0, which is already shown, so the first visible move comes at 6
			// s; after that the pages go 1, 2, 0, 1 and so on.
			new Thread(new Runnable() {
				@Override
				public void run() {
					while (!stopped) {
						if (isContinue) {
							try {
								// An interrupt only cuts the wait short; the loop still posts the
								// message.
								Thread.sleep(SHOW_TIME);
							} catch (InterruptedException e) {
							}
							// The page change goes through viewHandler because the ViewPager may
							// only be changed on the thread that owns its views.
							viewHandler.sendEmptyMessage(what.get());
							whatOption();
						}
					}
				}
			}).start();
			// 线程在界面销毁时结束
			threadStarted = true;
		}
	}

	// 轮播到最后一张后回到第一张
	private void whatOption() {
		// Example with three banners: what goes 0 to 1 to 2 to 3, and because 3 is greater than 2
		// it is reset to 0. imageViews is assigned in initViewPager before the thread starts, and
		// it is replaced on each bind, so the wrap always uses the latest banner count.
		what.incrementAndGet();
		if (what.get() > imageViews.length - 1) {
			what.getAndSet(0);
		}
	}

	private final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Syncs the shared index so that automatic rotation continues from the page the user
			// swiped to, rather than jumping back to the page it had reached.
			what.getAndSet(position);
			// Each pass marks the selected dot focused and dot i unfocused unless i is the
			// selection. For position 1 of three, only dot 1 ends up focused.
			for (int i = 0; i < imageViews.length; i++) {
				imageViews[position]
						.setBackgroundResource(R.drawable.cs_point_focused);
				if (position != i) {
					imageViews[i]
							.setBackgroundResource(R.drawable.cs_point_unfocused);
				}
			}
		}
	}

	// 切换当前显示的图片
	private final Handler viewHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// msg.what carries the page index that the rotation thread sent.
			advPager.setCurrentItem(msg.what);
			super.handleMessage(msg);
		}
	};

	/** 点评界面 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Types 0 to 2 inflate a fresh layout on every call and ignore convertView. Only type 3
		// reuses convertView, and ListView recycles views per type, so a convertView here comes
		// from an earlier type-3 row and carries its HolderContent tag.
		LayoutMessage lm = mList.get(position);
		int type = getItemViewType(position);
		HolderContent holdlerContent = null;

		switch (type) {
		case LAYOUT_ONE:
			convertView = View.inflate(mContext, R.layout.lay_main_top, null);
			// Rebuilds the carousel from Cache.ads on every bind. The rotation thread is not
			// started again.
			initViewPager(convertView, Cache.ads);
			 
			break;
		case LAYOUT_TWO:
			convertView = View.inflate(mContext, R.layout.lay_main_notify, null);
			AutoScrollTextView tv = (AutoScrollTextView) convertView.findViewById(R.id.lay_main_notify_tv);
			// notify must be non-null. When the notice is empty, the layout's own text is left in
			// place.
			if (!TextUtils.isEmpty(notify.getNotify())) {
				tv.setText(notify.getNotify());
			}
			// init gets the window manager before startScroll begins the scrolling.
			tv.init(((Activity) mContext).getWindowManager());
			tv.startScroll();
		 
			break;
		case LAYOUT_THREE:
			convertView = View.inflate(mContext, R.layout.lay_main_more, null);

			// All eight buttons route to this adapter's onClick, which tells them apart by view
			// id.
			convertView.findViewById(R.id.layout_more_img_1).setOnClickListener(
					this);
			convertView.findViewById(R.id.layout_more_img_2).setOnClickListener(
					this);
			convertView.findViewById(R.id.layout_more_img_3).setOnClickListener(
					this);
			convertView.findViewById(R.id.layout_more_img_4).setOnClickListener(
					this);
			convertView.findViewById(R.id.layout_more_img_5).setOnClickListener(
					this);
			convertView.findViewById(R.id.layout_more_img_6).setOnClickListener(
					this);
			convertView.findViewById(R.id.layout_more_img_7).setOnClickListener(
					this);
			convertView.findViewById(R.id.layout_more_img_8).setOnClickListener(
					this);
			 
			break;
		case LAYOUT_FOUR:
			if (convertView == null) {
				// The views are looked up once per inflated content row and kept in the tag, so
				// recycled rows skip findViewById.
				holdlerContent = new HolderContent();
				convertView = View
						.inflate(mContext, R.layout.lay_main_content, null);
				holdlerContent.ivUser = (ImageView) convertView
						.findViewById(R.id.main_show_lv_iv_user);
				holdlerContent.tvUser = (TextView) convertView
						.findViewById(R.id.main_show_lv_tv_username);
				holdlerContent.tvSalePrice = (TextView) convertView
						.findViewById(R.id.main_show_lv_tv_sale_price);
				holdlerContent.tvTureCount = (TextView) convertView
						.findViewById(R.id.main_show_lv_tv_true_count);
				holdlerContent.tvFlaseCount = (TextView) convertView
						.findViewById(R.id.main_show_lv_tv_false_count);
				holdlerContent.tvAvgPrice = (TextView) convertView
						.findViewById(R.id.main_show_lv_tv_avg_privce);
				holdlerContent.tvTrueFalseAvgPrice = (TextView) convertView
						.findViewById(R.id.main_show_lv_tv_true_false_avg_count);
				holdlerContent.ivImgOne = (ImageView) convertView
						.findViewById(R.id.main_show_lv_iv_img_one);
				holdlerContent.ivImgTwo = (ImageView) convertView
						.findViewById(R.id.main_show_lv_iv_img_two);
				holdlerContent.ivImgThere = (ImageView) convertView
						.findViewById(R.id.main_show_lv_iv_img_three);
				holdlerContent.listImage = new ArrayList<ImageView>();
				holdlerContent.listImage.add(holdlerContent.ivImgOne);
				holdlerContent.listImage.add(holdlerContent.ivImgTwo);
				holdlerContent.listImage.add(holdlerContent.ivImgThere);
				convertView.setTag(holdlerContent);
			} else {
				holdlerContent = (HolderContent) convertView.getTag();
			}
			break;
		}
		
		// Only content rows bind per-row data; the other three layouts are filled in the switch
		// above.
		if (LAYOUT_FOUR == type) {
			initContentData(position, holdlerContent);
		}
		
		return convertView;
	}

	/**
	 * All fields are read from the row's getData().getTreasure() chain, so each of those calls
	 * must return a non-null object for every content row.
	 */
	private void initContentData(int position, HolderContent holderContent) {
		String urlUserImge = mList.get(position).getData().getTreasure()
				.getUrlUserImge();
		String userName = mList.get(position).getData().getTreasure()
				.getUserName();
		String salePrice = mList.get(position).getData().getTreasure()
				.getSalePrice();
		String tureCount = mList.get(position).getData().getTreasure()
				.getTureCount();
		String falseCount = mList.get(position).getData().getTreasure()
				.getFalseCount();
		String avgSalePrice = mList.get(position).getData().getTreasure()
				.getAvgSalePrice();
		String urlImg1 = mList.get(position).getData().getTreasure()
				.getUrlImg1();
		String urlImg2 = mList.get(position).getData().getTreasure()
				.getUrlImg2();
		String urlImg3 = mList.get(position).getData().getTreasure()
				.getUrlImg3();
		String data1 = mList.get(position).getData().getTreasure().getData1();
		String data2 = mList.get(position).getData().getTreasure().getData2();
		String data3 = mList.get(position).getData().getTreasure().getData3();
		String goods_type = mList.get(position).getData().getTreasure()
				.getGoods_type();
		ArrayList<HomeComImage> arrayListImgUrl = mList.get(position)
				.getData().getTreasure().getArrayList();

		// The avatar loads from its URL with the user image options when the URL passes
		// IsRightOfUrl and is non-empty; otherwise it shows the icon_default_user drawable.
		if (Tools.IsRightOfUrl(urlUserImge) && !TextUtils.isEmpty(urlUserImge)) {
			AppContext
					.getInstance()
					.getIvLoader()
					.displayImage(
							urlUserImge,
							holderContent.ivUser,
							AppContext.getInstance().getImageSet()
									.getOptionsUser());
		} else {
			AppContext.getInstance().getIvLoader()
					.displayImage("drawable://" + R.drawable.icon_default_user, 
							holderContent.ivUser);
		}
		holderContent.tvUser.setText(userName);
		// Html.fromHtml renders the price red and underlined after the label.
		String strSalePrice = "售价：￥<u><font color=\"red\">" + salePrice
				+ "</font></u>";
		Spanned spSalePrice = Html.fromHtml(strSalePrice);
		// When salePrice is empty the TextView is left untouched, so it keeps whatever text it
		// already had.
		if (!TextUtils.isEmpty(salePrice)) {
			holderContent.tvSalePrice.setText(spSalePrice);
		}
		// Two non-breaking spaces on each side of the bar, so HTML rendering does not collapse the
		// spacing.
		String gap = "&nbsp;&nbsp;|&nbsp;&nbsp;";// 两个大空格&nbsp;加一个小分隔符
		// Example: true count "5", false count "2" and average "300" render as 真：5人 | 假：2人 |
		// 平均估价：￥300, with each number red and underlined.
		String strTureAndFalse = "真：<u><font color=\"red\">" + tureCount
				+ "</font></u>" + "人" + gap + "假：" + "<u><font color=\"red\">"
				+ falseCount + "</font></u>" + "人" + gap + "平均估价：￥"
				+ "<u><font color=\"red\">" + avgSalePrice + "</font></u>";
		Spanned spTrueCount = Html.fromHtml(strTureAndFalse);
		holderContent.tvTrueFalseAvgPrice.setText(spTrueCount);
		if (!TextUtils.isEmpty(goods_type)) {
			// This is a substring test on the joined string. A goods_type equal to one of the
			// three names hides the line, and so does any substring of it, such as "名瓷". An empty
			// goods_type leaves the visibility as it was.
			if ("当代书画,当代名瓷,名家玉雕".contains(goods_type)) {
				holderContent.tvTrueFalseAvgPrice.setVisibility(View.GONE);
			} else {
				holderContent.tvTrueFalseAvgPrice.setVisibility(View.VISIBLE);
			}
		}
		// The list order from holder creation fixes slots 0, 1 and 2 as the first, second and
		// third image.
		ImageView iv1 = holderContent.listImage.get(0);
		ImageView iv2 = holderContent.listImage.get(1);
		ImageView iv3 = holderContent.listImage.get(2);
		// Each later block overrides the visibility set by the earlier one. So n images, up to
		// three, show the first n slots and leave the rest INVISIBLE, keeping their space. Images
		// past the third are ignored. With none, all three slots are INVISIBLE.
		iv1.setVisibility(View.INVISIBLE);
		iv2.setVisibility(View.INVISIBLE);
		iv3.setVisibility(View.INVISIBLE);
		// Each filled slot loads its URL with the default options when the URL passes both checks,
		// and otherwise shows the icon_default_baobei drawable.
		if (arrayListImgUrl.size() >= 1) {
			String imgUrl1 = arrayListImgUrl.get(0).getImageUrl();
			if (Tools.IsRightOfUrl(imgUrl1)
					&& !TextUtils.isEmpty(imgUrl1)) {
				AppContext
						.getInstance()
						.getIvLoader()
						.displayImage(
								imgUrl1,
								iv1,
								AppContext.getInstance().getImageSet()
										.getOptions());
			} else {
				AppContext
						.getInstance()
						.getIvLoader()
						.displayImage(
								"drawable://" + R.drawable.icon_default_baobei,
								iv1);
			}
			iv1.setVisibility(View.VISIBLE);
			iv2.setVisibility(View.INVISIBLE);
			iv3.setVisibility(View.INVISIBLE);
		}
		if (arrayListImgUrl.size() >= 2) {
			String imgUrl2 = arrayListImgUrl.get(1).getImageUrl();
			if (Tools.IsRightOfUrl(imgUrl2)
					&& !TextUtils.isEmpty(imgUrl2)) {
				AppContext
						.getInstance()
						.getIvLoader()
						.displayImage(
								imgUrl2,
								iv2,
								AppContext.getInstance().getImageSet()
										.getOptions());
			} else {
				AppContext
						.getInstance()
						.getIvLoader()
						.displayImage(
								"drawable://" + R.drawable.icon_default_baobei,
								iv2);
			}
			iv1.setVisibility(View.VISIBLE);
			iv2.setVisibility(View.VISIBLE);
			iv3.setVisibility(View.INVISIBLE);
		}
		if (arrayListImgUrl.size() >= 3) {
			String imgUrl3 = arrayListImgUrl.get(2).getImageUrl();
			if (Tools.IsRightOfUrl(imgUrl3)
					&& !TextUtils.isEmpty(imgUrl3)) {
				AppContext
						.getInstance()
						.getIvLoader()
						.displayImage(
								imgUrl3,
								iv3,
								AppContext.getInstance().getImageSet()
										.getOptions());
			} else {
				AppContext
						.getInstance()
						.getIvLoader()
						.displayImage(
								"drawable://" + R.drawable.icon_default_baobei,
								iv3);
			}
			iv1.setVisibility(View.VISIBLE);
			iv2.setVisibility(View.VISIBLE);
			iv3.setVisibility(View.VISIBLE);
		}
	}

	// 图片适配器View视图
	private final class AdvAdapter extends PagerAdapter {

		// 界面
		private List<View> views = null;

		/**
		 * Holds the page views built in initViewPager. Page i is views.get(i).
		 */
		public AdvAdapter(List<View> views) {
		       this.views = views;
		}

		/**
		 * 界面被创建了几个
		 */
		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as the key object, so identity
			// comparison is enough.
			return view == object;
		}

		/**
		 * The click handler reads Cache.ads at the same index when it fires, not when the page is
		 * built, so Cache.ads must still line up with these pages at click time.
		 */
		@Override
		public Object instantiateItem(View container, final int position) {
			View child = views.get(position);
			child.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// BannerActivity receives the banner link under "url" and the page index under
					// "arg1".
					Intent i = new Intent(mContext, BannerActivity.class);
					i.putExtra("url", Cache.ads.get(position).getBanner_link());
					i.putExtra("arg1", position);
					mContext.startActivity(i);

				}
			});
			((ViewPager) container).addView(child, 0);
			return child;
		}

		/**
		 * Removes the page view that instantiateItem added, keyed by the same position.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(views.get(position));
		}

		@Override
		public void finishUpdate(View container) {

		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {

		}

		@Override
		public Parcelable saveState() {
			// No pager state is saved, so restoreState has nothing to restore.
			return null;

		}

		@Override
		public void startUpdate(View container) {

		}
	}

	@Override
	public int getCount() {
		// One list row per LayoutMessage.
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null, so callers cannot fetch row data through getItem; getView reads mList
		// directly.
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public int getItemViewType(int position) {
		// Passes the row's type through unchanged; it selects both the layout in getView and the
		// recycling pool in ListView.
		return mList.get(position).getType();
	}

	@Override
	public int getViewTypeCount() {
		return 4;
	}

	@Override
	public void onClick(View v) {
		// Buttons 1 to 7 open ShopExpertActivity with a goods_type extra equal to the button's
		// number. Button 8 opens MoreActivity with no extras.
		switch (v.getId()) {
		case R.id.layout_more_img_1:
			Intent intent1 = new Intent(mContext, ShopExpertActivity.class);
			intent1.putExtra("goods_type", 1);
			mContext.startActivity(intent1);
			break;
		case R.id.layout_more_img_2:
			Intent intent2 = new Intent(mContext, ShopExpertActivity.class);
			intent2.putExtra("goods_type", 2);
			mContext.startActivity(intent2);
			break;
		case R.id.layout_more_img_3:
			Intent intent3 = new Intent(mContext, ShopExpertActivity.class);
			intent3.putExtra("goods_type", 3);
			mContext.startActivity(intent3);
			break;
		case R.id.layout_more_img_4:
			Intent intent4 = new Intent(mContext, ShopExpertActivity.class);
			intent4.putExtra("goods_type", 4);
			mContext.startActivity(intent4);
			break;
		case R.id.layout_more_img_5:
			Intent intent5 = new Intent(mContext, ShopExpertActivity.class);
			intent5.putExtra("goods_type", 5);
			mContext.startActivity(intent5);
			break;
		case R.id.layout_more_img_6:
			Intent intent6 = new Intent(mContext, ShopExpertActivity.class);
			intent6.putExtra("goods_type", 6);
			mContext.startActivity(intent6);
			break;
		case R.id.layout_more_img_7:
			Intent intent7 = new Intent(mContext, ShopExpertActivity.class);
			intent7.putExtra("goods_type", 7);
			mContext.startActivity(intent7);
			break;
		case R.id.layout_more_img_8:
			Intent intentMore = new Intent(mContext, MoreActivity.class);
			mContext.startActivity(intentMore);
			break;
		}
	}


	/**
	 * Swaps in the new rows and notice before refreshing, so the next getView calls see them.
	 * Banner data comes from Cache.ads and is not touched here.
	 */
	public void notifyDataSetChanged(List<LayoutMessage> mList, Notify notify) {
		this.mList = mList;
		this.notify = notify;
		super.notifyDataSetChanged();
	}

	class HolderTop {
		LinearLayout imgsLayout;
		LinearLayout pointsLayout;
	}

	class HolderMore {
		ImageView ivImg1, ivImg2, ivImg3, ivImg4;
		ImageView ivImg5, ivImg6, ivImg7, ivImg8;
	}

	class HolderMoreUpdate {
		GridView gv;
	}

	class HolderNotify {
		TextView tvNotify;
	}

	/**
	 * Filled once per inflated content row by getView and stored as that row's tag. listImage
	 * holds the three image slots in order.
	 */
	class HolderContent {
		ImageView ivUser;
		TextView tvUser, tvSalePrice;
		TextView tvTureCount, tvFlaseCount;
		TextView tvAvgPrice, tvTrueFalseAvgPrice;
		ImageView ivImgOne, ivImgTwo, ivImgThere;
		List<ImageView> listImage;
	}

}
