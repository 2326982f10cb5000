/*
 * Callback that receives the destination coordinate when a POI row's navigation label is tapped.
 */
package com.ixsavel.adapter;

import com.baidu.mapapi.model.LatLng;

import java.io.Serializable;

/**
 * NavCallBack 导航回调
 */
public interface NavCallBack extends Serializable {
	void navCallBack(LatLng end);
}
