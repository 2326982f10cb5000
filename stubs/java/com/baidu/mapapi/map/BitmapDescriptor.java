/*
 * Stand-in for the Baidu map SDK (a renderer this app cannot ship here): it keeps what the app hands it.
 */
package com.baidu.mapapi.map;

public class BitmapDescriptor {
	private final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}

	/** The drawable this icon was made from. */
	public int getResourceId() {
		return resourceId;
	}

	public void recycle() {
	}
}
