/*
 * Action strings for broadcasts between screens; a sender and its receiver must use the same
 * constant, because matching is done on the exact string.
 */
package com.norvidor.treasureonline.config;

public class BroadcastAction {

    /*点击responsi的接口返回时的广播跳转到首页面更新adpter*/
	public static final String SHOU_YE = "showye" ;
	public static final String JIANLOUTAI_ADAPTER = "jianloutailist" ;
	public static final String WO_JIANLOUTAI_ADAPTER = "wojianloutailist" ;
	public static final String ACTION_LOGIN = "login" ;
	public static final String FORCED_LOGOUT = "forcedlogout" ;// 强制退出登录
	public static final String CHANGE_ACTIONBAR_NEWSBUTTON = "changenewsbutton" ;//显示红色点点
	public static final String UPDATA_WOSHAIBAOLIST = "updatawoshaibaolist"; //刷新


}
