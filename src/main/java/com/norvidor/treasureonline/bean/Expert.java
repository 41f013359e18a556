/*
 * Holds one appraiser's display data as eight Strings set once in the constructor and read back
 * through getters; there are no setters, so a changed value needs a new Expert.
 */
package com.norvidor.treasureonline.bean;

/**
 * An appraiser as the lists show it. data1 is the telephone, data2 the code, data3 the
 * appraiser id.
 */
public class Expert {
	private String urlImg;
	private String userName;
	private String fee;
	private String userInfo;
	private String userLevel;
	private String data1;
	private String data2;
	private String data3;
	/**
	 * Every argument is a String and binds by position, so swapping two of them at a call site
	 * (data1 and data3, for example) still compiles but mixes up the values.
	 */
	public Expert(String urlImg, String userName, String fee, String userInfo,
			String userLevel, String data1, String data2, String data3) {
		super();
		this.urlImg = urlImg;
		this.userName = userName;
		this.fee = fee;
		this.userInfo = userInfo;
		this.userLevel = userLevel;
		this.data1 = data1;
		this.data2 = data2;
		this.data3 = data3;
	}
	public String getUrlImg() {
		return urlImg;
	}
	public String getUserName() {
		return userName;
	}
	public String getFee() {
		return fee;
	}
	public String getUserInfo() {
		return userInfo;
	}
	public String getUserLevel() {
		return userLevel;
	}
	public String getData1() {
		return data1;
	}
	public String getData2() {
		return data2;
	}
	public String getData3() {
		return data3;
	}
}
