/*
 * Groups int and String constants: twelve goods categories, field-name keys, and several small
 * code sets for listing state, publish type, sort order, user role and order stages. The numeric
 * sets reuse small values, so a value means something only together with the set it was read from;
 * 3, for example, is GOOGS_3, PULISH_TYPE_JIAN_DING_SHI, SORT_TYPE_TIME and several order stages.
 */
package com.norvidor.treasureonline.bean;

public class Type {

	// 商品类别
	public static final int GOOGS_1 = 1;
	/**
	 * Each category value equals its suffix, from GOOGS_1 = 1 up to GOOGS_12 = 12, so the codes
	 * cover 1 to 12 with no gaps.
	 */
	public static final int GOOGS_2 = 2;
	public static final int GOOGS_3 = 3;
	public static final int GOOGS_4 = 4;
	public static final int GOOGS_5 = 5;
	public static final int GOOGS_6 = 6;
	public static final int GOOGS_7 = 7;
	public static final int GOOGS_8 = 8;
	public static final int GOOGS_9 = 9;
	public static final int GOOGS_10 = 10;
	public static final int GOOGS_11 = 11;
	public static final int GOOGS_12 = 12;

	/**
	 * Each key's text is identical to its field name, e.g. goodsId holds "goodsId", so renaming a
	 * field here does not change the key text unless its value is edited too.
	 */
	public static final String goodsId = "goodsId";
	public static final String goodsAssessPrice = "goodsAssessPrice";
	public static final String goodsSaibaoTime = "goodsSaibaoTime";//赛宝台时间
	public static final String goodsSaibaoPrice = "goodsSaibaoPrice";//赛宝台时的价格
	public static final String goodsPublishTime = "goodsPublishTime";//上架时间
	public static final String goodsJianlouCurrentPrice = "goodsJianlouCurrentPrice";//竞价价格
	public static final String goodsJianlouBeginTime = "goodsJianlouBeginTime";//竞价时间
	
	public static final int DAI_JIAN_DING = 1;
	public static final int YI_JIAN_DING = 2;
	
	public static final int PULISH_TYPE_SHAI_BAO_TAI = 1;
	public static final int PULISH_TYPE_JIAN_LOU_TAI = 2;
	public static final int PULISH_TYPE_JIAN_DING_SHI = 3;
	
	public static final int SORT_TYPE_DEFLAUT = 1;
	public static final int SORT_TYPE_JIA_GE = 2;
	public static final int SORT_TYPE_TIME = 3;
	
	/**
	 * USER_SALER (1) pairs with USER_SALER_STR "seller" and USER_BUYER (2) with USER_BUYER_STR
	 * "buyer"; nothing here maps one form to the other, so both must be kept in step by hand.
	 */
	public static final int USER_SALER = 1;
	public static final int USER_BUYER = 2;
	
	public static final String USER_BUYER_STR = "buyer";
	public static final String USER_SALER_STR = "seller";
	
	
	//我的拍卖
	public static final int WDJL_JINA_LOU_PAI_MAI_ZHONG = 1 ;
	public static final int WDJL_JINA_LOU_DAI_ZHI_FU = 2 ;
	public static final int WDJL_JINA_LOU_DAI_FA_HUO = 3 ;
	public static final int WDJL_JINA_LOU_YI_FA_HUO= 4 ;
	public static final int WDJL_JINA_LOU_YI_WAN_CHENG= 5 ;

	/**
	 * This set skips 2 and runs up to 6; its 1, 3, 4 and 5 are the same numbers as in the set
	 * above under other names, so a value read alone does not say which set it belongs to.
	 */
	public static final int WDJL_FA_BU_PAI_MAI_ZHONG = 1;
	public static final int WDJL_FA_BU_YI_ZHI_FU  = 3;
	public static final int WDJL_FA_BU_DAI_SHOU_HUO = 4;
	public static final int WDJL_FA_BU_YI_WAN_CHENG = 5;
	public static final int WDJL_FA_BU_LIU_PAI = 6;
	
	
	//我的晒宝
	public static final int WDSB_FA_BU_ZAI_CHU_SHOU = 1 ;
	public static final int WDSB_FA_BU_YI_ZHI_FU = 3 ;
	public static final int WDSB_FA_BU_DAI_SHOU_HUO = 4 ;
	public static final int WDSB_FA_BU_YI_WAN_CHENG = 5 ;
	
	
	/**
	 * Starts at 3 with no 1 or 2, and reuses 3 to 5 from the WDSB_FA_BU set above.
	 */
	public static final int WDSB_GOU_MAI_DAI_FA_HUO = 3 ;
	public static final int WDSB_GOU_MAI_YI_FA_HUO = 4 ;
	public static final int WDSB_GOU_MAI_YI_WAN_CHENG = 5 ;

}
