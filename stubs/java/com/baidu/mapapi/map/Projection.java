/*
 * Stand-in for the Baidu map SDK (a renderer this app cannot ship here): it keeps what the app hands it.
 */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

/**
 * Screen pixels against coordinates: the map's centre at the middle of the view, 256 * 2^zoom pixels
 * round the world.
 */
public class Projection {
	private final BaiduMap map;

	Projection(BaiduMap map) {
		this.map = map;
	}

	private double scale() {
		return 256 * Math.pow(2, map.status.zoom) / 360.0;
	}

	public Point toScreenLocation(LatLng ll) {
		LatLng c = map.status.target;
		return new Point((int) Math.round(map.view.getWidth() / 2.0
				+ (ll.longitude - c.longitude) * scale()),
				(int) Math.round(map.view.getHeight() / 2.0
						- (ll.latitude - c.latitude) * scale()));
	}

	public LatLng fromScreenLocation(Point p) {
		LatLng c = map.status.target;
		return new LatLng(c.latitude - (p.y - map.view.getHeight() / 2.0)
				/ scale(), c.longitude + (p.x - map.view.getWidth() / 2.0)
				/ scale());
	}
}
