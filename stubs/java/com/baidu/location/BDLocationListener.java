/*
 * Stand-in for the Baidu location SDK: it reads the phone's last known GPS fix from Android's LocationManager.
 */
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
