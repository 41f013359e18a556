/*
 * Holds one record of thirteen text values, read and written through paired getters and setters
 * with no checks or conversion. It can be built empty and filled by setters, or built in one call
 * with every value, and toString prints all thirteen in declaration order. Status, price and level
 * are strings too, so any comparison or arithmetic on them is left to callers.
 */
package com.norvidor.treasureonline.bean;

public class ExpertInterBean {

	
	private String identifyId;
	private String identifyName;
	private String identifyTel;
	/**
	 * The field is spelled idenfityAddress, and its getter, setter, constructor parameter and
	 * toString label all use that spelling, so a rename has to change all of them together.
	 */
	private String idenfityAddress;
	private String identifyCode;
	private String identifyIntroduce;
	private String identifyRegisteTime;
	private String identifyStatus;
	private String identifyPrice;
	private String identifyLevel;
	private String identifyImage;
	/**
	 * identifyTest2 and identifyTest3 are stored and printed like the other fields; nothing in
	 * this class gives them any further meaning.
	 */
	private String identifyTest2;
	private String identifyTest3;
	public String getIdentifyId() {
		return identifyId;
	}
	public void setIdentifyId(String identifyId) {
		this.identifyId = identifyId;
	}
	public String getIdentifyName() {
		return identifyName;
	}
	public void setIdentifyName(String identifyName) {
		this.identifyName = identifyName;
	}
	public String getIdentifyTel() {
		return identifyTel;
	}
	public void setIdentifyTel(String identifyTel) {
		this.identifyTel = identifyTel;
	}
	public String getIdenfityAddress() {
		return idenfityAddress;
	}
	public void setIdenfityAddress(String idenfityAddress) {
		this.idenfityAddress = idenfityAddress;
	}
	public String getIdentifyCode() {
		return identifyCode;
	}
	public void setIdentifyCode(String identifyCode) {
		this.identifyCode = identifyCode;
	}
	public String getIdentifyIntroduce() {
		return identifyIntroduce;
	}
	public void setIdentifyIntroduce(String identifyIntroduce) {
		this.identifyIntroduce = identifyIntroduce;
	}
	public String getIdentifyRegisteTime() {
		return identifyRegisteTime;
	}
	public void setIdentifyRegisteTime(String identifyRegisteTime) {
		this.identifyRegisteTime = identifyRegisteTime;
	}
	public String getIdentifyStatus() {
		return identifyStatus;
	}
	public void setIdentifyStatus(String identifyStatus) {
		this.identifyStatus = identifyStatus;
	}
	public String getIdentifyPrice() {
		return identifyPrice;
	}
	public void setIdentifyPrice(String identifyPrice) {
		this.identifyPrice = identifyPrice;
	}
	public String getIdentifyLevel() {
		return identifyLevel;
	}
	public void setIdentifyLevel(String identifyLevel) {
		this.identifyLevel = identifyLevel;
	}
	public String getIdentifyImage() {
		return identifyImage;
	}
	public void setIdentifyImage(String identifyImage) {
		this.identifyImage = identifyImage;
	}
	public String getIdentifyTest2() {
		return identifyTest2;
	}
	public void setIdentifyTest2(String identifyTest2) {
		this.identifyTest2 = identifyTest2;
	}
	public String getIdentifyTest3() {
		return identifyTest3;
	}
	public void setIdentifyTest3(String identifyTest3) {
		this.identifyTest3 = identifyTest3;
	}



	/**
	 * Null fields print as the text null, so a bean from the empty constructor prints as
	 * ExpertInterBean [identifyId=null, identifyName=null, ...] through to identifyTest3=null.
	 */
	@Override
	public String toString() {
		return "ExpertInterBean [identifyId=" + identifyId + ", identifyName="
				+ identifyName + ", identifyTel=" + identifyTel
				+ ", idenfityAddress=" + idenfityAddress + ", identifyCode="
				+ identifyCode + ", identifyIntroduce=" + identifyIntroduce
				+ ", identifyRegisteTime=" + identifyRegisteTime
				+ ", identifyStatus=" + identifyStatus + ", identifyPrice="
				+ identifyPrice + ", identifyLevel=" + identifyLevel
				+ ", identifyImage=" + identifyImage + ", identifyTest2="
				+ identifyTest2 + ", identifyTest3=" + identifyTest3 + "]";
	}
	/**
	 * Parameters follow field declaration order and every one is a String, so swapping two, such
	 * as tel and address, still compiles but stores each value in the other's field.
	 */
	public ExpertInterBean(String identifyId, String identifyName,
			String identifyTel, String idenfityAddress, String identifyCode,
			String identifyIntroduce, String identifyRegisteTime,
			String identifyStatus, String identifyPrice, String identifyLevel,
			String identifyImage, String identifyTest2, String identifyTest3) {
		super();
		this.identifyId = identifyId;
		this.identifyName = identifyName;
		this.identifyTel = identifyTel;
		this.idenfityAddress = idenfityAddress;
		this.identifyCode = identifyCode;
		this.identifyIntroduce = identifyIntroduce;
		this.identifyRegisteTime = identifyRegisteTime;
		this.identifyStatus = identifyStatus;
		this.identifyPrice = identifyPrice;
		this.identifyLevel = identifyLevel;
		this.identifyImage = identifyImage;
		this.identifyTest2 = identifyTest2;
		this.identifyTest3 = identifyTest3;
	}
	/**
	 * Leaves all thirteen fields null, so a getter read before its matching setter has run returns
	 * null.
	 */
	public ExpertInterBean() {
		super();
	}




	
	
}
