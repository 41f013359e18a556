/*
 * Wraps a UserBean with a message code and message text as one mutable value, set through the
 * three-argument constructor or the setters.
 */
package com.norvidor.treasureonline.bean;

public class UserBeanMsg {

	private UserBean bean; 
	private String msgCode; 
	private String msg;
	
	public UserBean getBean() {
		return bean;
	}
	public void setBean(UserBean bean) {
		this.bean = bean;
	}
	public String getMsgCode() {
		return msgCode;
	}
	public void setMsgCode(String msgCode) {
		this.msgCode = msgCode;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	
	/**
	 * The only constructor, so every instance is created with all three values, any of which may
	 * be null.
	 */
	public UserBeanMsg(UserBean bean, String msgCode, String msg) {
		super();
		this.bean = bean;
		this.msgCode = msgCode;
		this.msg = msg;
	}
	

	@Override
	public String toString() {
		return "UserBeanMsg [bean=" + bean + ", msgCode=" + msgCode + ", msg="
				+ msg + "]";
	}
}
