/*
 * Pairs an id with a name, both strings, creatable empty or with both values, and printed with
 * both in toString.
 */
package com.norvidor.treasureonline.bean;

public class IdentifyTypeBean {
	
	private String identifyTypeId;
	private String identifyTypeNameString;
	/**
	 * Leaves both fields null, so the getters return null until the setters are called.
	 */
	public IdentifyTypeBean() {
		super();
	}
	/**
	 * Takes the id first and the name second; both are Strings, so reversed arguments compile
	 * silently.
	 */
	public IdentifyTypeBean(String identifyTypeId, String identifyTypeNameString) {
		super();
		this.identifyTypeId = identifyTypeId;
		this.identifyTypeNameString = identifyTypeNameString;
	}
	public String getIdentifyTypeId() {
		return identifyTypeId;
	}
	public void setIdentifyTypeId(String identifyTypeId) {
		this.identifyTypeId = identifyTypeId;
	}
	public String getIdentifyTypeNameString() {
		return identifyTypeNameString;
	}
	public void setIdentifyTypeNameString(String identifyTypeNameString) {
		this.identifyTypeNameString = identifyTypeNameString;
	}
	@Override
	public String toString() {
		return "IdentifyTypeBean [identifyTypeId=" + identifyTypeId
				+ ", identifyTypeNameString=" + identifyTypeNameString + "]";
	}
	
	

}
