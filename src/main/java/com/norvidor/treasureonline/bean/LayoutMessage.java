/*
 * Pairs an int type with a LayoutData payload; the empty constructor leaves type at 0 and data
 * null, so within this class a type of 0 looks the same as one never set.
 */
package com.norvidor.treasureonline.bean;

public class LayoutMessage {

	private int type;
	private LayoutData data;
	
	public LayoutMessage(int type, LayoutData data) {
		super();
		this.type = type;
		this.data = data;
	}
	@Override
	public String toString() {
		return "LayoutMessage [type=" + type + ", data=" + data + "]";
	}
	public LayoutMessage() {
		super();
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public LayoutData getData() {
		return data;
	}
	public void setData(LayoutData data) {
		this.data = data;
	}
	
	
	
	
}
