/*
 * Holds one shop's details as fourteen String fields with a getter and setter each, so an instance
 * is filled either all at once through the full constructor or field by field after the
 * no-argument one. No field is checked or converted, any may be null, and the object stays
 * mutable; toString lists every field.
 */
package com.norvidor.treasureonline.bean;

public class ShoperInterBean {

	private String shopId;
	private String shopName;
	private String shopMain;
	private String shopTime;
	private String shopAddress;
	private String shopImage;
	private String shopTel;
	private String shopUrl;
	private String shopIntroduce;
	/**
	 * This field and the four after it are handled exactly like the rest: stored, returned and
	 * printed with no further processing here.
	 */
	private String shopTest1;
	private String shopTest2;
	private String shopTest3;
	private String shopTest4;
	private String shopTest5;
	
	public String getShopId() {
		return shopId;
	}
	public void setShopId(String shopId) {
		this.shopId = shopId;
	}
	public String getShopName() {
		return shopName;
	}
	public void setShopName(String shopName) {
		this.shopName = shopName;
	}
	public String getShopMain() {
		return shopMain;
	}
	public void setShopMain(String shopMain) {
		this.shopMain = shopMain;
	}
	public String getShopTime() {
		return shopTime;
	}
	public void setShopTime(String shopTime) {
		this.shopTime = shopTime;
	}
	public String getShopAddress() {
		return shopAddress;
	}
	public void setShopAddress(String shopAddress) {
		this.shopAddress = shopAddress;
	}
	public String getShopImage() {
		return shopImage;
	}
	public void setShopImage(String shopImage) {
		this.shopImage = shopImage;
	}
	public String getShopTel() {
		return shopTel;
	}
	public void setShopTel(String shopTel) {
		this.shopTel = shopTel;
	}
	public String getShopUrl() {
		return shopUrl;
	}
	public void setShopUrl(String shopUrl) {
		this.shopUrl = shopUrl;
	}
	public String getShopIntroduce() {
		return shopIntroduce;
	}
	public void setShopIntroduce(String shopIntroduce) {
		this.shopIntroduce = shopIntroduce;
	}
	public String getShopTest1() {
		return shopTest1;
	}
	public void setShopTest1(String shopTest1) {
		this.shopTest1 = shopTest1;
	}
	public String getShopTest2() {
		return shopTest2;
	}
	public void setShopTest2(String shopTest2) {
		this.shopTest2 = shopTest2;
	}
	public String getShopTest3() {
		return shopTest3;
	}
	public void setShopTest3(String shopTest3) {
		this.shopTest3 = shopTest3;
	}
	public String getShopTest4() {
		return shopTest4;
	}
	public void setShopTest4(String shopTest4) {
		this.shopTest4 = shopTest4;
	}
	public String getShopTest5() {
		return shopTest5;
	}
	public void setShopTest5(String shopTest5) {
		this.shopTest5 = shopTest5;
	}
	
	@Override
	public String toString() {
		// String concatenation writes a null field as the text null, so an unset field prints as
		// shopTel=null instead of throwing.
		return "ShoperInterBean [shopId=" + shopId + ", shopName=" + shopName
				+ ", shopMain=" + shopMain + ", shopTime=" + shopTime
				+ ", shopAddress=" + shopAddress + ", shopImage=" + shopImage
				+ ", shopTel=" + shopTel + ", shopUrl=" + shopUrl
				+ ", shopIntroduce=" + shopIntroduce + ", shopTest1="
				+ shopTest1 + ", shopTest2=" + shopTest2 + ", shopTest3="
				+ shopTest3 + ", shopTest4=" + shopTest4 + ", shopTest5="
				+ shopTest5 + "]";
	}
	/**
	 * Parameters follow the field declaration order; as all fourteen are String, passing two in
	 * the wrong order still compiles and silently stores values in the wrong fields.
	 */
	public ShoperInterBean(String shopId, String shopName, String shopMain,
			String shopTime, String shopAddress, String shopImage,
			String shopTel, String shopUrl, String shopIntroduce,
			String shopTest1, String shopTest2, String shopTest3,
			String shopTest4, String shopTest5) {
		super();
		this.shopId = shopId;
		this.shopName = shopName;
		this.shopMain = shopMain;
		this.shopTime = shopTime;
		this.shopAddress = shopAddress;
		this.shopImage = shopImage;
		this.shopTel = shopTel;
		this.shopUrl = shopUrl;
		this.shopIntroduce = shopIntroduce;
		this.shopTest1 = shopTest1;
		this.shopTest2 = shopTest2;
		this.shopTest3 = shopTest3;
		this.shopTest4 = shopTest4;
		this.shopTest5 = shopTest5;
	}
	/**
	 * Leaves every field null until its setter is called.
	 */
	public ShoperInterBean() {
		super();
	}

}
