package com.norvidor.treasureonline.bean;

/**
 * The notice text shown on the home page.
 */
public class Notify {
	private String notify;
	public String getNotify() {
		return notify;
	}
	public void setNotify(String notify) {
		this.notify = notify;
	}
}
