/*
 * Carries one entry of the user's own showcase and appraisal list, filled through the all-argument
 * constructor and read or changed through plain getters and setters. Every value except the image
 * list is kept as a String, so counts and prices arrive as text and must be parsed before any
 * arithmetic. The image list is stored and handed back by reference, so a caller that edits the
 * list it passed in or received also changes this entry.
 */
package com.norvidor.treasureonline.bean;

import java.util.ArrayList;

/**
 *  我的晒宝与鉴楼列表项
 */
public class WoDeShaiBaoJianLouListBean {

    private String  goods_id ;//宝贝ID
    private String  user_image ;//用户图片
    private String  user_realname ;//用户昵称
    private String  goods_name ;//宝贝名称
    /**
     * Kept as text; for example "12" must go through Integer.parseInt before it can be compared
     * with goods_false_count, and a null or non-numeric value would throw at that point.
     */
    private String  goods_true_count ;//希望收藏价格的人数
    private String  goods_false_count ;//希望出手价格的人数
    private String  goods_assess_price ;//估价
    private String  goods_price ;//  出手价格
    private String  goods_detail ;//宝贝描述
    private String  goods_publish_type ;//宝贝发布属性
    /**
     * Held as a String, so a check against a result code must use equals on "1" or "2", not ==.
     */
    private String  goods_assess_result ;//宝贝鉴定结果（1.真,2.假.如果结果是假则发布类型是收藏夹类型）
    private ArrayList<HomeComImage> images_url ;

    /**
     * Arguments come in the same order as the fields; since the first eleven are all Strings,
     * swapping two of them, such as the two counts, still compiles and silently stores each value
     * in the wrong field.
     */
    public WoDeShaiBaoJianLouListBean(String goods_id, String user_image, String user_realname, String goods_name, String goods_true_count, String goods_false_count, String goods_assess_price, String goods_price, String goods_detail, String goods_publish_type, String goods_assess_result, ArrayList<HomeComImage> images_url) {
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
        this.goods_assess_result = goods_assess_result;
        this.images_url = images_url;
    }

    public String getGoods_publish_type() {
        return goods_publish_type;
    }

    public void setGoods_publish_type(String goods_publish_type) {
        this.goods_publish_type = goods_publish_type;
    }

    public String getGoods_assess_result() {
        return goods_assess_result;
    }

    public void setGoods_assess_result(String goods_assess_result) {
        this.goods_assess_result = goods_assess_result;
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
     * Returns the stored list itself, not a copy, so adding or removing images through it changes
     * this entry.
     */
    public ArrayList<HomeComImage> getImages_url() {
        return images_url;
    }

    public void setImages_url(ArrayList<HomeComImage> images_url) {
        this.images_url = images_url;
    }
}
