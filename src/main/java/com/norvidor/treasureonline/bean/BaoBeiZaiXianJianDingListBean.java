/*
 * Carries one list entry as fourteen values, thirteen text fields and one list of HomeComImage
 * objects, stored exactly as given and read back through paired getters and setters. The only
 * constructor takes all fourteen values in the same order the fields are declared, so code that
 * builds an entry must supply every value and pass null for unknown ones. Nothing is validated or
 * converted: counts and prices stay strings, so any caller that compares or adds them has to parse
 * them itself and handle null or non-numeric text.
 */
package com.norvidor.treasureonline.bean;

import java.util.ArrayList;

public class BaoBeiZaiXianJianDingListBean {
	private String goods_id;
	private String user_image;
	private String user_realname;
	private String goods_name;
	/**
	 * Both counts are held as text, so they must be parsed before any arithmetic; for example "3"
	 * and "1" have to become integers before they can sum to 4.
	 */
	private String goods_true_count;
	private String goods_false_count;
	private String goods_assess_price;
	private String goods_price;
	private String goods_detail;
	private String goods_publish_type;
	/**
	 * The list reference is kept as given and handed back by getGoods_images, so changes made
	 * through the caller's list or the returned one show up in this object.
	 */
	private ArrayList<HomeComImage> goods_images;
	private String goods_begin_price;
	private String goods_type;
	private String goods_assess_result;
	
	
	public String getGoods_type() {
		return goods_type;
	}

	public void setGoods_type(String goods_type) {
		this.goods_type = goods_type;
	}

	public String getGoods_assess_result() {
		return goods_assess_result;
	}

	public void setGoods_assess_result(String goods_assess_result) {
		this.goods_assess_result = goods_assess_result;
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

	public ArrayList<HomeComImage> getGoods_images() {
		return goods_images;
	}

	public void setGoods_images(ArrayList<HomeComImage> goods_images) {
		this.goods_images = goods_images;
	}

	@Override
	public String toString() {
		return "BaoBeiZaiXianJianDingListBean [goods_id=" + goods_id
				+ ", user_image=" + user_image + ", user_realname="
				+ user_realname + ", goods_name=" + goods_name
				+ ", goods_true_count=" + goods_true_count
				+ ", goods_false_count=" + goods_false_count
				+ ", goods_assess_price=" + goods_assess_price
				+ ", goods_price=" + goods_price + ", goods_detail="
				+ goods_detail + ", goods_publish_type=" + goods_publish_type
				+ ", goods_images=" + goods_images + ", goods_begin_price="
				+ goods_begin_price + ", goods_type=" + goods_type
				+ ", goods_assess_result=" + goods_assess_result + "]";
	}

	/**
	 * No no-argument constructor is declared, so in Java code this all-argument form is the only
	 * way to create an instance; adding a field means extending this signature and every call that
	 * uses it.
	 */
	public BaoBeiZaiXianJianDingListBean(String goods_id, String user_image,
			String user_realname, String goods_name, String goods_true_count,
			String goods_false_count, String goods_assess_price,
			String goods_price, String goods_detail,
			String goods_publish_type, ArrayList<HomeComImage> goods_images,
			String goods_begin_price, String goods_type,
			String goods_assess_result) {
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
		this.goods_type = goods_type;
		this.goods_assess_result = goods_assess_result;
	}

	

	
	
	
}
