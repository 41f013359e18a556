/*
 * Holds one goods record with twelve text fields and one int status, set through setters or partly
 * through a nine-argument constructor. The constructor and toString cover only the image, name,
 * description, counts, average price and the three data fields; goods_id, goods_price, goods_type
 * and order_status are reached only through their own accessors.
 */
package com.norvidor.treasureonline.bean;

public class Goods {
	public String getGoods_type() {
		return goods_type;
	}

	public void setGoods_type(String goods_type) {
		this.goods_type = goods_type;
	}

	private String goods_id;
	private String goods_price;
	private String goods_type;
	/**
	 * Being an int, order_status starts at 0 on both constructor paths unless setOrder_status is
	 * called, while unset String fields start null.
	 */
	private int order_status;
	private String urlImage;
	private String goodsName;
	private String goodsDescribe;
	private String tureCount;
	private String falseCount;
	private String avgSalePrice;
	private String data1;
	private String data2;
	private String data3;
	public String getGoods_id() {
		return goods_id;
	}
	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}
	public String getGoods_price() {
		return goods_price;
	}
	public void setGoods_price(String goods_price) {
		this.goods_price = goods_price;
	}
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
	/**
	 * Leaves every field at its default, so all String getters return null and getOrder_status
	 * returns 0.
	 */
	public Goods() {
		super();
		
	}
	/**
	 * The id, price, type and order status are left out, so two goods that differ only in those
	 * fields print identically.
	 */
	@Override
	public String toString() {
		return "Goods [urlImage=" + urlImage + ", goodsName=" + goodsName
				+ ", goodsDescribe=" + goodsDescribe + ", tureCount="
				+ tureCount + ", falseCount=" + falseCount + ", avgSalePrice="
				+ avgSalePrice + ", data1=" + data1 + ", data2=" + data2
				+ ", data3=" + data3 + "]";
	}
	/**
	 * Does not take goods_id, goods_price, goods_type or order_status; after this call they stay
	 * null, null, null and 0 until their setters run.
	 */
	public Goods(String urlImage, String goodsName, String goodsDescribe,
			String tureCount, String falseCount, String avgSalePrice,
			String data1, String data2, String data3) {
		super();
		this.urlImage = urlImage;
		this.goodsName = goodsName;
		this.goodsDescribe = goodsDescribe;
		this.tureCount = tureCount;
		this.falseCount = falseCount;
		this.avgSalePrice = avgSalePrice;
		this.data1 = data1;
		this.data2 = data2;
		this.data3 = data3;
	}
	public int getOrder_status() {
		return order_status;
	}
	public void setOrder_status(int order_status) {
		this.order_status = order_status;
	}

	

}
