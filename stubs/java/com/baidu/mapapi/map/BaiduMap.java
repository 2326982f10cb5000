/*
 * Stand-in for the Baidu map SDK (a renderer this app cannot ship here): it keeps what the app hands it.
 */
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	final MapView view;
	MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12);
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private MyLocationData locationData;
	private InfoWindow infoWindow;
	private OnMarkerClickListener markerClickListener;
	private OnMapClickListener mapClickListener;

	BaiduMap(MapView view) {
		this.view = view;
	}

	/** The stand-in draws no location layer: the location data set below is what it keeps. */
	public void setMyLocationEnabled(boolean enabled) {
	}

	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
	}

	public void setMyLocationData(MyLocationData data) {
		locationData = data;
	}

	public MyLocationData getLocationData() {
		return locationData;
	}

	public void setMapStatus(MapStatusUpdate update) {
		status = update.status;
	}

	public MapStatus getMapStatus() {
		return status;
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.getOverlay();
		overlays.add(overlay);
		return overlay;
	}

	/** What the map shows, in the order it was added. */
	public List<Overlay> getOverlays() {
		return overlays;
	}

	public void clear() {
		overlays.clear();
		hideInfoWindow();
	}

	/** Shows the window's view inside the MapView at its point. */
	public void showInfoWindow(InfoWindow window) {
		hideInfoWindow();
		infoWindow = window;
		Point p = getProjection().toScreenLocation(window.position);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		// The window's top-left corner is placed at the point here, while the real map centres the
		// window above it.
		lp.leftMargin = Math.max(0, p.x);
		lp.topMargin = Math.max(0, p.y - window.yOffset);
		view.addView(window.view, lp);
	}

	public void hideInfoWindow() {
		if (infoWindow != null)
			view.removeView(infoWindow.view);
		infoWindow = null;
	}

	public InfoWindow getInfoWindow() {
		return infoWindow;
	}

	public Projection getProjection() {
		return new Projection(this);
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mapClickListener = listener;
	}

	/** A tap at (x, y) of the view: the marker drawn there, else the map. */
	void tap(int x, int y) {
		for (int i = overlays.size() - 1; i >= 0; i--) {
			if (!(overlays.get(i) instanceof Marker))
				continue;
			Marker marker = (Marker) overlays.get(i);
			Point p = getProjection().toScreenLocation(marker.getPosition());
			if (Math.abs(p.x - x) <= 24 && Math.abs(p.y - y) <= 24) {
				if (markerClickListener != null)
					markerClickListener.onMarkerClick(marker);
				return;
			}
		}
		// onMapPoiClick is never called here, while the real map calls it when a base-map place is
		// tapped.
		if (mapClickListener != null)
			mapClickListener.onMapClick(getProjection().fromScreenLocation(
					new Point(x, y)));
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}
}
