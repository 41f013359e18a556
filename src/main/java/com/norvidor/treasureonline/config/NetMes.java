/*
 * Builds every server endpoint from one host and defines the integer codes that tag request
 * results and UI events. HOST is read from the system property netmes.host, falling back to a
 * built-in default, and URL adds the /index.php entry point; every other endpoint string is
 * concatenated from these when the class is first loaded. Because HOST is not final, none of the
 * derived URLs are compile-time constants, and assigning HOST later leaves them unchanged. The
 * integer codes are plain values; their meaning comes only from the comments beside them.
 */
package com.norvidor.treasureonline.config;

/**
 * @描述: 请求网络用意用途用的
 */
public class NetMes {

    /**
     * Set the netmes.host system property before anything touches NetMes, since the value is read
     * once during class initialization.
     */
    public static String HOST = System.getProperty("netmes.host", "http://203.0.113.10");

    /**
     * Example: with HOST h, URL is h + "/index.php" and URL_SHOUYE_AND_MORE becomes h +
     * "/index.php/index/getGoodList".
     */
    public static final String URL = HOST + "/index.php";

    public static final String URL_SHOUYE = URL + "/index";

    /**
     * Path segments differ in letter case across entries, such as goodsInfo here and GoodsInfo for
     * updprice, and each is sent exactly as written.
     */
    public static final String URL_BAO_BEI_XIAN_GQIN = URL + "/goodsInfo/getGoodsDetailById";

    /**
     * Built on HOST, not URL, so this path has no /index.php segment: h + "/update.html".
     */
    public static final String URL_CHECK_UPDATE = HOST + "/update.html";

    /**
     * 撤销宝贝
     */
    public static final String URL_CANCEL_BAO_BEI = URL + "/GoodsInfo/goodsRollBack";

    public static final String URL_UPDATE_PRICE = URL + "/GoodsInfo/updprice";


    public static final String URL_HUAN_YU_E = URL + "/user/exchangePrice";//余额转换成积分
    public static final String URL_HUAN_JI_FEN = URL + "/user/exchangePoints";//积分转换成余额

    public static final String URL_ABOUT_ME = URL + "/banner/aboutus";


    /**
     * 是否鉴定馆
     */
    public static final String URL_IS_IDENTIFY = URL + "/Identify/IsIdentify";

    /**
     * 找回密码
     */
    public static final String URL_FIND_PASSWORD = URL + "/user/findPwd";

    /**
     * 上拉时请求数据
     */
    public static final String URL_SHOUYE_AND_MORE = URL_SHOUYE + "/getGoodList";

    /**
     * 按名称搜索建接口
     */
    public static final String URL_SOU_SUO_JSD = URL + "/Identify/searchIdentifybyname";

    /***
     * 按名称搜索商户接口
     */
    public static final String URL_SOU_SUO_SHOP = URL + "/shop/getShopByshopname";

    /**
     * 晒宝台与鉴楼台列表
     */
    public static final String URL_SHAI_BAO_JIAN_LOU_LIST = URL + "/goodsInfo/getGoodsListByType";

    /***
     * 上传宝贝图片
     */
    public static final String URL_UP_IMAGE = URL + "/goodsInfo/addGoodsImage";
    /***
     * 提交宝贝
     */
    public static final String URL_UP_ADDGOODS = URL + "/goodsInfo/addGoods";
    /***
     * 在线鉴定记录（晒宝,鉴定）
     */
    public static final String URL_WO_BAO_BEI = URL + "/user/getGoodsByUserId";
    /**
     * 发次消息和验证码
     */
    public static final String URL_SENDMESSAGE = URL + "/user/sendMessage";
    /**
     * 登录的接口
     */
    public static final String URL_LOGIN = URL + "/user/login";
    /**
     * 更新用户信息
     */
    public static final String URL_UPDATAUSER = URL + "/user/update";
    /**
     * 添加投诉
     */
    public static final String URL_ADDTOUSU = URL + "/user/addTousu";
    /**
     * 我的晒宝台与鉴楼列表数据
     */
    public static final String URL_WO_DE_SHAI_BAO_AND_JIAN_LOU_LIST = URL + "/user/getGoodsListByUserAndOrderStatus";
    /**
     * 在线鉴宝，鉴定师请求数据
     */
    public static final String URL_ZAI_XIAN_JIAN_BAO_JIAN_DING_SHI_LIST = URL + "/goodsInfo/getGoodsListByType";

    /**
     * token登陆
     */
    public static final String URL_LOGINTYTOKEN = URL + "/user/getUserByToken";
    /**
     * 提现
     */
    public static final String URL_WITHDRAW = URL + "/user/withdraw";

    /***
     * 搜索玉石接口
     */
    public static final String URL_SEARCHGOODS = URL + "/goodsInfo/searchGoods";
    /***
     * 升级
     */
    public static final String URL_UPGRADE = URL + "/user/upgrade";
    /***
     * 找鉴定馆
     */
    public static final String URL_SEARCHIDENTIFY = URL + "/identify/searchIdentify";
    /***
     * 申请成为鉴定馆
     */
    public static final String URL_SHENG_QING_CHENF_WEI_JDS = URL + "/identify/apply";
    /***
     * 上传用户头像
     */
    public static final String URL_SHANG_CHUAN_YONG_HU_TU_XIANG = URL + "/user/updateUserImage";

    /***
     * 发布 晒宝台和鉴定品（展后交易和展前交易）
     */
    public static final String URL_FA_BU_SBT_AND_JLT = URL + "/goodsInfo/addOrder";
    /***
     * 购买晒宝台
     */
    public static final String URL_GOU_MAI_SHAI_BAO_TAI = URL + "/user/buyShaiBaoGoods";
    /***
     * 充值
     */
    public static final String URL_CHONG_ZHI = URL + "/user/recharge";

    /**
     * 提交保证金
     */
    public static final String URL_TI_JIAO_BAO_ZHENG_JIN = URL + "/auction/addMinPrice";
    /**
     * 我要出价拍卖商鉴楼
     */
    public static final String URL_WO_YAO_CHU_JIA = URL + "/auction/add";
    /**
     * 我的鉴楼，商鉴楼代发货
     */
    public static final String URL_WDJL_ORDER_SEND = URL + "/order/send";
    /**
     * 我的鉴楼，自鉴楼待收货
     */
    public static final String URL_WDJL_ORDER_RECEIVE = URL + "/order/receive";
    /**
     * 我的鉴楼，自鉴楼待付款
     */
    public static final String URL_WDJL_DAI_ZHI_FU = URL + "/user/buyJianLouGoods";
    /***
     * 鉴定宝贝状态
     */
    public static final String URL_JIAN_DING_BAO_BEI = URL + "/identify/identifyGoods";
    /***
     * 鉴定馆收藏店铺列表
     */
    public static final String URL_SHOP_STORE_LIST = URL + "/shop/getShopByGoodsType";
    /***
     * 在线鉴定，鉴定大师鉴定后的变换
     */
    public static final String URL_ZAI_XIAN_JIAN_DING = URL + "/identify/identifyGoods";
    /***
     * 我的鉴定收藏接口地址
     */
    public static final String URL_ZAI_XIAN_JIAN_DING_AI_TE_MYSELF = URL + "/identify/identifyMyGoods";
    /**
     * 我的发布，已完成退款
     */
    public static final String URL_WO_DE_FA_BU_YI_WAN_CHENG_TUI_KUAN = URL + "/order/refund";
    /**
     * 我的鉴楼，已完成再次拍卖
     */
    public static final String URL_WO_DE_JIAN_LOU_ZAI_CI_PAI_MAI = URL + "/order/rePublish";


    /**
     * 支付宝回调(充值)
     */
    public static final String ALIPAY_COLLBACK = URL + "/Alipay/userRecharge";

//*----------------------------------------连接返回码---------------------------------------------*

    public static final int SUCCESS = 1;
    /**
     * SUCCESS and FAIL are result flags; FAIL is 2 while the message codes below start at 3, so
     * the two sets do not overlap.
     */
    public static final int FAIL = 2;
    /**
     * Set far above the small codes, so it cannot be confused with any of the values 1 to 32
     * defined here.
     */
    public static final int ERROR = 2000;//首页加载错误

    public static final int NET_DAILOG_FAIL = 7; //网络提示dialog或mesage被点击后


    /**
     * Codes 3 through 32 label which request or event a result belongs to; 6 is defined further
     * down as BAO_BEI_XIANG_QING and 30 as BAI_DU_LOCATION, so check the whole list before picking
     * a new number.
     */
    public static final int SHOU_YE = 3; //首页数据加载
    public static final int REFRESH = 4; //刷新和加载
    public static final int REFRESH_FAIL = 5; //刷新或加载失败

    /**
     * UP_IMAGE marks the upload as sent but unanswered; UP_IMAGE_RESPONSE (9) follows on a server
     * reply and UP_IMAGE_FAIL (11) on failure, per their comments.
     */
    public static final int UP_IMAGE = 8;//上传图片，还未得到服务器响应前

    public static final int UP_IMAGE_RESPONSE = 9; //上传图片，得到服务器响应

    public static final int LIST_SHAI_BAO_AND_JIAN_LOU = 10;//点击左侧的首页的晒宝台或鉴宝台时的点击事件

    public static final int UP_IMAGE_FAIL = 11;//上传图片失败

    public static final int UP_BAO_BEI_COMMIT = 12;//宝贝上传的提交

    public static final int WO_DE_BAO_BEI_LIST = 13;//在线鉴宝列表

    public static final int LIST_WO_DE_SHAI_BAO_AND_JIAN_LOU = 14;//我的晒宝台与自己鉴楼列表


    /**
     * Its endpoint URL_ZAI_XIAN_JIAN_BAO_JIAN_DING_SHI_LIST resolves to the same path as
     * URL_SHAI_BAO_JIAN_LOU_LIST, so the URL alone does not tell these two lists apart.
     */
    public static final int LIST_ZAI_XIAN_JIAN_BAO_JIAN_DING_SHI = 15;//在线鉴宝，鉴定大师数据列表


    public static final int LIST_WO_DE_SHENG_QING_CHENF_WEI_JDS = 16;//我的申请鉴定馆成功列表

    public static final int WO_DE_SHENG_QING_CHENF_WEI_JDS = 16;//我的申请，鉴定师

    public static final int SHANG_CHUAN_YONG_HU_TU_XIANG = 17;//上传用户头像

    public static final int FA_BU_ABT = 18;//发布晒宝台

    public static final int FA_BU_JLT = 19;//发布鉴楼台

    public static final int GOU_MAI_SHAI_BAO_TAI = 20;//购买晒宝台

    public static final int CHONG_ZHI = 21;//充值

    public static final int TI_JIAO_BAO_ZHENG_JIN = 22;//提交保证金

    public static final int WO_YAO_CHU_JIA = 23;//我要出价

    public static final int WDJL_WDJL_ORDER_SEND = 24;//我的鉴楼，商鉴楼代发货

    public static final int WDJL_WDJL_ORDER_RECEIVE = 25;//我的鉴楼，自鉴楼待收货

    public static final int WDJL_DAI_ZHI_FU = 26;//我的鉴楼，自鉴楼待付款

    public static final int JIAN_DING_BAO_BEI = 26;//鉴定宝贝类型

    public static final int LIST_SHOP_STORE = 27;//鉴定馆收藏店铺

    /**
     * URL_JIAN_DING_BAO_BEI and URL_ZAI_XIAN_JIAN_DING likewise resolve to one path, h +
     * "/index.php/identify/identifyGoods".
     */
    public static final int ZAI_XIAN_JIAN_BAO_TURE_OR_FALSE = 28;//在线鉴定，鉴定宝贝真伪

    public static final int ZAI_XIAN_JIAN_DING_AI_TE_MYSELF = 29;//我的鉴定收藏列表


    /**
     * Placed out of numeric order; 6 fills the gap between REFRESH_FAIL (5) and NET_DAILOG_FAIL
     * (7).
     */
    public static final int BAO_BEI_XIANG_QING = 6;//首页，发布，宝贝具体信息

    public static final int BAI_DU_LOCATION = 30;//定位位置信息

    public static final int WO_DE_FA_BU_YI_WAN_CHENG_TUI_KUAN = 31;//我的发布，已完成退款

    public static final int WO_DE_JIAN_LOU_ZAI_CI_PAI_MAI = 32;//我的鉴楼，再次拍卖


    public static final String PORT = "";


    /**
     * 刷新时间
     */
    public static final int REFRESH_TIME = 300;


}
