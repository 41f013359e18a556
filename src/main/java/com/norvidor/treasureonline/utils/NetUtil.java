/*
 * Reports whether the device has a connected active network, reading ConnectivityManager through
 * AppContext's application instance so callers need no Context.
 */
package com.norvidor.treasureonline.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.norvidor.treasureonline.app.AppContext;

public class NetUtil {

	/**
	 * Whether the active network is connected; the context is the application's.
	 */
	public static boolean isNetConnected() {
		ConnectivityManager cm = (ConnectivityManager) AppContext.getInstance()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network at all gives null, which counts as not connected.
		return info != null && info.isConnected();
	}
}
