/*
 * Temporary image folder path and page size for loading more items.
 */
package com.norvidor.treasureonline.config;

public class ConfigApp {

	/**图片路径*/
	public static final String TEMP_IMAGE = "/ZXJB/temp";
	/**请求数据每次加载的数据*/
	public static final int COUNT_MORE = 8;


}
