/*
 * Read-only vehicle position record with latitude and longitude as doubles, and address, fix time,
 * speed and status as text; it has no setters.
 */
package com.ixsavel.pojo;

/**
 * 车辆定位信息
 */
public class GPSInfo {
	private double Lat;
	private double Lng;
	private String Address;
	private String GPSDateTime;
	private String Speed;
	private String Status;

	public double getLat() {
		return Lat;
	}

	public double getLng() {
		return Lng;
	}

	public String getAddress() {
		return Address;
	}

	public String getGPSDateTime() {
		return GPSDateTime;
	}

	public String getSpeed() {
		return Speed;
	}

	public String getStatus() {
		return Status;
	}
}
