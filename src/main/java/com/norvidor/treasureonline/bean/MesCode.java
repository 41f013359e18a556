/*
 * Collects the client's shared constants as static finals: server addresses built from a host, a
 * port and a servlet path, endpoint path suffixes, request codes as strings, result and message
 * codes as ints, message strings that pair by name with those ints, and local storage paths. The
 * path fields call Environment.getExternalStorageDirectory() once, when MesCode is first
 * initialised, and keep the storage root seen at that moment. The String and int fields built only
 * from literals are compile-time constants, which Java copies into every class that reads them, so
 * changing one needs those classes rebuilt too.
 */
package com.norvidor.treasureonline.bean;

import android.os.Environment;

import java.io.File;

public class MesCode {

	public static final String IP = "http://10.177.6.181:";
	/**
	 * Changing this does not affect URL or URL_IMG, which are both built from PORT.
	 */
	public static final String NET_PORT = "80";
	public static final String PORT = "8080"; 
	public static final String API_SCHEME = "/WtuMomo/servlet";
	/**
	 * IP already ends with a colon, so PORT follows it directly, giving the host, then
	 * :8080/WtuMomo/servlet; appending an endpoint suffix such as API_LOGIN_CHECK gives
	 * :8080/WtuMomo/servlet/LoginCheck after the host.
	 */
	public static final String URL = IP + PORT + API_SCHEME;//请求数据
	/**
	 * Stops at the port, without API_SCHEME; API_DOWNLOAD_IMAGE and API_DOWNLOAD_YUYIN already
	 * begin with /WtuMomo/, so URL_IMG + API_DOWNLOAD_IMAGE gives :8080/WtuMomo/imgs/ after the
	 * host.
	 */
	public static final String URL_IMG = IP + PORT;//请求数据
	
	public static final String API_LOGIN_REGISTER = "/Register"; // 注册账户
	public static final String API_MOOD = "/MoodReceiver"; // 说说
    public static final String API_ADD_FRIEND = "/BaiduTuisong"; // 添加好友
    /**
     * API_ADD_FRIEND, API_ADD_FRIEND_NEW and API_UPDATE_BAIDUTUISONG all hold "/BaiduTuisong", so
     * comparing paths cannot tell these three apart.
     */
    public static final String API_ADD_FRIEND_NEW = "/BaiduTuisong"; // 添加好友
    
	//上传下载接口
    public static final String API_UP_IMAGE = "/UpImage";  
    public static final String API_UP_IMAGE_ONE = "/UpImageOne"; 
    public static final String API_UP_IMAGE_INFO = "/UpdateImageInfo"; 
    public static final String API_DOWNLOAD_IMAGE = "/WtuMomo/imgs/"; 
    public static final String API_DOWNLOAD_YUYIN  = "/WtuMomo/voice/"; 
    public static final String API_UP_YUYIN = "/UpVoice"; 
    public static final String API_UPDATE_USER_INFO = "/UpdateUserInfo"; 
    public static final String API_UPDATE_BAIDUTUISONG = "/BaiduTuisong"; 
    
    
    //登录注册接口
    public static final String API_LOGIN_CHECK = "/LoginCheck";  //登录
    
    
	
	/**
	 * Several string codes have int twins with the same digits further down, e.g. DOWN_IMAGE "104"
	 * and MES_DOWN_IMAGE 104, or UPDATE_USER_INFO "501" and MES_USER_INFO 501, so Integer.parseInt
	 * on the string gives the matching int.
	 */
	public static final String REGISTER = "101"; //注册请求
	public static final String LOGIN_CHECK = "102";//密码验证
	public static final String UPLOAD_IMAGE = "103";//图片上传
	public static final String DOWN_IMAGE = "104";//图片下载
	public static final String REQUEST_ALL_USR_INFO = "105";//请求所有人用户信息
	public static final String REQUEST_MYSELF_INFO = "106";//请求自己用户信息
	public static final String REGISTER_ACCOUNT_REQUEST = "107";
	
//	带有个人信息的各个账户的百度推送信息
	public static final String UPDATE_TUISONG_BIND_INFO = "201";
	public static final String UPDATE_TUISONG_USER_INFO = "202";
	public static final String UPDATE_TUISONG_ALL_INFO = "203";
	public static final String GET_TUISONG_ALL_INFO = "204";
	public static final String GET_TUISONG_ALL_INFO_NEW = "205";
	
	//账户信息传回解析
	public static final String REGISTER_FAILED_USRE_NAME_IS_REGISTERED_STRING = ""; 
	/**
	 * Each _STRING field here pairs by name with an int code further down, e.g. this one with
	 * LOGIN_FAILED_PASSWORD_ERROE (1022).
	 */
	public static final String LOGIN_FAILED_PASSWORD_ERROE_STRING ="\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd";
	public static final String REQUEST_INFO_FAILED_NO_USER_NAMEE_STRING ="";
	
	public static final String SUCCESS_STRING ="";

	public static final String FAILED_RESQUEST_CODE_ERROR_STRING ="\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd";
	public static final String FAILED_OTHER_ERROR_STRING ="\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd";
	public static final String FAILED_NET_CONNECT_OVER_STRING ="";
	public static final String FAILED_NO_IMAGE_RESOUCE_STRING ="";
	public static final String FAILED_SERVICE_EXCEPTION_STRING ="";
	
	public static final String LOGIN_FAILED_NO_USRE_NAME_STRING ="";
	
	
	//	文件操作错误
	public static final String UPLOAD_IMAGE_FILE_ERROE_STRING ="";
	public static final String UPLOAD_IMAGE_NULL_ERROR_STRING ="";
	public static final String UPLOAD_IMAGE_CODE_ERROR_STRING ="";
	
	//服务器返回值
	public static final String LOGIN_STAUTS_YES = "yes";
	public static final String LOGIN_STAUTS_NO = "";
	
	/**
	 * 图片信息上传操作
	 */
	public static final String UPDATE_IMAGE_INFO = "401";
	
	// 服务器图片上传文件夹路径
	public static final String IMAGE_DIRECTORY = "";
	public static final String VOICE_DIRECTORY = "/wtu/voice/";
	// SD卡路径
	public static final String CREATE_GAME_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + ""
			+ File.separator + "img" + File.separator + "temp"
			+ File.separator;
	
	
	/**
	 * Holds a bare file name; CREATE_GAME_PATH ends with a separator, so CREATE_GAME_PATH +
	 * CREATE_GAME_PATH_TEMP_IMG ends in img/temp/IMG_TEMP_1.png.
	 */
	public static final String CREATE_GAME_PATH_TEMP_IMG = "IMG_TEMP_1.png";
	
	
	/**
	 * The DIR_ paths below each append folder names and a trailing separator to this base, e.g.
	 * DIR_YUYIN ends in voice/ and DIR_MOOD_IMGAGE in mood/img/, so a file name can be appended
	 * directly.
	 */
	public static final String DIR_BASE_JIEMI = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator+""+File.separator;
	public static final String DIR_YUYIN =  DIR_BASE_JIEMI+"voice" + File.separator;
	public static final String DIR_IMGAGE =  DIR_BASE_JIEMI+"img" + File.separator;
	
	public static final String DIR_MOOD_IMGAGE =  DIR_BASE_JIEMI+"mood"+File.separator+"img" + File.separator;
	
	/**
	 * Points to a single png file under a Note folder, not to a directory.
	 */
	public static final String PATH = Environment.getExternalStorageDirectory().getAbsolutePath()+ File.separator + "/Note/com.wtu.momo.ui.game.png";
	/**
	 * Same text as API_DOWNLOAD_IMAGE.
	 */
	public static final String DIR_IMG = "/WtuMomo/imgs/";
	//运行状态初始化success状态码1000
	
	public static final int SUCCESS = 1000;
	public static final int UPDATE_TUISONG = 200;
	
	
	// 注册成功注册失败用户名库内已存在1011
	public static final int REGISTER_FAILED_USRE_NAME_IS_REGISTERED = 1011;	
	
	// 登录成功登录密码错误1022
	public static final int LOGIN_FAILED_PASSWORD_ERROE = 1022;
	public static final int LOGIN_FAILED_NO_USRE_NAME = 1021;

	//请求所有人用户信息账号不存在 
	public static final int REQUEST_INFO_FAILED_NO_USER_NAMEE = 1061;
	
	//	出现文件操作错误1301，无图片转码错误1302，无图片转码错误1303
	public static final int UPLOAD_IMAGE_FILE_ERROE = 1301; 
	public static final int UPLOAD_IMAGE_NULL_ERROR = 1302; 
	public static final int UPLOAD_IMAGE_CODE_ERROR = 1303;
	
	// 请求失败错误码
	public static final int FAILED_RESQUEST_CODE_ERROR = 1901 ;
	/**
	 * Values do not follow field order: FAILED_SERVICE_EXCEPTION is 1903 and
	 * FAILED_NO_IMAGE_RESOUCE is 1904, so match these codes by name, not by position.
	 */
	public static final int FAILED_OTHER_ERROR = 1902 ;
	public static final int FAILED_NET_CONNECT_OVER = 1905 ;
	public static final int FAILED_NO_IMAGE_RESOUCE = 1904 ;
	public static final int FAILED_SERVICE_EXCEPTION = 1903 ;
	
	/**
	 * SUCCESS, MES_LOGIN and MES_REGISTER all equal 1000; Java rejects duplicate case labels, so
	 * one switch cannot branch on more than one of them.
	 */
	public static final int MES_LOGIN = 1000 ;
	
	public static final int MES_REGISTER = 1000 ;
	public static final int MES_REGISTER_REQUEST_ACCOUNT = 1001 ;

	public static final int MES_DOWN_IMAGE = 104;
	
	public static final int MES_USER_INFO = 501 ; 
	/**
	 * Field codes are MES_USER_INFO * 1000 plus a field number, e.g. 501 * 1000 + 3 = 501003 for
	 * MES_USER_INFO_SEX, so dividing a field code by 1000 gives back 501.
	 */
	public static final int MES_USER_INFO_CUSTEMER_NAME = 501001 ; //用户名信息   原昵称
	public static final int MES_USER_INFO_USRE_NAME = 501002 ; //用户账号 或者手机号
	public static final int MES_USER_INFO_SEX = 501003 ; //用户性别
	public static final int MES_USER_INFO_AUTOGRAGRPH = 501004 ;//用户签名 
	public static final int MES_USER_INFO_ADDRESS = 501005 ;//用户地址 
	public static final int MES_USER_INFO_PASSWORD = 501006 ; 
	public static final int MES_USER_INFO_FORGET_PASSWORD = 501007 ; 
	
	public static final int MES_USER_INFO_UP_LOAD_IMAGE = 501008 ; 
	
	
	public static final String UPDATE_USER_INFO = "501";//用户注册成功修改信息
	
	
	
	public static final int MES_ADD_FRIEND = 301;
	public static final String ADD_FRIEND = "301";  //加好友
	/**
	 * Unlike ADD_FRIEND, this code has no int twin in this class.
	 */
	public static final String ADD_FRIEND_NEW = "302";  
	
	
	
	/**
	 * Int form of UPDATE_IMAGE_INFO "401".
	 */
	public static final int MES_IMAGE_INFO = 401;
	
//	601	取10条说说
	public static final String MOOD_INFO_GET_TEN = "601";
	
//	602	取全部说说
	public static final String MOOD_INFO_GET_ALL = "602";
//	603	增加一条说说
	public static final String MOOD_INFO_INSERT = "603";
//	604	给当前这条说说增加一个转发记录
	public static final String MOOD_INFO_UPDATE_PUBLISH = "604";
//	605	给当前这条说说增加赞 用或赞去
	public static final String MOOD_INFO_UPDATE_ZAN = "605";
	
	
	/**
	 * Int forms of the MOOD_INFO_ string codes, same digits 601 to 605.
	 */
	public static final int MES_MOOD_INFO_GET_TEN = 601;
	public static final int MES_MOOD_INFO_GET_ALL = 602;
	public static final int MES_MOOD_INFO_INSERT = 603;
	public static final int MES_MOOD_INFO_UPDATE_PUBLISH = 604;
	public static final int MES_MOOD_INFO_UPDATE_ZAN = 605;
	
}
