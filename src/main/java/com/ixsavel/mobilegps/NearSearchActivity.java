/*
 * Shows a Baidu map centred on either the phone's own position or the tracked vehicle, and leads
 * into a nearby search. initData turns on the location layer and starts a LocationClient, whose
 * listener re-centres the map on each fix. The car button posts GetGPSPosition with the user's
 * server name and SIM id, then draws a car marker at the returned point and also writes that point
 * into the map's location data. Tapping the search field reads whatever location data the map
 * currently holds and passes it, together with strLocationType, to SearchContentActivity.
 * onDestroy stops the client, nulls mMapView so late fixes are ignored, and recycles the car icon.
 */
package com.ixsavel.mobilegps;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.ixsavel.base.CustomProgressDialog;
import com.ixsavel.base.HttpPostThread;
import com.ixsavel.base.RException;
import com.ixsavel.ilayer.InitControl;
import com.ixsavel.pojo.GPSInfo;
import com.ixsavel.pojo.ResponseFlag;
import com.ixsavel.pojo.ResponseResult;
import com.ixsavel.utils.BaseUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class NearSearchActivity extends BaseActivity implements
		Head.OnClickEvent, View.OnClickListener, InitControl {
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private Button btnSearch;
	private EditText et_searchText;
	private CustomProgressDialog dialog;

	// 定位相关
	private LocationClient mLocClient;
	/**
	 * The listener is created with the activity so it already exists when initData registers it.
	 */
	private MyLocationListenner myListener = new MyLocationListenner();
	private BitmapDescriptor mCurrentMarker;
	private Head head;
	private ImageButton ibtn_location, ibtn_car;
	// 车位置图标
	private BitmapDescriptor carIco = BitmapDescriptorFactory
			.fromResource(R.drawable.car);

	/**
	 * This label travels to the search screen and is switched by the location and car buttons.
	 */
	private String strLocationType = "我的附近";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_near_search);
		try {
			initControl();
			initData();
		} catch (Exception ex) {
			handleEx(ex);
		}
	}

	@Override
	public void initControl() {
		setTAG("NearSearchActivity");
		LinearLayout ll_head = (LinearLayout) findViewById(R.id.ll_head);
		head = new Head(ll_head, this);
		head.setMiddleText("周边搜索");
		head.setRightText("");
		dialog = new CustomProgressDialog();

		ibtn_location = (ImageButton) findViewById(R.id.ibtn_location);
		ibtn_car = (ImageButton) findViewById(R.id.ibtn_car);
		btnSearch = (Button) findViewById(R.id.btnSearch);
		et_searchText = (EditText) findViewById(R.id.et_searchText);

		ibtn_location.setOnClickListener(this);
		ibtn_car.setOnClickListener(this);
		btnSearch.setOnClickListener(this);
		et_searchText.setOnClickListener(this);

		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();

	}

	@Override
	public void initData() {
		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);
		// 定位初始化
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		// bd09ll is Baidu's latitude/longitude system, the one its map uses, so fixes can be
		// plotted without conversion.
		option.setCoorType("bd09ll"); // 设置坐标类型
		mLocClient.setLocOption(option);
		// Fixes arrive asynchronously through myListener after start.
		mLocClient.start();
	}

	@Override
	public void onLeft() {
		finish();
	}

	@Override
	public void onRight() {
	}

	@Override
	public void onClick(View v) {
		try {
			if (v.equals(btnSearch)) {
				if (et_searchText.getText().toString().equals("")) {
					BaseUtil.showToast(this, "请输入搜索内容");
				}
			} else if (v.equals(et_searchText)) {
				// 获取当前位置，跳转到搜索页面
				MyLocationData myLoc = mBaiduMap.getLocationData();
				// Location data stays null until the first fix or car position arrives; the thrown
				// message is shown through handleEx.
				if (myLoc == null)
					throw new RException("正在定位中...");
				Intent intent = new Intent(NearSearchActivity.this,
						SearchContentActivity.class);
				Bundle data = new Bundle();
				data.putString("locationType", strLocationType);
				// The double coordinates are narrowed to float for the bundle.
				data.putFloat("lat", (float) myLoc.latitude);
				data.putFloat("lon", (float) myLoc.longitude);
				intent.putExtras(data);
				startActivity(intent);

			} else if (v.equals(ibtn_location)) {
				strLocationType = "我的附近";
				// This sets the location configuration and asks for a fresh fix; the listener then
				// moves the map back to the phone.
				setLocationPostion();
			} else if (v.equals(ibtn_car)) {
				strLocationType = "车的附近";
				post();
			}
		} catch (Exception ex) {
			handleEx(ex);
		}
	}

	/**
	 * 手机我的位置
	 */
	private void setLocationPostion() {
		mBaiduMap
				.setMyLocationConfigeration(new MyLocationConfiguration(
						MyLocationConfiguration.LocationMode.NORMAL, true,
						mCurrentMarker));

		// 开启定位功能，然后位置会到定位回掉中
		mLocClient.requestLocation();
	}

	private void post() {
		// The dialog is closed on every callback path: directly when rr is null, otherwise in
		// finally.
		dialog.show(this);

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("serverName", getApp().getUserInfo()
				.getServerName()));
		params.add(new BasicNameValuePair("simID", getApp().getUserInfo()
				.getSimID()));
		HttpPostThread http = new HttpPostThread();
		http.start_Thread("GetGPSPosition", params, new HttpPostThread.PostUICallBack() {
			@Override
			public void postUICallBack(ResponseResult rr) {
				if (rr == null)
					dialog.close();
				else {
					try {
						if (!rr.getIsCorrect()) {
							throw new RException("网络不给力");
						}
						if (rr.getResponse().getFlag() != ResponseFlag.OK) {
							throw new RException(rr.getResponse().getContent());
						}

						GPSInfo gi = rr.GetResponseObj(GPSInfo.class);
						LatLng point = new LatLng(gi.getLng(), gi.getLat());
						MapStatusUpdate u = MapStatusUpdateFactory
								.newLatLngZoom(point, BaseUtil.baidu_defaultZoom);

						// The car point uses accuracy 20 where phone fixes use 100, and it
						// replaces the location data, so a search started after tapping the car
						// button is centred on the car.
						MyLocationData locData = new MyLocationData.Builder()
								.accuracy(20)
								.latitude(point.latitude)
								.longitude(point.longitude).build();
						mBaiduMap.setMyLocationData(locData);
						mBaiduMap.setMapStatus(u);

						// 添加车位置图标
						OverlayOptions ooCar = new MarkerOptions()
								.position(point).icon(carIco).zIndex(15);
						// Clearing first removes earlier overlays, so only one car marker is on
						// the map.
						mBaiduMap.clear();
						mBaiduMap.addOverlay(ooCar);

					} catch (Exception ex) {
						handleEx(ex);
					} finally {
						dialog.close();
					}
				}
			}
		}, "正在登录");
	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			try {

				// map view 销毁后不在处理新接收的位置
				if (location == null || mMapView == null)
					return;
				// Each fix overwrites any car position previously written into the location data
				// and re-centres the map at the default zoom.
				MyLocationData locData = new MyLocationData.Builder()
						.accuracy(100)
						.latitude(location.getLatitude())
						.longitude(location.getLongitude()).build();
				mBaiduMap.setMyLocationData(locData);
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(
						new LatLng(location.getLatitude(), location
								.getLongitude()), BaseUtil.baidu_defaultZoom);
				mBaiduMap.setMapStatus(u);

			} catch (Exception ex) {
				handleEx(ex);
			}
		}

	}

	@Override
	protected void onPause() {
		// The map view's lifecycle is forwarded so it pauses and resumes with the activity.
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
		// 退出时销毁定位
		if (mLocClient != null)
			mLocClient.stop();
		// 关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		// Nulling the field makes onReceiveLocation return early for fixes delivered after the map
		// is destroyed.
		mMapView = null;
		// The shared icon is recycled only after the map that displayed it has been destroyed.
		carIco.recycle();
		super.onDestroy();
	}

}
