/*
 * Shared constants: the length sent on pull-up refresh, log tags attached to uploaded logs, and
 * goods type codes with their display names.
 */
package com.norvidor.treasureonline.config;

/**
 * @描述: 通用配置常量
 */
public class MyConfig {
	/**首页下上拉动刷新发送数据请求时的length*/
	public static final int PULL_UP_LENGTH = 10  ;

	/*日志*/
	public static String LOG_SHOUYE = "首页"  ;// 上传日志时
	public static String LOG_SHOUYE_XIANG_QIN = "宝贝详情" ;
	public static String LOG_JSON_EXCEPTION = "JOSN" ;
	public static String LOG_UP_IMAGE = "UP_IMAGE_FAILE" ;

	/** 宝贝类型编号 **/
	public  static  String GOODSTYPE_FEICUI = "1" ;
	/**
	 * These codes are non-final Strings, so the name table below matches them only while they keep
	 * the values 1 to 12.
	 */
	public  static  String GOODSTYPE_HETIANYU = "2" ;
	public  static  String GOODSTYPE_HUPO = "3" ;
	public  static  String GOODSTYPE_GUWAN = "4" ;
	public  static  String GOODSTYPE_MUZHU = "5" ;
	public  static  String GOODSTYPE_MANAO = "6" ;
	public  static  String GOODSTYPE_DANGDAISHUHUA = "7" ;
	public  static  String GOODSTYPE_DANGDAIMINGCI = "8" ;
	public  static  String GOODSTYPE_MINGJIAYUDIAO = "9" ;
	public  static  String GOODSTYPE_QIANBI = "10" ;
	public  static  String GOODSTYPE_YOUPIAO = "11" ;
	public  static  String GOODSTYPE_OTHER = "12" ;

	/**
	 * Indexed by the numeric type code: the first slot is a filler, so
	 * GOODSTYPE[Integer.parseInt(GOODSTYPE_HUPO)] is GOODSTYPE[3], "琥珀".
	 */
	public static final String[] GOODSTYPE = {"","翡翠","和田玉","琥珀","古玩","木珠木器","南红玛瑙","当代书画","当代瓷器","名家玉雕","钱币","邮票","其他"};//宝贝类型名称

}
