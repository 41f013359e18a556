package com.norvidor.treasureonline.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

public class Tools {

	/**
	 * True for an http or https URL with a host; false for null, "" and anything else.
	 */
	public static boolean IsRightOfUrl(String url) {
		if (TextUtils.isEmpty(url)) {
			return false;
		}
		Uri uri = Uri.parse(url.trim());
		String scheme = uri.getScheme();
		return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
				&& !TextUtils.isEmpty(uri.getHost());
	}

	/**
	 * The file path of a file Uri, or of a content Uri through its MediaStore DATA column; null
	 * when there is none.
	 */
	public static String uriParsePath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		String scheme = uri.getScheme();
		if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
			return uri.getPath();
		}
		if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
			String path = null;
			Cursor cursor = context.getContentResolver().query(uri,
					new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			if (cursor != null) {
				try {
					if (cursor.moveToFirst()) {
						int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
						if (index >= 0) {
							path = cursor.getString(index);
						}
					}
				} finally {
					cursor.close();
				}
			}
			return path;
		}
		return null;
	}
}
