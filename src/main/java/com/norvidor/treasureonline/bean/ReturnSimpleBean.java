/*
 * A mutable pair of Strings with getters and setters; both stay null until set.
 */
package com.norvidor.treasureonline.bean;

/**
 * returnCode and returnMsg of a server answer.
 */
public class ReturnSimpleBean {
	private String returnCode;
	private String returnMsg;
	public String getReturnCode() {
		return returnCode;
	}
	public void setReturnCode(String returnCode) {
		this.returnCode = returnCode;
	}
	public String getReturnMsg() {
		return returnMsg;
	}
	public void setReturnMsg(String returnMsg) {
		this.returnMsg = returnMsg;
	}
}
