/*
 * Stand-in for the Baidu location SDK: it reads the phone's last known GPS fix from Android's LocationManager.
 */
package com.baidu.location;

public class LocationClientOption {
	boolean openGps;
	String coorType;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}
}
