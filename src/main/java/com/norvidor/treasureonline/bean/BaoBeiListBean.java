/*
 * Holds one entry of a list of items: ids, names, vote counts, prices, detail text, publish flag,
 * image list, begin price, type and a numeric list status. The constructor sets twelve of the
 * fourteen fields. goods_type stays null and order_status stays 0 until their setters are called.
 * All accessors pass values straight through, and the image list is shared by reference with
 * whoever supplied it or reads it.
 */
package com.norvidor.treasureonline.bean;

import java.util.ArrayList;

/**
 * 宝贝上下拉列表
 */

public class BaoBeiListBean {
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
	 * 发布信息
	 */
	private String goods_publish_type;
	
	/**
	 * 图片
	 */
	private ArrayList<HomeComImage> goods_images;
	
	/**
	 * 拍卖起拍价
	 */
	private String goods_begin_price;
	
	/**
	 * 商品拍卖分类类型
	 */
	private String goods_type;
	/**
	 * 商品列表状态
	 */
	private int order_status;
	
	/**
	 * goods_type has no constructor parameter, so this returns null until setGoods_type has run.
	 */
	public String getGoods_type() {
		return goods_type;
	}
	public void setGoods_type(String goods_type) {
		this.goods_type = goods_type;
	}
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
	 * Returns the stored list object itself, so edits through the result change this bean.
	 */
	public ArrayList<HomeComImage> getGoods_images() {
		return goods_images;
	}
	public void setGoods_images(ArrayList<HomeComImage> goods_images) {
		this.goods_images = goods_images;
	}
	/**
	 * Lists only the twelve constructor-set fields; goods_type and order_status are not included,
	 * so text produced from this bean never shows them.
	 */
	@Override
	public String toString() {
		return "BaoBeiListBean [goods_id=" + goods_id + ", user_image="
				+ user_image + ", user_realname=" + user_realname
				+ ", goods_name=" + goods_name + ", goods_true_count="
				+ goods_true_count + ", goods_false_count=" + goods_false_count
				+ ", goods_assess_price=" + goods_assess_price
				+ ", goods_price=" + goods_price + ", goods_detail="
				+ goods_detail + ", goods_publish_type=" + goods_publish_type
				+ ", goods_images=" + goods_images + ", goods_begin_price="
				+ goods_begin_price + "]";
	}
	/**
	 * Positional parameters match the first twelve fields in declaration order, with
	 * goods_begin_price last, after the image list. Adjacent String parameters can be swapped
	 * without a compile error.
	 */
	public BaoBeiListBean(String goods_id, String user_image,
			String user_realname, String goods_name, String goods_true_count,
			String goods_false_count, String goods_assess_price,
			String goods_price, String goods_detail,
			String goods_publish_type,
			ArrayList<HomeComImage> goods_images,String goods_begin_price) {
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
		// Stores the caller's list reference rather than a copy.
		this.goods_images = goods_images;
		this.goods_begin_price=goods_begin_price;
	}
	
	/**
	 * 获取商品列表状态
	 * @return 商品列表状态
	 */
	public int getOrder_status() {
		// Returns 0 for any instance whose status was never set, because the int field has no
		// constructor parameter and Java starts it at zero. Callers therefore cannot tell an
		// explicit 0 from an unset status.
		return order_status;
	}
	/**
	 * 设置商品列表状态
	 * @param order_status 商品列表状态
	 */
	public void setOrder_status(int order_status) {
		// Accepts any int; no range or allowed set of status values is checked here.
		this.order_status = order_status;
	}
	
}
