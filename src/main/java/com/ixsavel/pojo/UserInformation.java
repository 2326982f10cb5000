/*
 * Plain holder for eleven string fields, each with a direct getter and setter and no validation.
 * Fields are declared among their accessors, and EndTime after them. In Java, declaration position
 * does not affect use, so every field starts null.
 */
package com.ixsavel.pojo;

public class UserInformation {
	private String ParentID;

	public String getParentID() {
		return ParentID;
	}

	public void setParentID(String parentID) {
		// No this qualifier is needed because the upper-case field name differs from the
		// lower-case parameter.
		ParentID = parentID;
	}

	private String Factory_PhoneNo;// 厂家诊断电话
	private String OneKey_PhoneNo;

	public String getOneKey_PhoneNo() {
		return OneKey_PhoneNo;
	}

	public void setOneKey_PhoneNo(String oneKey_PhoneNo) {
		OneKey_PhoneNo = oneKey_PhoneNo;
	}

	public String getFactory_PhoneNo() {
		return Factory_PhoneNo;
	}

	public void setFactory_PhoneNo(String factory_PhoneNo) {
		Factory_PhoneNo = factory_PhoneNo;
	}

	/**
	 * Stored exactly as given; nothing here compares or parses this version string.
	 */
	private String Current_Version;

	public String getCurrent_Version() {
		return Current_Version;
	}

	public void setCurrent_Version(String current_Version) {
		Current_Version = current_Version;
	}

	/**
	 * These six fields each have a plain accessor pair below, with no checks on format or
	 * emptiness.
	 */
	private String UserID;
	private String SimID;
	private String UserName;
	private String ServerName;
	private String BusModel;
	private String LicensePlate;

	public String getUserID() {
		return UserID;
	}

	public void setUserID(String userID) {
		UserID = userID;
	}

	public String getSimID() {
		return SimID;
	}

	public void setSimID(String simID) {
		SimID = simID;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getServerName() {
		return ServerName;
	}

	public void setServerName(String serverName) {
		ServerName = serverName;
	}

	public String getBusModel() {
		return BusModel;
	}

	public void setBusModel(String busModel) {
		BusModel = busModel;
	}

	public String getLicensePlate() {
		return LicensePlate;
	}

	public void setLicensePlate(String licensePlate) {
		LicensePlate = licensePlate;
	}

	public String getEndTime() {
		return EndTime;
	}

	public void setEndTime(String endTime) {
		EndTime = endTime;
	}

	/**
	 * Declared after its accessors, which is legal because Java fields are visible throughout the
	 * class.
	 */
	private String EndTime;

}
