/*
 * Holds one row of a list as flat Strings, including the image field, which here is a single
 * String rather than a list of image objects. One constructor sets all eighteen fields
 * positionally, and setters replace single values afterwards. Two pairs of accessors share a
 * field: getGoods_pulish_type reads the same goods_publish_type as getGoods_publish_type, and
 * setGoods_type writes goodsType just as setGoodsType does.
 */
package com.norvidor.treasureonline.bean;

public class BaoBeiJianDingListBean {
	/**
	 * 宝贝的ID
	 */
	private String goods_id;
	/**
	 * 头像
	 */
	private String user_image;
	/**
	 * 姓名
	 */
	private String user_realname;
	/**
	 * 宝贝名称
	 */
	private String goods_name;
	/**
	 * 真票
	 */
	private String goods_true_count;
	/**
	 * 假票
	 */
	private String goods_false_count;
	/**
	 * 专家估价
	 */
	private String goods_assess_price;
	/**
	 * 送拍价
	 */
	private String goods_price;
	/**
	 * 详细信息
	 */
	private String goods_detail;
	/**
	 * 发布标志
	 */
	private String goods_publish_type;
	/**
	 * 图片
	 */
	private String goods_images;
	/**
	 * 拍卖起拍价
	 */
	private String goods_begin_price;
	/**
	 * 商品类型
	 */
	private String goodsType;
	/**
	 * 商品鉴定结果
	 */
	private String goodsAssessReslut;
	/**
	 * 属性
	 */
	private String data1;
	/**
	 * data2 to data4 are extra Strings with plain accessors; the class gives them no meaning
	 * beyond storage and their place in toString.
	 */
	private String data2;
	private String data3;
	private String data4;
	
	/**
	 * Returns the same field as getGoods_pulish_type, so either name gives an identical result.
	 */
	public String getGoods_publish_type() {
		return goods_publish_type;
	}
	public void setGoods_publish_type(String goods_publish_type) {
		this.goods_publish_type = goods_publish_type;
	}
	public String getGoods_begin_price() {
		return goods_begin_price;
	}
	public void setGoods_begin_price(String goods_begin_price) {
		this.goods_begin_price = goods_begin_price;
	}
	public String getGoods_id() {
		return goods_id;
	}
	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}
	public String getUser_image() {
		return user_image;
	}
	public void setUser_image(String user_image) {
		this.user_image = user_image;
	}
	public String getUser_realname() {
		return user_realname;
	}
	public void setUser_realname(String user_realname) {
		this.user_realname = user_realname;
	}
	public String getGoods_name() {
		return goods_name;
	}
	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}
	public String getGoods_true_count() {
		return goods_true_count;
	}
	public void setGoods_true_count(String goods_true_count) {
		this.goods_true_count = goods_true_count;
	}
	public String getGoods_false_count() {
		return goods_false_count;
	}
	public void setGoods_false_count(String goods_false_count) {
		this.goods_false_count = goods_false_count;
	}
	public String getGoods_assess_price() {
		return goods_assess_price;
	}
	public void setGoods_assess_price(String goods_assess_price) {
		this.goods_assess_price = goods_assess_price;
	}
	public String getGoods_price() {
		return goods_price;
	}
	public void setGoods_price(String goods_price) {
		this.goods_price = goods_price;
	}
	public String getGoods_detail() {
		return goods_detail;
	}
	public void setGoods_detail(String goods_detail) {
		this.goods_detail = goods_detail;
	}
	/**
	 * A second getter for goods_publish_type under a different spelling; both names return one
	 * field, so check callers of both before renaming or removing either.
	 */
	public String getGoods_pulish_type() {
		return goods_publish_type;
	}
	/**
	 * Writes goodsType, the same field as setGoodsType. No goods_type field or getGoods_type
	 * exists here, so the value is read back through getGoodsType.
	 */
	public void setGoods_type(String goods_type) {
		this.goodsType = goods_type;
	}
	/**
	 * Returns the image value as one String; the class never splits it into separate images, so
	 * any such splitting would have to happen outside this class.
	 */
	public String getGoods_images() {
		return goods_images;
	}
	public void setGoods_images(String goods_images) {
		this.goods_images = goods_images;
	}
	public String getGoodsType() {
		return goodsType;
	}
	public void setGoodsType(String goodsType) {
		this.goodsType = goodsType;
	}
	public String getGoodsAssessReslut() {
		return goodsAssessReslut;
	}
	public void setGoodsAssessReslut(String goodsAssessReslut) {
		this.goodsAssessReslut = goodsAssessReslut;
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
	public String getData4() {
		return data4;
	}
	public void setData4(String data4) {
		this.data4 = data4;
	}
	/**
	 * Prints all eighteen fields in declaration order as bracketed name=value pairs, with null
	 * fields shown as null.
	 */
	@Override
	public String toString() {
		return "BaoBeiJianDingListBean [goods_id=" + goods_id
				+ ", user_image=" + user_image + ", user_realname="
				+ user_realname + ", goods_name=" + goods_name
				+ ", goods_true_count=" + goods_true_count
				+ ", goods_false_count=" + goods_false_count
				+ ", goods_assess_price=" + goods_assess_price
				+ ", goods_price=" + goods_price + ", goods_detail="
				+ goods_detail + ", goods_publish_type=" + goods_publish_type
				+ ", goods_images=" + goods_images + ", goods_begin_price="
				+ goods_begin_price + ", goodsType=" + goodsType
				+ ", goodsAssessReslut=" + goodsAssessReslut + ", data1="
				+ data1 + ", data2=" + data2 + ", data3=" + data3 + ", data4="
				+ data4 + "]";
	}
	
	/**
	 * Parameters follow the field declaration order exactly, and all are Strings, so a swapped
	 * pair of arguments compiles and lands in the wrong fields.
	 */
	public BaoBeiJianDingListBean(String goods_id, String user_image,
			String user_realname, String goods_name, String goods_true_count,
			String goods_false_count, String goods_assess_price,
			String goods_price, String goods_detail,
			String goods_publish_type, String goods_images,
			String goods_begin_price, String goodsType,
			String goodsAssessReslut, String data1, String data2, String data3,
			String data4) {
		super();
		this.goods_id = goods_id;
		this.user_image = user_image;
		this.user_realname = user_realname;
		this.goods_name = goods_name;
		this.goods_true_count = goods_true_count;
		this.goods_false_count = goods_false_count;
		this.goods_assess_price = goods_assess_price;
		this.goods_price = goods_price;
		this.goods_detail = goods_detail;
		this.goods_publish_type = goods_publish_type;
		this.goods_images = goods_images;
		this.goods_begin_price = goods_begin_price;
		this.goodsType = goodsType;
		this.goodsAssessReslut = goodsAssessReslut;
		this.data1 = data1;
		this.data2 = data2;
		this.data3 = data3;
		this.data4 = data4;
	}
	
}
