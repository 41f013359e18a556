/*
 * Holds one discussion entry as six strings; with no constructor declared, instances start with
 * every field null until the setters fill them, and with no toString override printing shows only
 * the default object identity.
 */
package com.norvidor.treasureonline.bean;

public class CommenListBean {

	
	private String discuss_id;
	private String discuss_text;
	private String discuss_addtime;
	private String discuss_goods_id;
	private String user_name;
	private String user_image;
	/**
	 * Accessor names are camelCase while the fields are snake_case: getDiscussId reads discuss_id,
	 * and the same mapping holds for the other five pairs.
	 */
	public String getDiscussId() {
		return discuss_id;
	}
	public void setDiscussId(String discussId) {
		this.discuss_id = discussId;
	}
	public String getDiscussText() {
		return discuss_text;
	}
	public void setDiscussText(String discussText) {
		this.discuss_text = discussText;
	}
	public String getDiscussAddtime() {
		return discuss_addtime;
	}
	public void setDiscussAddtime(String discussAddtime) {
		this.discuss_addtime = discussAddtime;
	}
	public String getDiscussGoodsId() {
		return discuss_goods_id;
	}
	public void setDiscussGoodsId(String discussGoodsId) {
		this.discuss_goods_id = discussGoodsId;
	}
	public String getUserName() {
		return user_name;
	}
	public void setUserName(String userName) {
		this.user_name = userName;
	}
	public String getUserImage() {
		return user_image;
	}
	public void setUserImage(String userImage) {
		this.user_image = userImage;
	}
	

	
	
}
