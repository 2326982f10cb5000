/*
 * Holder for one POI row's views plus the PoiInfo most recently bound to it.
 */
package com.ixsavel.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;

/**
 * PoiControl 界面组件
 */
public class PoiControl {
	public ImageView iv_poi;
	public TextView tv_name;
	public TextView tv_address;
	public TextView tv_nav;
	public PoiInfo poiInfo;
}
