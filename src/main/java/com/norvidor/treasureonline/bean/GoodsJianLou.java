/*
 * Holds one goods record with ten text fields and one int order state, built either empty or with
 * an eleven-argument constructor that sets every text field except goods_type. goods_type and
 * order_state are reached only through their getters and setters and are left out of toString.
 * Prices and counts stay strings, with no parsing or checks.
 */
package com.norvidor.treasureonline.bean;

public class GoodsJianLou {
	private String urlImage;
	private String goodsName;
	private String goodsDescribe;
	private String tureCount;
	private String falseCount;
	private String avgSalePrice;
	private String startSalePrice;
	private String currentPrice;
	
	
	/**
	 * As an int, order_state is 0 after either constructor until setOrder_state runs; String
	 * fields left unset read as null instead.
	 */
	private int order_state;
	
	
	
	private String goods_type;
	public int getOrder_state() {
		return order_state;
	}
	public void setOrder_state(int order_state) {
		this.order_state = order_state;
	}
	public String getGoods_type() {
		return goods_type;
	}
	public void setGoods_type(String goods_type) {
		this.goods_type = goods_type;
	}
	
	public String getStartSalePrice() {
		return startSalePrice;
	}
	public void setStartSalePrice(String startSalePrice) {
		this.startSalePrice = startSalePrice;
	}
	public String getCurrentPrice() {
		return currentPrice;
	}
	public void setCurrentPrice(String currentPrice) {
		this.currentPrice = currentPrice;
	}
	/**
	 * These three fields sit below several accessors but belong to the same object; the
	 * constructor fills them last, after currentPrice.
	 */
	private String data1;
	private String data2;
	private String data3;
	public String getGoodsName() {
		return goodsName;
	}
	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}
	public String getUrlImage() {
		return urlImage;
	}
	public void setUrlImage(String urlImage) {
		this.urlImage = urlImage;
	}
	public String getGoodsDescribe() {
		return goodsDescribe;
	}
	public void setGoodsDescribe(String goodsDescribe) {
		this.goodsDescribe = goodsDescribe;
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
	public GoodsJianLou() {
		super();
	}
	/**
	 * Parameter order puts startSalePrice and currentPrice after avgSalePrice and before data1 to
	 * data3; since all eleven are Strings, a misordered argument still compiles, so callers must
	 * match this order exactly.
	 */
	public GoodsJianLou(String urlImage, String goodsName,
			String goodsDescribe, String tureCount, String falseCount,
			String avgSalePrice, String startSalePrice, String currentPrice,
			String data1, String data2, String data3) {
		super();
		this.urlImage = urlImage;
		this.goodsName = goodsName;
		this.goodsDescribe = goodsDescribe;
		this.tureCount = tureCount;
		this.falseCount = falseCount;
		this.avgSalePrice = avgSalePrice;
		this.startSalePrice = startSalePrice;
		this.currentPrice = currentPrice;
		this.data1 = data1;
		this.data2 = data2;
		this.data3 = data3;
	}
	/**
	 * Omits goods_type and order_state, so output from two objects can match even when those two
	 * fields differ.
	 */
	@Override
	public String toString() {
		return "GoodsJianLou [urlImage=" + urlImage + ", goodsName="
				+ goodsName + ", goodsDescribe=" + goodsDescribe
				+ ", tureCount=" + tureCount + ", falseCount=" + falseCount
				+ ", avgSalePrice=" + avgSalePrice + ", startSalePrice="
				+ startSalePrice + ", currentPrice=" + currentPrice
				+ ", data1=" + data1 + ", data2=" + data2 + ", data3=" + data3
				+ "]";
	}
	
	
	
	
	
}
