/*
 * Runs the version check on a new thread: it reads a key=value text, keeps versionCode and url,
 * compares the code with the installed one, then shows an update dialog or, for a manual check
 * only, a toast. Every UI step is posted to a Handler on the main looper, since the network read
 * runs off it. A failed request, an unreadable code, or a newer version without an http(s) URL
 * ends the check silently unless manual is true.
 */
package com.norvidor.treasureonline.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.norvidor.treasureonline.config.NetMes;
import com.taldazo.treasureonline.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Checks NetMes.URL_CHECK_UPDATE, a plain text of two lines "versionCode=<int>" and
 * "url=<apk url>", against the app's own versionCode. A newer version is offered in a dialog;
 * otherwise only a manual check says anything.
 */
public class UpdateUtil {

	public static void update(final Context context, final boolean manual) {
		// Bound to the main looper rather than to the calling thread, so posts from the worker
		// reach the UI thread whichever thread called update.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				int newCode = -1;
				String apkUrl = null;
				try {
					HttpURLConnection con = (HttpURLConnection) new URL(NetMes.URL_CHECK_UPDATE).openConnection();
					con.setConnectTimeout(10 * 1000);
					con.setReadTimeout(30 * 1000);
					try {
						// Any status other than 200 is thrown as an IOException so it takes the
						// same path as a network error.
						if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
							throw new IOException("HTTP " + con.getResponseCode());
						}
						BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));
						try {
							String line;
							// Lines without '=' are skipped, keys and values are trimmed, a later
							// duplicate key overwrites an earlier one and other keys are ignored;
							// " versionCode = 12 " yields 12.
							while ((line = reader.readLine()) != null) {
								int eq = line.indexOf('=');
								if (eq < 0) {
									continue;
								}
								String key = line.substring(0, eq).trim();
								String value = line.substring(eq + 1).trim();
								if ("versionCode".equals(key)) {
									try {
										newCode = Integer.parseInt(value);
									} catch (NumberFormatException e) {
										newCode = -1;
									}
								} else if ("url".equals(key)) {
									apkUrl = value;
								}
							}
						} finally {
							reader.close();
						}
					} finally {
						con.disconnect();
					}
				} catch (IOException e) {
					e.printStackTrace();
					if (manual) {
						toast(handler, context, R.string.net_request_fail);
					}
					return;
				}
				// Server 12 against installed 11 is newer; 11 against 11 is not, and a manual
				// check then reports success.
				boolean newer = newCode > currentVersionCode(context);
				// Fails when no usable code arrived, or when an update is due but its URL lacks an
				// http(s) scheme or a host; an equal or older version with a bad URL still passes.
				if (newCode < 0 || (newer && !Tools.IsRightOfUrl(apkUrl))) {
					if (manual) {
						toast(handler, context, R.string.update_info_fail);
					}
					return;
				}
				if (newer) {
					final String url = apkUrl;
					handler.post(new Runnable() {
						@Override
						public void run() {
							showDialog(context, url);
						}
					});
				} else if (manual) {
					toast(handler, context, R.string.update_info_success);
				}
			}
		}.start();
	}

	private static int currentVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	private static void showDialog(final Context context, final String url) {
		// Skips the dialog when the Activity is finishing, since the answer may arrive after the
		// screen has gone.
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return;
		}
		new AlertDialog.Builder(context)
				.setTitle("版本更新")
				.setMessage("发现新版本，是否更新？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					}
				})
				.setNegativeButton("取消", null)
				.create().show();
	}

	private static void toast(Handler handler, final Context context, final int resId) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				ToastUtils.ToastShort(context, context.getString(resId));
			}
		});
	}
}
