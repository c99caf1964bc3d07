/*
 * Mutable record for one operator entry: name, country, address, two tag strings, MCC and MNC
 * codes, a type and a charges description, plus two boolean flags. The flags start false and are
 * set separately from the string data, so the same class can describe ordinary entries as well as
 * section or end entries. No setter validates its input; every string reads back null until set.
 */
package com.welvolin.roammgr.handler;

public class OperatorEntity {
	
	private String optName;//运营商名称
	private String optCountry;//国家
	private String optAddress;//地址
	private String optTag;//标识
	private String optTag2;//附标识
	private String optMcc;//运营商编号
	/**
	 * Kept as a string like optMcc, so a code with leading zeros is stored unchanged.
	 */
	private String optMnc;
	private String optType;
	
	
	private String optCharges;//收费标准说明
	/**
	 * Both flags default to false, so an entity filled only through the string setters counts as
	 * neither a section nor an end entry.
	 */
	private boolean isSection = false;
	private boolean isEnd = false;
	
	public String getOptCharges() {
		return optCharges;
	}
	public void setOptCharges(String optCharges) {
		this.optCharges = optCharges;
	}
	public String getOptName() {
		return optName;
	}
	public void setOptName(String optName) {
		this.optName = optName;
	}
	public String getOptAddress() {
		return optAddress;
	}
	public void setOptAddress(String optAddress) {
		this.optAddress = optAddress;
	}
	public String getOptCountry() {
		return optCountry;
	}
	public void setOptCountry(String optCountry) {
		this.optCountry = optCountry;
	}
	public String getOptMcc() {
		return optMcc;
	}
	public void setOptMcc(String optMcc) {
		this.optMcc = optMcc;
	}
	public String getOptMnc() {
		return optMnc;
	}
	public void setOptMnc(String optMnc) {
		this.optMnc = optMnc;
	}
	public String getOptType() {
		return optType;
	}
	public void setOptType(String optType) {
		this.optType = optType;
	}
	public String getOptTag() {
		return optTag;
	}
	public void setOptTag(String optTag) {
		this.optTag = optTag;
	}

	public boolean isSection() {
		return isSection;
	}

	public void setSection(boolean isSection) {
		this.isSection = isSection;
	}
	public String getOptTag2() {
		return optTag2;
	}
	public void setOptTag2(String optTag2) {
		this.optTag2 = optTag2;
	}
	public boolean isEnd() {
		return isEnd;
	}
	public void setEnd(boolean isEnd) {
		this.isEnd = isEnd;
	}
}
