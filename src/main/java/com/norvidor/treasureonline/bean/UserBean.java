/*
 * Holds the signed-in user's profile as Strings plus a list of IdentifyTypeBean, all set by one
 * seventeen-argument constructor. Only userImage, userPrice and userPoint have setters, so only
 * those three can change on an existing object; changing any other field means building a new
 * UserBean, as AppContext.update does when it swaps in the server's copy.
 */
package com.norvidor.treasureonline.bean;

import java.util.ArrayList;

/**
 * The signed-in user as the server sends it. userTest2 is the 16th constructor argument.
 */
public class UserBean {
	private String userId;
	private String userName;
	private String userImage;
	private String userNickname;
	private String userSex;
	private String userBirthday;
	private String userTel;
	private String userAddress;
	private String userIdentify;
	private String userLevel;
	private String userPrice;
	private String userPoint;
	private String userSignature;
	private String userRegisteTime;
	private String userToken;
	private String userTest2;
	/**
	 * Stored as passed, not copied, and getIdentifyTypeBeans returns this same list, so a change
	 * made through either reference shows in both; it is null if the caller passed null.
	 */
	private ArrayList<IdentifyTypeBean> identifyTypeBeans;
	/**
	 * Arguments bind by position and all but the last are Strings, so a misordered call compiles
	 * but puts values in the wrong fields.
	 */
	public UserBean(String userId, String userName, String userImage,
			String userNickname, String userSex, String userBirthday,
			String userTel, String userAddress, String userIdentify,
			String userLevel, String userPrice, String userPoint,
			String userSignature, String userRegisteTime, String userToken,
			String userTest2, ArrayList<IdentifyTypeBean> identifyTypeBeans) {
		super();
		this.userId = userId;
		this.userName = userName;
		this.userImage = userImage;
		this.userNickname = userNickname;
		this.userSex = userSex;
		this.userBirthday = userBirthday;
		this.userTel = userTel;
		this.userAddress = userAddress;
		this.userIdentify = userIdentify;
		this.userLevel = userLevel;
		this.userPrice = userPrice;
		this.userPoint = userPoint;
		this.userSignature = userSignature;
		this.userRegisteTime = userRegisteTime;
		this.userToken = userToken;
		this.userTest2 = userTest2;
		this.identifyTypeBeans = identifyTypeBeans;
	}
	public String getUserId() {
		return userId;
	}
	public String getUserName() {
		return userName;
	}
	public String getUserImage() {
		return userImage;
	}
	public void setUserImage(String userImage) {
		this.userImage = userImage;
	}
	public String getUserNickname() {
		return userNickname;
	}
	public String getUserSex() {
		return userSex;
	}
	public String getUserBirthday() {
		return userBirthday;
	}
	public String getUserTel() {
		return userTel;
	}
	public String getUserAddress() {
		return userAddress;
	}
	public String getUserIdentify() {
		return userIdentify;
	}
	public String getUserLevel() {
		return userLevel;
	}
	public String getUserPrice() {
		return userPrice;
	}
	/**
	 * Price and point are Strings; these setters store the text as given without checking that it
	 * is a number.
	 */
	public void setUserPrice(String userPrice) {
		this.userPrice = userPrice;
	}
	public String getUserPoint() {
		return userPoint;
	}
	public void setUserPoint(String userPoint) {
		this.userPoint = userPoint;
	}
	public String getUserSignature() {
		return userSignature;
	}
	public String getUserToken() {
		return userToken;
	}
	public ArrayList<IdentifyTypeBean> getIdentifyTypeBeans() {
		return identifyTypeBeans;
	}
}
