/*
 * Holds one stored message. User, id, type and title are fixed by the constructor; goods id, goods
 * publish type and click state are set later through setters.
 */
package com.norvidor.treasureonline.bean;

/**
 * A pushed message, as stored in t_message.
 */
public class MessageBean {
	private String user_id;
	private String message_id;
	private String message_type;
	private String message_title;
	private String goods_id;
	private String goods_publish_type;
	private String isClick;
	/**
	 * The constructor leaves goods_id, goods_publish_type and isClick null, so callers of those
	 * getters must handle null until the matching setter has run.
	 */
	public MessageBean(String user_id, String message_id, String message_type,
			String message_title) {
		super();
		this.user_id = user_id;
		this.message_id = message_id;
		this.message_type = message_type;
		this.message_title = message_title;
	}
	public String getUser_id() {
		return user_id;
	}
	public String getMessage_id() {
		return message_id;
	}
	public String getMessage_type() {
		return message_type;
	}
	public String getMessage_title() {
		return message_title;
	}
	public String getGoods_id() {
		return goods_id;
	}
	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}
	public String getGoods_publish_type() {
		return goods_publish_type;
	}
	public void setGoods_publish_type(String goods_publish_type) {
		this.goods_publish_type = goods_publish_type;
	}
	public String getIsClick() {
		return isClick;
	}
	/**
	 * isClick is a String, not a boolean; whatever text the caller stores comes back unchanged.
	 */
	public void setIsClick(String isClick) {
		this.isClick = isClick;
	}
}
