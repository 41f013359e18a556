/*
 * Shares four static slots, all starting null, that any code can read or replace.
 */
package com.norvidor.treasureonline.bean;

import android.widget.ImageView;

import java.util.ArrayList;

public class Cache {
	 public static Thread td=null;
	 public static ArrayList<HomePicture>ads=null;
	 public static String notify;
	 public static ImageView ivFresh;
}
