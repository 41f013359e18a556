/*
 * Shows short or long Toasts, using either a given Context or the application context from
 * AppContext.
 */
package com.norvidor.treasureonline.utils;

import android.content.Context;
import android.widget.Toast;

import com.norvidor.treasureonline.app.AppContext;

public class ToastUtils {	
	public static void  ToastShort(Context context,String content){
		Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
	}
	public static void  ToastLong(Context context,String content){
		Toast.makeText(context, content, Toast.LENGTH_LONG).show();
	}
	/**
	 * Needs AppContext.getInstance() to be non-null when called.
	 */
	public static void  ToastShort(String content){
		Toast.makeText(AppContext.getInstance().getApplicationContext(), content, Toast.LENGTH_SHORT).show();
	}
	public static void  ToastLong(String content){
		Toast.makeText(AppContext.getInstance().getApplicationContext(), content, Toast.LENGTH_LONG).show();
	}
}
