/*
 * Track playback screen that shows a Baidu map and draws a vehicle's GPS history for a chosen time
 * range. A HistroyPlayQueryDialog opens when the screen is created and again on each tap of the
 * header's right text. queryInfo stores the range, clears the map and starts an asynchronous
 * "GetGPSHistory" post with the user's server name and SIM ID. The callback centres the map on the
 * last fix, adds a marker for each fix and joins them with a polyline. Tapping a marker shows its
 * title in an info window, and tapping the map hides it. The three marker bitmaps are shared by
 * all markers and recycled in onDestroy.
 */
package com.ixsavel.mobilegps;

import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.reflect.TypeToken;
import com.ixsavel.base.CustomProgressDialog;
import com.ixsavel.base.HttpPostThread;
import com.ixsavel.base.RException;
import com.ixsavel.ilayer.InitControl;
import com.ixsavel.pojo.GPSInfo;
import com.ixsavel.pojo.ResponseFlag;
import com.ixsavel.pojo.ResponseResult;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class HistoryPlayActivity extends BaseActivity implements
		Head.OnClickEvent, InitControl, BaiduMap.OnMapClickListener {

	private Head head;

	// 地图控件
	private MapView mMapView;
	/**
	 * Controller taken from mMapView in initControl; every marker, line and info window goes
	 * through it.
	 */
	private BaiduMap mBaiduMap;
	// 信息窗
	private InfoWindow mInfoWindow;
	/**
	 * Range for the next query, set only by queryInfo and sent to the server as given.
	 */
	private String strStartTime;
	private String strEndTime;
	private HistroyPlayQueryDialog popUp;
	// 定义Marker图标
	private BitmapDescriptor playIco = BitmapDescriptorFactory
			.fromResource(R.drawable.icon_play);

	private BitmapDescriptor startIco = BitmapDescriptorFactory
			.fromResource(R.drawable.icon_st);

	private BitmapDescriptor endIco = BitmapDescriptorFactory
			.fromResource(R.drawable.icon_en);

	private CustomProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_history_play);
		try {
			initControl();
			initData();
		} catch (Exception ex) {
			handleEx(ex);
		}
	}

	@Override
	public void initControl() {
		setTAG("HistoryPlayActivity");

		LinearLayout ll_head = (LinearLayout) findViewById(R.id.ll_head);
		head = new Head(ll_head, this);
		head.setMiddleText("轨迹回放");
		head.setRightText("查询");
		head.setRightVisible(View.VISIBLE);
		dialog = new CustomProgressDialog();

		mMapView = (MapView) findViewById(R.id.bmapView);
		// 获取地图控制器
		mBaiduMap = mMapView.getMap();

		// Builds a rounded, black-text label on each marker tap; returning true marks the tap as
		// handled.
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			// 地图marker覆盖物点击事件监听函数
			// @param marker 被点击的marker
			@Override
			public boolean onMarkerClick(Marker marker) {
				TextView view = new TextView(getApplicationContext());
				view.setBackgroundResource(R.drawable.bg_round_corner_panel);
				view.setTextColor(Color.BLACK);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				lp.setMargins(8, 2, 8, 2);
				view.setLayoutParams(lp);
				view.setGravity(Gravity.CENTER);
				view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

				LatLng ll = marker.getPosition();// 取得经纬度。
				Point p = mBaiduMap.getProjection().toScreenLocation(ll);// 将经纬度转换为屏幕坐标
				// Converts the marker position to screen coordinates, moves it 47 pixels up and
				// converts it back, so the window sits above the icon rather than on it.
				p.y -= 47;
				LatLng llInfo = mBaiduMap.getProjection().fromScreenLocation(p);
				view.setText(marker.getTitle());
				mInfoWindow = new InfoWindow(view, llInfo, 2);
				mBaiduMap.showInfoWindow(mInfoWindow);
				return true;
			}
		});

		mBaiduMap.setOnMapClickListener(this);
		popUp = new HistroyPlayQueryDialog(this);
		// The dialog opens at once because the map shows no track until a range is chosen.
		popUp.show();
	}

	@Override
	public void initData() {

	}

	@Override
	public void onLeft() {
		finish();
	}

	@Override
	public void onRight() {
		// A new dialog is built on each tap instead of reusing the one already in popUp.
		popUp = new HistroyPlayQueryDialog(this);
		popUp.show();
	}

	@Override
	public void onMapClick(LatLng arg0) {
		mBaiduMap.hideInfoWindow();
	}

	@Override
	public boolean onMapPoiClick(MapPoi arg0) {
		return false;
	}

	/**
	 * 获取历史轨迹
	 */
	private void searchGPSHistoryPost() {
		// The progress dialog closes on every path of the callback: directly when rr is null,
		// otherwise in the finally block.
		dialog.show(this);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("serverName", getApp().getUserInfo()
				.getServerName()));
		params.add(new BasicNameValuePair("simID", getApp().getUserInfo()
				.getSimID()));
		params.add(new BasicNameValuePair("startTime", strStartTime));
		params.add(new BasicNameValuePair("endTime", strEndTime));
		HttpPostThread http = new HttpPostThread();
		http.start_Thread("GetGPSHistory", params,
				new HttpPostThread.PostUICallBack() {
					@Override
					public void postUICallBack(ResponseResult rr) {
						if (rr == null) {
							dialog.close();
							return;
						}
						try {
							// Each failure, whether a network error, a server flag other than OK,
							// or an empty track, is raised as an RException with a message and
							// reported through handleEx.
							if (!rr.getIsCorrect())
								throw new RException("网络不给力");
							if (rr.getResponse().getFlag() != ResponseFlag.OK)
								throw new RException(rr.getResponse()
										.getContent());
							List<GPSInfo> gis = rr
									.GetResponseObjs(new TypeToken<List<GPSInfo>>() {
									});
							if (gis == null)
								throw new RException("没有轨迹");
							if (gis.size() == 0) {
								throw new RException("没有轨迹");
							}
							// The camera moves to the last fix at zoom 15 before any overlay is
							// drawn.
							GPSInfo lastGI = gis.get(gis.size() - 1);
							LatLng lastpoint = new LatLng(lastGI.getLng(),
									lastGI.getLat());
							float zoom = 15;
							MapStatusUpdate mu = MapStatusUpdateFactory
									.newLatLngZoom(lastpoint, zoom);
							mBaiduMap.setMapStatus(mu);
							List<LatLng> points = new ArrayList<LatLng>();

							for (int i = 0; i < gis.size(); i++) {
								GPSInfo gi = gis.get(i);
								LatLng point = new LatLng(gi.getLng(),
										gi.getLat());
								// 设置Marker点
								
								   OverlayOptions ooA; 
								   // The i == 0 check comes first, so a single fix gets only the
								   // start icon. Two fixes give one start and one end marker, and
								   // with five fixes, indexes 1 to 3 use playIco. Each title shows
								   // that fix's time and speed.
								   if(i == 0){
									   
									   ooA= new
									   MarkerOptions().position(point).icon(startIco).zIndex(9).title("时间:"+gi.getGPSDateTime()+" 速度:"+gi.getSpeed()); 
									   mBaiduMap.addOverlay(ooA);
								   }else  if(i == gis.size() - 1){
									   ooA = new MarkerOptions().position(point)
												.icon(endIco).zIndex(9).title("时间:"+gi.getGPSDateTime()+" 速度:"+gi.getSpeed());
										mBaiduMap.addOverlay(ooA);
									   
								   }else{
									   
									   ooA = new MarkerOptions().position(point)
												.icon(playIco).zIndex(9).title("时间:"+gi.getGPSDateTime()+" 速度:"+gi.getSpeed());
										mBaiduMap.addOverlay(ooA);
									   
								   }

								points.add(point);
							}

							// Width-8 line in ARGB 0xAAFF0000, a semi-transparent red, through
							// every fix in the order the server returned them.
							OverlayOptions ooPolyline = new PolylineOptions()
									.width(8).color(0xAAFF0000).points(points);
							mBaiduMap.addOverlay(ooPolyline);
							
							
						} catch (Exception ex) {
							handleEx(ex);
						} finally {
							dialog.close();
						}
					}
				}, "HistoryPlay");
	}

	public void queryInfo(String startTime, String endTime) {
		strStartTime = startTime;
		strEndTime = endTime;
		// Clearing first removes the previous markers and line, so results do not pile up across
		// queries.
		mBaiduMap.clear();
		searchGPSHistoryPost();
	}

	@Override
	protected void onPause() {
		// Forwards pause and resume so the MapView follows the activity lifecycle.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// 回收bitmap资源
		playIco.recycle();
		// The bitmaps are recycled before the map is destroyed; nothing uses them after this
		// point.
		startIco.recycle();
		endIco.recycle();
		mMapView.onDestroy();
		mMapView = null;
		super.onDestroy();
	}

}
