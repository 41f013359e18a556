/*
 * Shows a rotating banner of ad images in a ViewPager, with a row of dot indicators whose focused
 * dot follows the selected page. The constructor starts a looper thread; initViewPager then builds
 * one page per URL in the passed list, adds the dots and starts a second thread that every three
 * seconds sends the next page index to the looper thread's handler. That handler hops to the UI
 * thread to call setCurrentItem, and the page-change listener repaints the dots. When the activity
 * finishes, the rotation loop ends and quits the looper, stopping both threads.
 */
package com.norvidor.treasureonline.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norvidor.treasureonline.app.AppContext;
import com.norvidor.treasureonline.bean.Cache;
import com.norvidor.treasureonline.utils.Tools;
import com.taldazo.treasureonline.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class ShowAdapter{

	private Context mContext;
	private Activity mActivity;
	private View mView;
	private LinearLayout mLayoutPagerContent;
	private ViewPager mAdsPager;
	private ViewGroup mGroupPoint;
	private ImageView[] mPoints;
	private PointsThread mPointsThread;
	private List<View> list;//装广告图片的视图
	private List<String> adslist = null;//外部获取的集合
	/**
	 * Index of the next page the rotation thread will request; it is reset to 0 after passing the
	 * last page.
	 */
	private AtomicInteger atomicInteger = new AtomicInteger(0);     //区域变量表示点的位置
	/**
	 * While true the rotation thread sends page changes; when false it keeps looping but sends
	 * nothing and does not sleep.
	 */
	public boolean flag = true;
	public Thread thread;
	private int[] imagesRes = new int[0];

	public ShowAdapter(Context mContext,Activity mActivity,View mView, List<String> adslist) {
		this.mContext = mContext;
		this.mActivity = mActivity;
		this.mView = mView;
		// Started here so its handler usually exists before rotation begins, but the rotation
		// thread still checks the handler for null because the thread may not have run yet.
		mPointsThread = new PointsThread(mActivity);
		this.adslist = adslist;
		mPointsThread.start();
	}
	
	public void initViewPager() {
		
		// Only the null test uses Cache.ads; the pages themselves are built from adslist.
		if(Cache.ads== null){
			this.mView.findViewById(R.id.lay_top_main_viewPager_root).setVisibility(View.GONE);
		}else{
			mLayoutPagerContent = (LinearLayout) this.mView
					.findViewById(R.id.lay_top_main_imgs_viewGroup);
			if(mLayoutPagerContent==null){
				System.out.println("null null");
			}else{
			mAdsPager = new ViewPager(this.mContext);
			DisplayMetrics dm = new DisplayMetrics();    
			this.mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
			
			// Height is a quarter of the screen, e.g. 1920 * 2 / 8 = 480 pixels; integer
			// arithmetic multiplies before dividing.
			ViewGroup.LayoutParams main_layoutParams = new ViewGroup.LayoutParams(dm.widthPixels,dm.heightPixels*2/8);
			mAdsPager.setLayoutParams(main_layoutParams);
			mLayoutPagerContent.addView(mAdsPager);
			
			list = new ArrayList<View>();
			LinearLayout linearLayout;
			//外部获取的集合
			for (int i = 0; adslist != null && i < adslist.size(); i++) {
				String urlImage = adslist.get(i);
				linearLayout = new LinearLayout(mContext);
				linearLayout.setLayoutParams(main_layoutParams);
				linearLayout.setOrientation(LinearLayout.VERTICAL);
				
				ImageView imageView = new ImageView(mContext);
				main_layoutParams = new ViewGroup.LayoutParams(dm.widthPixels,(int)(dm.heightPixels*2/8*1.0));
				
				imageView.setLayoutParams(main_layoutParams);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				linearLayout.addView(imageView, 0);
				// Invalid or empty URLs show the launcher icon instead of a network image.
				if(!Tools.IsRightOfUrl(urlImage)||TextUtils.isEmpty(urlImage)){
					 AppContext.getInstance().getIvLoader().displayImage(
				                "drawable://" + R.drawable.ic_launcher, imageView);
				 } else {
					 AppContext.getInstance().getIvLoader().displayImage(
					         urlImage, imageView, AppContext.getInstance().getImageSet().getOptions());
				 }
				 
				list.add(linearLayout);
			}
			
			mAdsPager.setAdapter(new AdsPageChangeAdapater(list));
			mAdsPager.setOnPageChangeListener(new MyPagerChangedListener());

			// Must run after list is filled, because the dot count is taken from list.size().
			initViewGroup();		//初始化那些点
			OpenThread();
			}
		}
	}
	
	//动态生成点
	private void initViewGroup() {
		mGroupPoint = (ViewGroup) this.mView
				.findViewById(R.id.lay_top_main_points_viewGroup);
		// mPoints is index-aligned with list, which onPageSelected relies on.
		mPoints = new ImageView[list.size()];
		for (int i = 0; i < list.size(); i++) {		//list为需要填充的数据
			ImageView imageView = new ImageView(mContext);
			if (i == 0) {
				imageView.setBackgroundResource(R.drawable.cs_point_focused);
			} else {
				imageView.setBackgroundResource(R.drawable.cs_point_unfocused);
			}
			// Fixed 20 by 20 pixels, not density-scaled.
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(20, 20);
			imageView.setLayoutParams(layoutParams);
			mPoints[i] = imageView;
			/*
			 * 将点形成的 数组 全部 加入 ImageViewGroup 中
			 */
			mGroupPoint.addView(imageView);
		}
	}
	
	public List<View> getList() {
		return list;
	}
	/*
	 * 开启子线程，实现轮播
	 */

	private void OpenThread() {
		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				// The loop ends once the activity finishes, and then ends the looper thread too.
				// Setting flag to false only stops page changes from being sent.
				while (!mActivity.isFinishing()) 
				{	
					if(flag && mPointsThread.handler != null){
						mPointsThread.handler.sendEmptyMessage(atomicInteger.get());
						atomicInteger.getAndIncrement();
						// With 3 pages the sent indices run 0, 1, 2; after sending 2 the counter
						// reaches 3, which exceeds 2, so it resets to 0.
						if (atomicInteger.get() > (list.size() - 1))  {
							atomicInteger.set(0);   //如果是最后一个 则重头开始
						}
						try  {
							Thread.sleep(3 * 1000);
						}  catch (InterruptedException e)  {
							e.printStackTrace();
						}
					}
				}
				// Quitting the looper lets PointsThread's run return after the activity finishes.
				if (mPointsThread.handler != null) {
					mPointsThread.handler.getLooper().quit();
				}
			}
		});
		thread.start();
	}

	private final class AdsPageChangeAdapater extends PagerAdapter {

		private List<View> views;

		public AdsPageChangeAdapater(List<View> views) {
			this.views = views;
		}

		@Override
		public int getCount() {
			// Reads the outer list, which is the same list passed as views in initViewPager.
			return list.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(views.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Returning the page view itself as the key lets isViewFromObject use a plain identity
			// check.
			container.addView(views.get(position));
			return views.get(position);
		}

	}

	private final class MyPagerChangedListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			/*
			 * 这个循环 的作用是 确定当前元素 与被选中的 元素 位置 一致
			 */
			for (int i = 0; i < list.size(); i++) {
				mPoints[i].setBackgroundResource(R.drawable.cs_point_unfocused);
				if (i == position) {

					/*
					 * 被选择项的背景的样式
					 */
					mPoints[i].setBackgroundResource(R.drawable.cs_point_focused);
				}

			}
		}
	}

	private final class PointsThread extends Thread {

		public Activity mActivity;
		public PointsThread(Activity mActivity) {
			this.mActivity = mActivity;
		}

		/**
		 * Volatile because it is written on the looper thread and read by the rotation thread.
		 */
		public volatile Handler handler;

		@Override
		public void run() {
			// The looper must be prepared before the Handler is built so the handler binds to this
			// thread.
			Looper.prepare();
			handler = new Handler() { // handle 用来接受子线程通知

						@Override
						public void handleMessage(Message msg) {
							final int index = msg.what;
							// handleMessage runs on this background thread, so the page change is
							// posted to the UI thread.
							PointsThread.this.mActivity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									mAdsPager.setCurrentItem(index);
								}
							});
						}
					};
			Looper.loop();
		}
	}
}
