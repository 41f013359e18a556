/*
 * Holds one item's full detail record as plain fields: item attributes, seller and buyer contact,
 * logistics, vote counts, prices, auction times, images, a comment list and two user-related
 * values. Most fields are filled together through the single constructor. The three seller fields
 * and the comment list are not constructor parameters, so they stay null until their setters are
 * called. Every accessor reads or writes its field directly, with no checks, copying or parsing.
 * Every value except the two lists is kept as a String, exactly as supplied.
 */
package com.norvidor.treasureonline.bean;

import java.util.ArrayList;
import java.util.List;

public class BaoBeiBean {
	
	/**
	 * The three seller fields are absent from the constructor and from toString, so a fresh
	 * instance holds null here and its logged text never shows them, even after they are set.
	 */
	private String goods_seller_address;
	private String goods_seller_name;
	private String goods_seller_tel;
	/**
	 * Not a constructor parameter, so this is null until setCommenListBean runs, and toString
	 * leaves it out; code that reads it must allow for null.
	 */
	private List<CommenListBean> commenListBean;
	/**
	 * Held as a String like every other scalar value in this class; nothing here trims, parses or
	 * validates it.
	 */
	private String goods_id;
	private String goods_name;
	private String goods_user_name;
	private String goods_user_image;
	private String goods_user_signature;
	private String goods_attr_length;
	private String goods_attr_width;
	private String goods_attr_thickness;
	private String goods_attr_weight;
	private String goods_attr_material;
	private String goods_attr_year;
	private String goods_attr_diameter;
	private String goods_detail;
	/**
	 * The true and false counts are Strings, so code that compares or adds them must parse them
	 * first; a null or non-numeric value passes through this class unchanged.
	 */
	private String goods_true_count;
	private String goods_false_count;
	/**
	 * The assess price, price, add price and begin price are all free-form Strings, and no unit,
	 * format or ordering between them is enforced here.
	 */
	private String goods_assess_price;
	private String goods_price;
	/**
	 * The begin and end times are stored as given; nothing checks their format or that the begin
	 * time comes before the end time.
	 */
	private String goods_begin_time;
	private String goods_end_time;
	private String goods_add_price;
	private String goods_user_count;
	private String goods_paimai_count;
	private String goods_buyer_name;
	private String goods_buyer_tel;
	private String goods_buyer_address;
	private String goods_logistic;
	private String goods_logistic_id;
	private String goods_type;
	private String goods_assess_result;
	private String goods_begin_price;
	private String user_has_buy;
	private String user_max_price;
	/**
	 * The constructor and setter store the caller's list reference, and the getter returns that
	 * same reference, so a change made through any holder of the list shows in this bean too.
	 */
	private ArrayList<HomeComImage> goods_images;
	public String getGoods_seller_address() {
		return goods_seller_address;
	}
	/**
	 * Like every setter here, this replaces the field with no null or format check, so passing
	 * null simply clears the value.
	 */
	public void setGoods_seller_address(String goods_seller_address) {
		this.goods_seller_address = goods_seller_address;
	}
	public String getGoods_seller_name() {
		return goods_seller_name;
	}
	public void setGoods_seller_name(String goods_seller_name) {
		this.goods_seller_name = goods_seller_name;
	}
	public String getGoods_seller_tel() {
		return goods_seller_tel;
	}
	public void setGoods_seller_tel(String goods_seller_tel) {
		this.goods_seller_tel = goods_seller_tel;
	}
	
	/**
	 * The accessors sit here, but goods_begin_price is the last constructor argument, after
	 * user_has_buy and user_max_price; match the parameter list, not the field order, when calling
	 * the constructor.
	 */
	public String getGoods_begin_price() {
		return goods_begin_price;
	}
	public void setGoods_begin_price(String goods_begin_price) {
		this.goods_begin_price = goods_begin_price;
	}
	
	/**
	 * The only constructor takes 33 values in a fixed positional order, 32 of them Strings and
	 * goods_images a list. Because neighbouring parameters share the String type, swapping two
	 * arguments still compiles and silently stores values in the wrong fields. With no other
	 * constructor, every instance starts with all of these values at once.
	 */
	public BaoBeiBean(String goods_id, String goods_name,
			String goods_user_name, String goods_user_image,
			String goods_user_signature, String goods_attr_length,
			String goods_attr_width, String goods_attr_thickness,
			String goods_attr_weight, String goods_attr_material,
			String goods_attr_year, String goods_attr_diameter,
			String goods_detail, String goods_true_count,
			String goods_false_count, String goods_assess_price,
			String goods_price, String goods_begin_time,
			String goods_end_time, String goods_add_price,
			String goods_user_count, String goods_paimai_count,
			String goods_buyer_name, String goods_buyer_tel,
			String goods_buyer_address, String goods_logistic,
			String goods_logistic_id, String goods_type,
			String goods_assess_result,
			ArrayList<HomeComImage> goods_images,String user_has_buy,String user_max_price,String goods_begin_price) {
		super();
		this.goods_id = goods_id;
		this.goods_name = goods_name;
		this.goods_user_name = goods_user_name;
		this.goods_user_image = goods_user_image;
		this.goods_user_signature = goods_user_signature;
		this.goods_attr_length = goods_attr_length;
		this.goods_attr_width = goods_attr_width;
		this.goods_attr_thickness = goods_attr_thickness;
		this.goods_attr_weight = goods_attr_weight;
		this.goods_attr_material = goods_attr_material;
		this.goods_attr_year = goods_attr_year;
		this.goods_attr_diameter = goods_attr_diameter;
		this.goods_detail = goods_detail;
		this.goods_true_count = goods_true_count;
		this.goods_false_count = goods_false_count;
		this.goods_assess_price = goods_assess_price;
		this.goods_price = goods_price;
		this.goods_begin_time = goods_begin_time;
		this.goods_end_time = goods_end_time;
		this.goods_add_price = goods_add_price;
		this.goods_user_count = goods_user_count;
		this.goods_paimai_count = goods_paimai_count;
		this.goods_buyer_name = goods_buyer_name;
		this.goods_buyer_tel = goods_buyer_tel;
		this.goods_buyer_address = goods_buyer_address;
		this.goods_logistic = goods_logistic;
		this.goods_logistic_id = goods_logistic_id;
		this.goods_type = goods_type;
		this.goods_assess_result = goods_assess_result;
		// Keeps the passed list itself rather than a copy, and a null argument leaves the field
		// null.
		this.goods_images = goods_images;
		this.user_has_buy=user_has_buy;
		this.user_max_price=user_max_price;
		this.goods_begin_price=goods_begin_price;
	}
	/**
	 * user_has_buy and user_max_price are set by the constructor and can be replaced through these
	 * setters; both are Strings, so any flag-like or price text stays exactly as the source
	 * supplied it.
	 */
	public String getUser_has_buy() {
		return user_has_buy;
	}
	/**
	 * Returns the stored list reference, or null when no list has been set, because the
	 * constructor never assigns this field.
	 */
	public List<CommenListBean> getCommenListBean() {
		return commenListBean;
	}
	public void setCommenListBean(List<CommenListBean> commenListBean) {
		this.commenListBean = commenListBean;
	}
	public void setUser_has_buy(String user_has_buy) {
		this.user_has_buy = user_has_buy;
	}
	public String getUser_max_price() {
		return user_max_price;
	}
	public void setUser_max_price(String user_max_price) {
		this.user_max_price = user_max_price;
	}
	
	/**
	 * Any String is accepted as the type; no allowed set of values is checked here.
	 */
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
	
	/**
	 * The id can be replaced after construction like any other field, so a bean's identity is not
	 * fixed once it is built.
	 */
	public String getGoods_id() {
		return goods_id;
	}
	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}
	public String getGoods_name() {
		return goods_name;
	}
	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}
	public String getGoods_user_name() {
		return goods_user_name;
	}
	public void setGoods_user_name(String goods_user_name) {
		this.goods_user_name = goods_user_name;
	}
	public String getGoods_user_image() {
		return goods_user_image;
	}
	public void setGoods_user_image(String goods_user_image) {
		this.goods_user_image = goods_user_image;
	}
	public String getGoods_user_signature() {
		return goods_user_signature;
	}
	public void setGoods_user_signature(String goods_user_signature) {
		this.goods_user_signature = goods_user_signature;
	}
	public String getGoods_attr_length() {
		return goods_attr_length;
	}
	public void setGoods_attr_length(String goods_attr_length) {
		this.goods_attr_length = goods_attr_length;
	}
	public String getGoods_attr_width() {
		return goods_attr_width;
	}
	public void setGoods_attr_width(String goods_attr_width) {
		this.goods_attr_width = goods_attr_width;
	}
	public String getGoods_attr_thickness() {
		return goods_attr_thickness;
	}
	public void setGoods_attr_thickness(String goods_attr_thickness) {
		this.goods_attr_thickness = goods_attr_thickness;
	}
	public String getGoods_attr_weight() {
		return goods_attr_weight;
	}
	public void setGoods_attr_weight(String goods_attr_weight) {
		this.goods_attr_weight = goods_attr_weight;
	}
	public String getGoods_attr_material() {
		return goods_attr_material;
	}
	public void setGoods_attr_material(String goods_attr_material) {
		this.goods_attr_material = goods_attr_material;
	}
	public String getGoods_attr_year() {
		return goods_attr_year;
	}
	public void setGoods_attr_year(String goods_attr_year) {
		this.goods_attr_year = goods_attr_year;
	}
	public String getGoods_attr_diameter() {
		return goods_attr_diameter;
	}
	public void setGoods_attr_diameter(String goods_attr_diameter) {
		this.goods_attr_diameter = goods_attr_diameter;
	}
	public String getGoods_detail() {
		return goods_detail;
	}
	public void setGoods_detail(String goods_detail) {
		this.goods_detail = goods_detail;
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
	public String getGoods_begin_time() {
		return goods_begin_time;
	}
	public void setGoods_begin_time(String goods_begin_time) {
		this.goods_begin_time = goods_begin_time;
	}
	public String getGoods_end_time() {
		return goods_end_time;
	}
	public void setGoods_end_time(String goods_end_time) {
		this.goods_end_time = goods_end_time;
	}
	public String getGoods_add_price() {
		return goods_add_price;
	}
	public void setGoods_add_price(String goods_add_price) {
		this.goods_add_price = goods_add_price;
	}
	public String getGoods_user_count() {
		return goods_user_count;
	}
	public void setGoods_user_count(String goods_user_count) {
		this.goods_user_count = goods_user_count;
	}
	public String getGoods_paimai_count() {
		return goods_paimai_count;
	}
	public void setGoods_paimai_count(String goods_paimai_count) {
		this.goods_paimai_count = goods_paimai_count;
	}
	public String getGoods_buyer_name() {
		return goods_buyer_name;
	}
	public void setGoods_buyer_name(String goods_buyer_name) {
		this.goods_buyer_name = goods_buyer_name;
	}
	public String getGoods_buyer_tel() {
		return goods_buyer_tel;
	}
	public void setGoods_buyer_tel(String goods_buyer_tel) {
		this.goods_buyer_tel = goods_buyer_tel;
	}
	public String getGoods_buyer_address() {
		return goods_buyer_address;
	}
	public void setGoods_buyer_address(String goods_buyer_address) {
		this.goods_buyer_address = goods_buyer_address;
	}
	public String getGoods_logistic() {
		return goods_logistic;
	}
	public void setGoods_logistic(String goods_logistic) {
		this.goods_logistic = goods_logistic;
	}
	public String getGoods_logistic_id() {
		return goods_logistic_id;
	}
	public void setGoods_logistic_id(String goods_logistic_id) {
		this.goods_logistic_id = goods_logistic_id;
	}
	
	/**
	 * Returns the same list object held in the field, so adding or removing entries through the
	 * result changes this bean.
	 */
	public ArrayList<HomeComImage> getGoods_images() {
		return goods_images;
	}
	public void setGoods_images(ArrayList<HomeComImage> goods_images) {
		this.goods_images = goods_images;
	}
	/**
	 * Builds a bracketed name=value text of the 33 constructor fields, in constructor order. Null
	 * fields print as null, and goods_images prints through the list's own toString, and so
	 * through each HomeComImage's. The seller fields and the comment list are not included.
	 */
	@Override
	public String toString() {
		return "BaoBeiBean [goods_id=" + goods_id + ", goods_name="
				+ goods_name + ", goods_user_name=" + goods_user_name
				+ ", goods_user_image=" + goods_user_image
				+ ", goods_user_signature=" + goods_user_signature
				+ ", goods_attr_length=" + goods_attr_length
				+ ", goods_attr_width=" + goods_attr_width
				+ ", goods_attr_thickness=" + goods_attr_thickness
				+ ", goods_attr_weight=" + goods_attr_weight
				+ ", goods_attr_material=" + goods_attr_material
				+ ", goods_attr_year=" + goods_attr_year
				+ ", goods_attr_diameter=" + goods_attr_diameter
				+ ", goods_detail=" + goods_detail + ", goods_true_count="
				+ goods_true_count + ", goods_false_count=" + goods_false_count
				+ ", goods_assess_price=" + goods_assess_price
				+ ", goods_price=" + goods_price + ", goods_begin_time="
				+ goods_begin_time + ", goods_end_time=" + goods_end_time
				+ ", goods_add_price=" + goods_add_price
				+ ", goods_user_count=" + goods_user_count
				+ ", goods_paimai_count=" + goods_paimai_count
				+ ", goods_buyer_name=" + goods_buyer_name
				+ ", goods_buyer_tel=" + goods_buyer_tel
				+ ", goods_buyer_address=" + goods_buyer_address
				+ ", goods_logistic=" + goods_logistic + ", goods_logistic_id="
				+ goods_logistic_id + ", goods_type=" + goods_type
				+ ", goods_assess_result=" + goods_assess_result
				+ ", goods_images=" + goods_images + ", user_has_buy="
				+ user_has_buy + ", user_max_price=" + user_max_price
				+ ", goods_begin_price=" + goods_begin_price + "]";
	}
	
}
