/*
 * Stand-in for the Baidu search SDK: a nearby search over the small POI table shipped beside it (poi.json).
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {
	private OnGetPoiSearchResultListener listener;

	/** A row of poi.json: the place and the keywords it answers to. */
	private static class Row {
		String name, address, city, phoneNum, postCode;
		double lat, lng;
		String[] keywords;
	}

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	/** The places matching the keyword within the radius, nearest first, at most 10. */
	public boolean searchNearby(PoiNearbySearchOption option) {
		Row[] rows = new Gson().fromJson(new InputStreamReader(
				PoiSearch.class.getResourceAsStream("poi.json"),
				java.nio.charset.StandardCharsets.UTF_8), Row[].class);
		final LatLng c = option.location;
		List<Row> found = new ArrayList<Row>();
		for (Row row : rows) {
			if (distance(c, row) <= option.radius && matches(row, option.keyword))
				found.add(row);
		}
		Collections.sort(found, new Comparator<Row>() {
			@Override
			public int compare(Row a, Row b) {
				return Double.compare(distance(c, a), distance(c, b));
			}
		});
		List<PoiInfo> pois = new ArrayList<PoiInfo>();
		for (Row row : found.subList(0, Math.min(10, found.size()))) {
			PoiInfo info = new PoiInfo();
			info.name = row.name;
			info.address = row.address;
			info.city = row.city;
			info.phoneNum = row.phoneNum;
			info.postCode = row.postCode;
			info.location = new LatLng(row.lat, row.lng);
			pois.add(info);
		}
		// The answer comes on the caller's thread before this returns, while the real search
		// answers later, after a network query.
		listener.onGetPoiResult(new PoiResult(pois));
		return true;
	}

	/** Forgets the listener: no result reaches it any more. */
	public void destroy() {
		listener = null;
	}

	private static boolean matches(Row row, String keyword) {
		if (row.name.contains(keyword))
			return true;
		for (String k : row.keywords) {
			if (k.contains(keyword) || keyword.contains(k))
				return true;
		}
		return false;
	}

	/** Metres on the earth's surface (haversine). */
	private static double distance(LatLng c, Row row) {
		double dLat = Math.toRadians(row.lat - c.latitude);
		double dLng = Math.toRadians(row.lng - c.longitude);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(c.latitude))
				* Math.cos(Math.toRadians(row.lat)) * Math.sin(dLng / 2)
				* Math.sin(dLng / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}
}
