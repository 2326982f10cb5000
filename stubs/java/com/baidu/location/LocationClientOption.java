/*
 * Stand-in for the Baidu location SDK: it reads the phone's last known GPS fix from Android's LocationManager.
 */
package com.baidu.location;

public class LocationClientOption {
	boolean openGps;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	/** The device's fix is handed on as it is: no coordinate conversion here. */
	public void setCoorType(String coorType) {
	}
}
