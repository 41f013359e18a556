/*
 * Carries the server's answer to a bid as Strings fixed by the constructor and read through
 * getters.
 */
package com.norvidor.treasureonline.bean;

/**
 * The answer to a bid: code, message and the current highest price.
 */
public class JianLouOdder {
	private String returnCode;
	private String returnMsg;
	private String currentMaxPrice;
	private String data1;
	private String data2;
	private String data3;
	public JianLouOdder(String returnCode, String returnMsg,
			String currentMaxPrice, String data1, String data2, String data3) {
		super();
		this.returnCode = returnCode;
		this.returnMsg = returnMsg;
		this.currentMaxPrice = currentMaxPrice;
		this.data1 = data1;
		this.data2 = data2;
		this.data3 = data3;
	}
	public String getReturnCode() {
		return returnCode;
	}
	public String getReturnMsg() {
		return returnMsg;
	}
	/**
	 * The price stays the String the caller passed, so comparing prices means parsing them first.
	 */
	public String getCurrentMaxPrice() {
		return currentMaxPrice;
	}
}
