/*
 * Shows a live tracking map for one vehicle. RunMethod, the IRunThread callback handed to the
 * CBaseThread started in initData, posts the user's serverName and simID to GetGPSReal and passes
 * the ResponseResult through myHandler to setCarPostion on the main thread. Each valid fix
 * recenters the map, adds a car marker, switches the previous marker to the play icon and joins
 * the two points with a red segment, so the trail builds up. The location button separately feeds
 * the device's own position into the map through the location SDK, and tapping a marker pops up
 * its time and speed.
 */
package com.ixsavel.mobilegps;

import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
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
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.ixsavel.base.BaseHttpPost;
import com.ixsavel.base.CBaseThread;
import com.ixsavel.base.RException;
import com.ixsavel.base.RLog;
import com.ixsavel.ilayer.IRunThread;
import com.ixsavel.ilayer.InitControl;
import com.ixsavel.pojo.GPSInfo;
import com.ixsavel.pojo.ResponseFlag;
import com.ixsavel.pojo.ResponseResult;
import com.ixsavel.utils.BaseUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 实时跟踪页面
 * 
 */
public class RealRouteActivity extends BaseActivity implements InitControl,
		Head.OnClickEvent, IRunThread, View.OnClickListener,
		BaiduMap.OnMarkerClickListener, BaiduMap.OnMapClickListener {

	// head部分
	private Head head;
	// 地图部分
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private BitmapDescriptor mCurrentMarker;
	/**
	 * Created on the first location-button tap and null until then, which is why onDestroy checks
	 * it before stopping it.
	 */
	private LocationClient mLocClient;
	/**
	 * Built in initControl but only registered once setLocationPostion first creates mLocClient.
	 */
	private MyLocationListenner myListener;
	// 定位地址控件
	private ImageButton ibtn_location;
	// 定时器
	private CBaseThread baseThread;
	// 汽车图标
	private Marker carMarker;
	// 汽车图标位置
	private BitmapDescriptor carIco = BitmapDescriptorFactory
			.fromResource(R.drawable.car_position);
	/**
	 * Both icons are decoded once per activity and recycled in onDestroy; playIco marks each
	 * superseded car position.
	 */
	private BitmapDescriptor playIco = BitmapDescriptorFactory
			.fromResource(R.drawable.icon_play);
	// 弹出信息
	private InfoWindow mInfoWindow;
	// 上一时间的点
	private LatLng prePoint;

	/**
	 * initControl must run before initData, since initData uses the mBaiduMap looked up there; an
	 * exception from either goes to handleEx instead of escaping onCreate.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_real_route);
		try {
			initControl();
			initData();
		} catch (Exception ex) {
			this.handleEx(ex);
		}
	}

	@Override
	public void initControl() {
		setTAG("RealRouteActivity");
		LinearLayout ll_head = (LinearLayout) this.findViewById(R.id.ll_head);
		head = new Head(ll_head, this);
		head.setMiddleText("实时跟踪");
		ibtn_location = (ImageButton) this.findViewById(R.id.ibtn_location);
		ibtn_location.setOnClickListener(this);
		myListener = new MyLocationListenner();
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setOnMarkerClickListener(this);
		mBaiduMap.setOnMapClickListener(this);
	}

	@Override
	public void initData() {
		// Turns the my-location layer on up front, though it only gets data after the user taps
		// the location button.
		mBaiduMap.setMyLocationEnabled(true);
		// 开始定时器
		baseThread = new CBaseThread(this, 15000, "realLocal");
		// The thread is started here and interrupted in onDestroy.
		baseThread.start();
	}

	@Override
	public void onLeft() {
		finish();
	}

	@Override
	public void onRight() {
	}

	@Override
	public void onMapClick(LatLng latLng) {
		// 隐藏弹出的信息栏
		this.mBaiduMap.hideInfoWindow();
	}

	@Override
	public boolean onMapPoiClick(MapPoi mapPoi) {
		// Returns false: POI taps get no handling here.
		return false;
	}

	/**
	 * A failure in building or sending the request is reported through handleEx and returned as
	 * false. The map is never touched here, only from the handler.
	 */
	@Override
	public boolean RunMethod() {
		boolean isSuccess = true;
		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("serverName", this.getApp()
					.getUserInfo().getServerName()));
			params.add(new BasicNameValuePair("simID", this.getApp()
					.getUserInfo().getSimID()));
			ResponseResult rr = new BaseHttpPost().postExecute("GetGPSReal",
					params);
			// obtainMessage returns a pooled Message whose target is myHandler, so sendToTarget
			// delivers it there with arg1 = 1.
			Message message = myHandler.obtainMessage();
			message.arg1 = 1;
			message.obj = rr;
			message.sendToTarget();
		} catch (Exception ex) {
			this.handleEx(ex);
			isSuccess = false;
		}
		return isSuccess;
	}

	/**
	 * Because this no-argument Handler is created in a field initializer, it binds to the Looper
	 * of the thread constructing the activity, the main thread, which is why setCarPostion may
	 * change map overlays from here.
	 */
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			// 返回实时位置
			case 1:
				try {
					// A null result returns early and never reaches super.handleMessage.
					if (msg.obj != null) {
						ResponseResult result = (ResponseResult) msg.obj;
						setCarPostion(result);
					} else {
						return;
					}
				} catch (Exception ex) {
					handleEx(ex);
				}
				break;
			default:
				break;
			}

			super.handleMessage(msg);
		}
	};

	/**
	 * 获得定位信息的方法
	 */
	private void setLocationPostion() {
		// 定位初始化
		if (mLocClient == null) {
			// Only the first call builds and starts the client. Later taps reuse it and just ask
			// for a fresh fix.
			mLocClient = new LocationClient(this);
			mLocClient.registerLocationListener(myListener);
			LocationClientOption option = new LocationClientOption();
			option.setOpenGps(true);// 打开gps
			// bd09ll is Baidu's coordinate system, the same one the map draws in, so fixes need no
			// conversion.
			option.setCoorType("bd09ll"); // 设置坐标类型
			mLocClient.setLocOption(option);
			mLocClient.start();
		}
		// Reapplied on every tap: NORMAL mode, direction shown, with mCurrentMarker as the icon.
		mBaiduMap
				.setMyLocationConfigeration(new MyLocationConfiguration(
						com.baidu.mapapi.map.MyLocationConfiguration.LocationMode.NORMAL,
						true, mCurrentMarker));
		// The fix arrives later in MyLocationListenner.onReceiveLocation, which sets the location
		// data and recenters the map.
		mLocClient.requestLocation();
	}

	/**
	 * Checks the response in stages, then draws one new step of the trail. Each rejection is
	 * raised as an RException with a user-facing message and passed to handleEx, leaving the
	 * markers and prePoint unchanged.
	 */
	private void setCarPostion(ResponseResult rr) {
		try {
			if (rr == null) {
				return;
			}
			// getIsCorrect false means the request itself failed. A flag other than OK carries the
			// server's own message in its content.
			if (!rr.getIsCorrect()) {
				throw new RException("网络不给力");
			}
			if (rr.getResponse().getFlag() != ResponseFlag.OK) {
				throw new RException(rr.getResponse().getContent());
			}
			GPSInfo gi = rr.GetResponseObj(GPSInfo.class);
			// Either coordinate exactly 0 counts as no current position. For example, lat 0 with
			// lng 116.4 is rejected.
			if (gi.getLat() == 0 || gi.getLng() == 0) {
				throw new RException("暂无最新位置");
			}
			LatLng point = new LatLng(gi.getLng(), gi.getLat());
			MapStatusUpdate mu = MapStatusUpdateFactory
					.newLatLngZoom(point, BaseUtil.baidu_defaultZoom);
			// Recenters on every update at the default zoom, so the view follows the vehicle.
			mBaiduMap.setMapStatus(mu);
			if (carMarker == null) {
				OverlayOptions ooCar = new MarkerOptions()
						.position(point)
						.icon(carIco)
						.zIndex(9)
						.title(
								"时间:" + gi.getGPSDateTime() + " 速度:"
										+ gi.getSpeed());
				carMarker = (Marker) mBaiduMap.addOverlay(ooCar);
			} else {
				// 上一位置的图标换成播放图标
				carMarker.setIcon(playIco);
				// Old markers are never removed: the previous one only gets the play icon. Past
				// positions therefore stay visible and clickable, each keeping its own time and
				// speed title.
				OverlayOptions ooCar = new MarkerOptions()
						.position(point)
						.icon(carIco)
						.zIndex(9)
						.title(
								"时间:" + gi.getGPSDateTime() + " 速度:"
										+ gi.getSpeed());
				carMarker = (Marker) mBaiduMap.addOverlay(ooCar);
			}
			// No segment is drawn on the first fix. After that, each update adds one two-point
			// polyline from the last fix, so fixes A, B, C give segments A–B and B–C.
			if (prePoint != null) {
				List<LatLng> points = new ArrayList<LatLng>();
				points.add(prePoint);
				points.add(point);
				// 0xAAFF0000 is ARGB: red at about two-thirds opacity (0xAA = 170 of 255).
				OverlayOptions ooPolyline = new PolylineOptions().width(8)
						.color(0xAAFF0000).points(points);
				mBaiduMap.addOverlay(ooPolyline);
			}
			// Set only after a successful draw, so a rejected response leaves the trail continuing
			// from the last good point.
			prePoint = point;
		} catch (Exception ex) {
			handleEx(ex);
		}
	}

	@Override
	protected void onPause() {
		// MapView的生命周期与Activity同步，当activity挂起时需调用MapView.onPause()
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		// MapView的生命周期与Activity同步，当activity恢复时需调用MapView.onResume()
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		try {

			// 退出时销毁定位
			if (this.mLocClient != null) {
				this.mLocClient.stop();
			}
			// Interrupts the polling thread before the map is torn down.
			this.baseThread.interrupt();
			mBaiduMap.setMyLocationEnabled(false);
			// MapView的生命周期与Activity同步，当activity销毁时需调用MapView.destroy()
			mMapView.onDestroy();
			// Nulling the view is what makes MyLocationListenner ignore fixes that arrive later.
			mMapView = null;
			// Icons are recycled only after the map that used them has been destroyed.
			carIco.recycle();
			playIco.recycle();
			super.onDestroy();
		} catch (Exception ex) {
			this.handleEx(ex);
		}
	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			RLog.info("Location", "MyLocationListenner");
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null) {
				return;
			}
			// Accuracy is fixed at 100 rather than taken from the fix, so the drawn accuracy
			// circle is always the same size.
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(100)
					.latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(
					new LatLng(location.getLatitude(), location.getLongitude()),
					BaseUtil.baidu_defaultZoom);
			mBaiduMap.setMapStatus(u);
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * 地图定位事件 事件写在此处
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_location: {
			setLocationPostion();
		}
			break;
		default:
			break;
		}
	}

	/**
	 * 地图上点击事件
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		try {
			// Builds the popup as a centered, black, 15sp TextView on the rounded panel
			// background, filled with the marker's title.
			TextView view = new TextView(this.getApplicationContext());
			view.setBackgroundResource(R.drawable.bg_round_corner_panel);
			view.setTextColor(Color.BLACK);
			LayoutParams lp = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			lp.setMargins(8, 2, 8, 2);
			view.setLayoutParams(lp);
			view.setGravity(Gravity.CENTER);
			view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			LatLng ll = marker.getPosition();
			android.graphics.Point p = this.mBaiduMap.getProjection()
					.toScreenLocation(ll);
			// Moves the anchor 47 screen pixels above the marker and converts it back to a LatLng,
			// so the window opens above the marker's point. The InfoWindow also gets a y offset of
			// 2.
			p.y -= 47;
			LatLng llInfo = this.mBaiduMap.getProjection().fromScreenLocation(
					p);

			view.setText(marker.getTitle());
			mInfoWindow = new InfoWindow(view, llInfo, 2);
			mBaiduMap.showInfoWindow(mInfoWindow);
		} catch (Exception ex) {
			handleEx(ex);
		}
		// Returns true even when building the popup failed, so the click always counts as handled.
		return true;
	}
}
