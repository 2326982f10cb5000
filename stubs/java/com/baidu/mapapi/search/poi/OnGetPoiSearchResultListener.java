/*
 * Stand-in for the Baidu search SDK: a nearby search over the small POI table shipped beside it (poi.json).
 */
package com.baidu.mapapi.search.poi;

public interface OnGetPoiSearchResultListener {
	void onGetPoiResult(PoiResult result);
}
