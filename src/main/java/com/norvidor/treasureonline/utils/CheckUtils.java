/*
 * Small input helpers: dip2px turns dp into pixels by the display density, and isMobileNO tests a
 * whole string against the mobile-number pattern.
 */
package com.norvidor.treasureonline.utils;

import android.content.Context;

import java.util.regex.Pattern;

public class CheckUtils {

	/** 大陆手机号：11位，1开头，第二位3-9 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	/**
	 * dp to px, rounded.
	 */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to nearest: 3dp at density 1.5 gives 4.5 + 0.5 =
		// 5.
		return (int) (dpValue * scale + 0.5f);
	}

	public static boolean isMobileNO(String mobiles) {
		return mobiles != null && MOBILE.matcher(mobiles).matches();
	}
}
