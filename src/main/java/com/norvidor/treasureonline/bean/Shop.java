/*
 * Holds one shop's display data in fourteen String fields fixed by the constructor. Because it is
 * Serializable it can be carried in an Intent, and serialVersionUID is pinned at 1 so a serialized
 * copy stays readable after compatible edits to the class.
 */
package com.norvidor.treasureonline.bean;

import java.io.Serializable;

/**
 * A shop as the lists show it; passed to the detail screen as a Serializable extra.
 */
public class Shop implements Serializable {
	private static final long serialVersionUID = 1L;
	private String urlShImage;
	private String goodsName;
	private String shopName;
	private String telephone;
	private String shopInfo;
	private String shopUrl;
	private String shopTime;
	private String shopAddress;
	/**
	 * Every field is written when the object is serialized, including the ones that have no
	 * getter.
	 */
	private String shopId;
	private String data1;
	private String data2;
	private String data3;
	private String data4;
	private String data5;
	/**
	 * Fourteen positional String arguments: a swapped pair at a call site compiles without
	 * complaint, so keep the order exactly as declared.
	 */
	public Shop(String urlShImage, String goodsName, String shopName,
			String telephone, String shopInfo, String shopUrl, String shopTime,
			String shopAddress, String shopId, String data1, String data2,
			String data3, String data4, String data5) {
		super();
		this.urlShImage = urlShImage;
		this.goodsName = goodsName;
		this.shopName = shopName;
		this.telephone = telephone;
		this.shopInfo = shopInfo;
		this.shopUrl = shopUrl;
		this.shopTime = shopTime;
		this.shopAddress = shopAddress;
		this.shopId = shopId;
		this.data1 = data1;
		this.data2 = data2;
		this.data3 = data3;
		this.data4 = data4;
		this.data5 = data5;
	}
	public String getUrlShImage() {
		return urlShImage;
	}
	public String getGoodsName() {
		return goodsName;
	}
	public String getShopName() {
		return shopName;
	}
	public String getTelephone() {
		return telephone;
	}
	public String getShopInfo() {
		return shopInfo;
	}
	public String getShopUrl() {
		return shopUrl;
	}
	public String getShopTime() {
		return shopTime;
	}
	public String getShopAddress() {
		return shopAddress;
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
