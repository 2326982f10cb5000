/*
 * Stand-in for the Baidu map SDK (a renderer this app cannot ship here): it keeps what the app hands it.
 */
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {
	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(resourceId);
	}
}
