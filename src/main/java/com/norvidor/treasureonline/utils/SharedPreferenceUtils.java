/*
 * Keeps one process-wide SharedPreferences file, named by SHARED_GFILE_NAME and opened privately,
 * for reading and writing strings.
 */
package com.norvidor.treasureonline.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceUtils {
	public static  String SHARED_GFILE_NAME  = "norvidor";
	private static SharedPreferences sp;
	private static SharedPreferences.Editor editor;
	private static SharedPreferenceUtils mSp;

	private SharedPreferenceUtils() {
		
	}

	/**
	 * Only the first Context opens the file; later calls reuse it, so changing SHARED_GFILE_NAME
	 * afterwards has no effect.
	 */
	public static SharedPreferenceUtils getInstance(Context context) {
		if (sp == null) {
			sp = context.getSharedPreferences(SHARED_GFILE_NAME,
					Context.MODE_PRIVATE);
			editor = sp.edit();
			mSp = new SharedPreferenceUtils();
		}
		return mSp;
	}

	public void setKeyValue(String KEY, String value) {
		editor.putString(KEY, value);
		// commit writes synchronously before returning.
		editor.commit();
	}

	public String getBValue(String Key, String defValue) {
		return sp.getString(Key, defValue);
	}

}
