/*
 * Stand-in for the Baidu search SDK: a nearby search over the small POI table shipped beside it (poi.json).
 */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
	public String name;
	public String address;
	public String city;
	public String phoneNum;
	public String postCode;
	public LatLng location;
}
