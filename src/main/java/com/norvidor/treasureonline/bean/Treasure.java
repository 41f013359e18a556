/*
 * Holds one listing's display data: the user's image and name, price strings, two vote counts,
 * three image URLs, data1 to data3, a goods type and a list of HomeComImage items. Every scalar is
 * a String, so counts and prices are kept as text and any number parsing falls to the code that
 * reads them. The two full constructors set the twelve scalars, the longer one also the list;
 * goods_type is set only through its setter, and the no-argument constructor leaves everything
 * null for filling by setters.
 */
package com.norvidor.treasureonline.bean;

import java.util.ArrayList;

public class Treasure {

	
	private String urlUserImge; // 用户头像
	private String userName; // 用户名字
	private String salePrice; // 售价
	/**
	 * Held as text; this class does no numeric check, so code that compares or adds the counts
	 * must parse them first.
	 */
	private String tureCount;// 点赞人数
	private String falseCount;// 点踩人数
	private String avgSalePrice; // 小区参考价
	private String urlImg1;// 图1
	private String urlImg2; // 图2
	private String urlImg3;// 图3
	private String data1; // 时间
	private String data2; // 评论数
	private String data3; // 浏览次数
	private String goods_type;// 宝贝类型
	/**
	 * Stored and returned as the same reference with no copy, so changes made to the list after
	 * setArrayList or getArrayList show up in this object.
	 */
	private ArrayList<HomeComImage> arrayList;
	
	
	
	public ArrayList<HomeComImage> getArrayList() {
		return arrayList;
	}

	public void setArrayList(ArrayList<HomeComImage> arrayList) {
		this.arrayList = arrayList;
	}

	public String getUrlUserImge() {
		return urlUserImge;
	}

	public void setUrlUserImge(String urlUserImge) {
		this.urlUserImge = urlUserImge;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getSalePrice() {
		return salePrice;
	}

	public void setSalePrice(String salePrice) {
		this.salePrice = salePrice;
	}

	public String getTureCount() {
		return tureCount;
	}

	public void setTureCount(String tureCount) {
		this.tureCount = tureCount;
	}

	public String getFalseCount() {
		return falseCount;
	}

	public void setFalseCount(String falseCount) {
		this.falseCount = falseCount;
	}

	public String getAvgSalePrice() {
		return avgSalePrice;
	}

	public void setAvgSalePrice(String avgSalePrice) {
		this.avgSalePrice = avgSalePrice;
	}

	public String getUrlImg1() {
		return urlImg1;
	}

	public void setUrlImg1(String urlImg1) {
		this.urlImg1 = urlImg1;
	}

	public String getUrlImg2() {
		return urlImg2;
	}

	public void setUrlImg2(String urlImg2) {
		this.urlImg2 = urlImg2;
	}

	public String getUrlImg3() {
		return urlImg3;
	}

	public void setUrlImg3(String urlImg3) {
		this.urlImg3 = urlImg3;
	}

	public String getData1() {
		return data1;
	}

	public void setData1(String data1) {
		this.data1 = data1;
	}

	public String getData2() {
		return data2;
	}

	public void setData2(String data2) {
		this.data2 = data2;
	}

	public String getData3() {
		return data3;
	}

	public void setData3(String data3) {
		this.data3 = data3;
	}

	@Override
	public String toString() {
		// Prints every field except goods_type; the list is printed through ArrayList.toString,
		// which calls toString on each element and prints null if the list was never set.
		return "Treasure [urlUserImge=" + urlUserImge + ", userName="
				+ userName + ", salePrice=" + salePrice + ", tureCount="
				+ tureCount + ", falseCount=" + falseCount + ", avgSalePrice="
				+ avgSalePrice + ", urlImg1=" + urlImg1 + ", urlImg2="
				+ urlImg2 + ", urlImg3=" + urlImg3 + ", data1=" + data1
				+ ", data2=" + data2 + ", data3=" + data3 + ", arrayList="
				+ arrayList + "]";
	}

	/**
	 * Leaves arrayList and goods_type null, so getArrayList returns null for objects built this
	 * way until setArrayList is called.
	 */
	public Treasure(String urlUserImge, String userName, String salePrice,
			String tureCount, String falseCount, String avgSalePrice,
			String urlImg1, String urlImg2, String urlImg3, String data1,
			String data2, String data3) {
		super();
		this.urlUserImge = urlUserImge;
		this.userName = userName;
		this.salePrice = salePrice;
		this.tureCount = tureCount;
		this.falseCount = falseCount;
		this.avgSalePrice = avgSalePrice;
		this.urlImg1 = urlImg1;
		this.urlImg2 = urlImg2;
		this.urlImg3 = urlImg3;
		this.data1 = data1;
		this.data2 = data2;
		this.data3 = data3;
	}

	public String getGoods_type() {
		return goods_type;
	}

	public void setGoods_type(String goods_type) {
		this.goods_type = goods_type;
	}

	/**
	 * Same assignments as the twelve-argument form plus the list; without an explicit super() Java
	 * still calls Object's constructor, so the two behave alike, and goods_type again stays null.
	 */
	public Treasure(String urlUserImge, String userName, String salePrice,
			String tureCount, String falseCount, String avgSalePrice,
			String urlImg1, String urlImg2, String urlImg3, String data1,
			String data2, String data3, ArrayList<HomeComImage> arrayList) {
		
		this.urlUserImge = urlUserImge;
		this.userName = userName;
		this.salePrice = salePrice;
		this.tureCount = tureCount;
		this.falseCount = falseCount;
		this.avgSalePrice = avgSalePrice;
		this.urlImg1 = urlImg1;
		this.urlImg2 = urlImg2;
		this.urlImg3 = urlImg3;
		this.data1 = data1;
		this.data2 = data2;
		this.data3 = data3;
		this.arrayList = arrayList;
	}

	public Treasure() {
		super();
	}

}
