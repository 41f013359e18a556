/*
 * Holds one list entry of twelve text fields plus a list of HomeComImage objects, filled by a
 * twelve-argument constructor and read or changed through paired accessors. goods_type is the only
 * field the constructor does not set, so it stays null until setGoods_type runs. With no
 * no-argument constructor declared, every instance starts from that full constructor. toString
 * omits goods_assess_result and goods_type.
 */
package com.norvidor.treasureonline.bean;

import java.util.ArrayList;

public class HomeCommodity {
	private String goods_id;
	private String user_image;
	private String user_realname;
	private String goods_name;
	private String goods_true_count;
	private String goods_false_count;
	private String goods_assess_price;
	private String goods_price;
	private String goods_detail;
	/**
	 * The spelling goods_pulish_type is shared by the field, its accessors, the constructor
	 * parameter and toString, so it has to stay consistent across all of them.
	 */
	private String goods_pulish_type;
	
	/**
	 * Argument order differs from field layout: goods_pulish_type, goods_assess_result and
	 * images_url come last, while goods_assess_result, goods_type and images_url are declared
	 * further down the class. Since the first eleven arguments are Strings, swapping pulish_type
	 * and assess_result compiles but stores each in the other's field.
	 */
	public HomeCommodity(String goods_id, String user_image,
			String user_realname, String goods_name, String goods_true_count,
			String goods_false_count, String goods_assess_price,
			String goods_price, String goods_detail, String goods_pulish_type,String goods_assess_result,
			ArrayList<HomeComImage> images_url) {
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
		this.goods_pulish_type=goods_pulish_type;
		this.goods_assess_result=goods_assess_result;
		// The image list is stored by reference, so the caller's list and the one getImages_url
		// returns are the same object and later edits to either are visible here.
		this.images_url=images_url;
		
		
	}
	
	public String getGoods_assess_result() {
		return goods_assess_result;
	}

	public void setGoods_assess_result(String goods_assess_result) {
		this.goods_assess_result = goods_assess_result;
	}

	public String getGoods_type() {
		return goods_type;
	}

	public void setGoods_type(String goods_type) {
		this.goods_type = goods_type;
	}
	private String goods_assess_result;
	private String goods_type;
	public String getGoods_pulish_type() {
		return goods_pulish_type;
	}

	public void setGoods_pulish_type(String goods_pulish_type) {
		this.goods_pulish_type = goods_pulish_type;
	}

	private ArrayList<HomeComImage> images_url;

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

	public ArrayList<HomeComImage> getImages_url() {
		return images_url;
	}

	public void setImages_url(ArrayList<HomeComImage> images_url) {
		this.images_url = images_url;
	}

	/**
	 * The image list is printed through ArrayList's own toString, so a null list prints as null
	 * and an empty one as [].
	 */
	@Override
	public String toString() {
		return "HomeCommodity [goods_id=" + goods_id + ", user_image="
				+ user_image + ", user_realname=" + user_realname
				+ ", goods_name=" + goods_name + ", goods_true_count="
				+ goods_true_count + ", goods_false_count="
				+ goods_false_count + ", goods_assess_price="
				+ goods_assess_price + ", goods_price=" + goods_price
				+ ", goods_detail=" + goods_detail + ", goods_pulish_type="
				+ goods_pulish_type + ", images_url=" + images_url + "]";
	}
	
	
	
	
}
