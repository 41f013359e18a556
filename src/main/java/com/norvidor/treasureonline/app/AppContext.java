package com.norvidor.treasureonline.app;

import android.app.Application;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.norvidor.treasureonline.activity.MainActivity;
import com.norvidor.treasureonline.bean.UserBean;
import com.norvidor.treasureonline.config.ImageSet;
import com.norvidor.treasureonline.utils.SharedPreferenceUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The application: holds the signed-in user (in memory; null when nobody is signed in), the
 * image loader and the shared location client.
 */
public class AppContext extends Application {

	private static AppContext instance;

	private UserBean user;

	private ImageLoader ivLoader;

	/** 全局的定位客户端，MainActivity 设置参数并启动 */
	public LocationClient mLocationClient;

	public static AppContext getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		ivLoader = getImageSet().getImageLoader(this);
		mLocationClient = new LocationClient(this);
		mLocationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				// An empty city makes MainActivity show that location failed.
				if (MainActivity.custemLocation != null) {
					MainActivity.custemLocation.getCity(location == null ? null : location.getCity());
				}
			}
		});
	}

	public UserBean getLoginUser() {
		return user;
	}

	public boolean isLogin() {
		return user != null;
	}

	/**
	 * 登录：保存登录用户，用户 id 记入 "user_id"（UserInfoActivity 上传头像时读取）
	 */
	public void longin(UserBean user) {
		this.user = user;
		if (user != null) {
			getmSp().setKeyValue("user_id", user.getUserId());
		}
	}

	/**
	 * Replaces the stored user with the server's newer copy.
	 */
	public void update(UserBean user) {
		this.user = user;
	}

	/**
	 * 注销：清除登录用户
	 */
	public void unregistUser() {
		user = null;
	}

	public SharedPreferenceUtils getmSp() {
		return SharedPreferenceUtils.getInstance(this);
	}

	public ImageSet getImageSet() {
		return ImageSet.getInstance(this);
	}

	public ImageLoader getIvLoader() {
		return ivLoader;
	}
}
