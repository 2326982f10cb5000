/*
 * Shows on a Baidu map where the server last saw the user's car and, on request, the phone's own
 * position. On creation the header, buttons and map are set up and the GetGPSPosition post runs
 * once. The car button repeats that post, while the location button starts or re-polls a
 * LocationClient whose MyLocationListenner feeds the "my location" layer and recentres the map.
 * Both paths recentre the same map at the default zoom, so whichever answer arrives last decides
 * the view. onDestroy stops location, recycles the car icon and nulls mMapView, which the listener
 * checks before touching the map.
 */
package com.ixsavel.mobilegps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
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
import com.ixsavel.base.RLog;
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
 * 车辆定位
 *
 */
public class CarLocationActivity extends BaseActivity implements InitControl,Head.OnClickEvent,View.OnClickListener {
    private Head head;// 头标题栏
    private MapView mMapView;// 百度地图视图
    private BaiduMap mBaiduMap;// 百度地图类
    private CustomProgressDialog dialog;// 操作状态对话框
    private LocationClient mLocClient;// 定位类
    /**
     * Created with the activity but only registered with a LocationClient once the location button
     * is first pressed.
     */
    private MyLocationListenner myListener = new MyLocationListenner();//自定义定位器
    private BitmapDescriptor mCurrentMarker;//定位图片
    /**
     * ibtn_car is disabled for the length of each car request and re-enabled on every outcome, so
     * its enabled state also tells whether a request is in flight.
     */
    private ImageButton ibtn_car, ibtn_location;
    /**
     * Decoded once per activity and reused for every car marker; it is recycled in onDestroy, so
     * no marker may be built from it after that.
     */
    private BitmapDescriptor carIco = BitmapDescriptorFactory.fromResource(R.drawable.car_position);; // 车辆位置图标


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_location);
        try {
            // initControl must run first: initData calls carPost, which uses ibtn_car, dialog and
            // mBaiduMap set there.
            initControl();
            initData();
        } catch (Exception e) {
            handleEx(e);
        }
    }

    @Override
    public void initControl() {
        setTAG("CarLocationActivity");
        // 设置头
        LinearLayout ll_head = (LinearLayout) findViewById(R.id.ll_head);
        head = new Head(ll_head, this);
        head.setMiddleText("车辆定位");
        head.setRightText("");
        // 创建等待对话框
        dialog = new CustomProgressDialog();
        // 按钮
        ibtn_car = (ImageButton) findViewById(R.id.ibtn_car);
        ibtn_location = (ImageButton) findViewById(R.id.ibtn_location);
        ibtn_car.setOnClickListener(this);
        ibtn_location.setOnClickListener(this);
        mMapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        // Needed so the data MyLocationListenner pushes is drawn as the "my location" layer; it is
        // turned off again in onDestroy.
        mBaiduMap.setMyLocationEnabled(true);
    }

    @Override
    public void initData() {
        //加载车辆位置
        carPost();
    }

    /**
     * 功能:检测事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_location:
                try {
                    setLocationPostion();
                } catch (Exception e) {
                    handleEx(e);
                }
                break;
            case R.id.ibtn_car:
                try {
                    //是否处于可用状态
                    if (v.isEnabled()) {
                        carPost();
                    }else{
                        BaseUtil.showToast(this, "正在定位中...");
                    }
                } catch (Exception e) {
                    handleEx(e);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 功能:头事件
     */
    @Override
    public void onLeft() {
        finish();
    }

    @Override
    public void onRight() {
    }


    /**
     * 功能：定位
     */
    private void setLocationPostion() {
        // 开启定位
        if (mLocClient == null) {
            mLocClient = new LocationClient(this);
            mLocClient.registerLocationListener(myListener); // 注册监听函数

            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(true);// 打开gps
            // bd09ll asks for Baidu latitude/longitude coordinates, the system the map itself
            // uses, so fixes can be placed without conversion.
            option.setCoorType("bd09ll"); // 设置坐标类型
            mLocClient.setLocOption(option);
            mLocClient.start();
        } else {
            mLocClient.requestLocation();
        }

        // 设置定位图层显示方式
        mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
                MyLocationConfiguration.LocationMode.NORMAL, true,
                mCurrentMarker));
    }

    /**
     * POST 车辆位置 GetGPSPosition
     */
    private void carPost() {
        // Disabled before the request goes out and re-enabled in every callback branch, including
        // a null result and any exception, so only one car request runs at a time.
        ibtn_car.setEnabled(false);
        // 显示对话框
        dialog.show(this);
        // 组合参数
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The server name and SIM id of the logged-in user pick which vehicle's position the
        // server returns.
        params.add(new BasicNameValuePair("serverName", getApp().getUserInfo()
                .getServerName()));
        params.add(new BasicNameValuePair("simID", getApp().getUserInfo()
                .getSimID()));
        HttpPostThread http = new HttpPostThread();
        http.start_Thread("GetGPSPosition", params,
                new HttpPostThread.PostUICallBack() {
                    @Override
                    public void postUICallBack(ResponseResult rr) {
                        // A null result carries no response at all; the UI is just unlocked and no
                        // message is shown.
                        if (rr == null) {
                            ibtn_car.setEnabled(true);
                            dialog.close();
                        } else {
                            try {
                                // Each failure is turned into an RException so the single catch
                                // below reports it and the finally still unlocks the UI; the
                                // checks run transport first, then the server flag, then the empty
                                // fix.
                                if (!rr.getIsCorrect()) {
                                    throw new RException("网络不给力");
                                }
                                if (rr.getResponse().getFlag() != ResponseFlag.OK) {
                                    throw new RException(rr.getResponse()
                                            .getContent());
                                }
                                // 服务器返回数据
                                GPSInfo gi = rr.GetResponseObj(GPSInfo.class);
                                // A zero in either coordinate is taken as "no recent fix", for
                                // example a device that has never reported, and nothing is drawn.
                                if (gi.getLat() == 0 || gi.getLng() == 0) {
                                    throw new RException("暂无最新定位");
                                }
                                LatLng point = new LatLng(gi.getLng(), gi
                                        .getLat());
                                // 设定中心点坐标
                                //  在确定缩放比例后，中心点地图自动会显示在中间
                                MapStatusUpdate mu = MapStatusUpdateFactory
                                        .newLatLngZoom(point, BaseUtil.baidu_defaultZoom);
                                // Recentres at BaseUtil.baidu_defaultZoom so the car lands in the
                                // middle of the view.
                                mBaiduMap.setMapStatus(mu); // 设置地图初始化参数

                                OverlayOptions ooCar = new MarkerOptions()
                                        .position(point).icon(carIco).zIndex(15);
                                // Clearing first removes the earlier car marker, so repeated
                                // presses leave only the latest one on the map.
                                mBaiduMap.clear();
                                mBaiduMap.addOverlay(ooCar);

                                // 定义MapView 的弹出view
                                LayoutInflater li = LayoutInflater
                                        .from(CarLocationActivity.this);
                                // Inflated without a parent because the view is handed to the
                                // InfoWindow rather than added to a layout.
                                View dialogView = li.inflate(
                                        R.layout.car_position_info, null);

                                TextView tv_address = (TextView) dialogView
                                        .findViewById(R.id.tv_address);
                                TextView tv_gpsdatetime = (TextView) dialogView
                                        .findViewById(R.id.tv_gpsdatetime);
                                TextView tv_speed = (TextView) dialogView
                                        .findViewById(R.id.tv_speed);
                                TextView tv_Status = (TextView) dialogView
                                        .findViewById(R.id.tv_Status);
                                tv_address.setText(gi.getAddress());
                                tv_gpsdatetime.setText(gi.getGPSDateTime());
                                tv_speed.setText(gi.getSpeed());
                                tv_Status.setText(gi.getStatus());

                                // 创建内容InfoWindow  并显示
                                InfoWindow iw = new InfoWindow(dialogView,
                                        point, 0);
                                // The window is anchored at the same point as the marker, with a
                                // vertical offset of 0.
                                mBaiduMap.showInfoWindow(iw);
                            } catch (Exception e) {
                                handleEx(e);
                            } finally {
                                // Runs after success and after any exception, so the button and
                                // the progress dialog never stay locked.
                                ibtn_car.setEnabled(true);
                                dialog.close();
                            }
                        }
                    }
                }, "车辆定位");
    }

    @Override
    protected void onPause() {
        try {
            // The MapView has to receive the activity's pause and resume calls to manage its own
            // drawing.
            mMapView.onPause();
            super.onPause();
        } catch (Exception e) {
            handleEx(e);
        }
    }

    @Override
    protected void onResume() {
        try {
            mMapView.onResume();
            super.onResume();
        } catch (Exception e) {
            handleEx(e);
        }
    }

    @Override
    protected void onDestroy() {
        try {
            if (mLocClient != null) {
                // Stops the client so no further fixes are delivered once the page is gone.
                mLocClient.stop();
            }

            carIco.recycle();
            mBaiduMap.setMyLocationEnabled(false);
            mMapView.onDestroy();
            // Nulling the view is what makes onReceiveLocation return early for any fix that still
            // arrives after destruction.
            mMapView = null;
            super.onDestroy();
        } catch (Exception e) {
            handleEx(e);
        }
    }

    /**
     * 自定义百度地图定位器
     *
     */
    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            try {
                RLog.info("Location",
                        "MyLocationListenner");
                // map view 销毁后不在处理新接收的位置
                if (location == null || mMapView == null) {
                    return;
                }
                // Accuracy is fixed at 100 metres instead of being read from the fix, so the
                // accuracy shown never changes between fixes.
                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(100)// 设置定位数据的精度信息，单位：米
                        .latitude(location.getLatitude())// 纬度
                        .longitude(location.getLongitude())// 经度
                        .build();
                // 此处可设置方向
                mBaiduMap.setMyLocationData(locData);

                // 设定中心点坐标
                //  在确定缩放比例后，中心点地图自动会显示在中间
                MapStatusUpdate u = MapStatusUpdateFactory
                        .newLatLngZoom(new LatLng(location.getLatitude(), location
                                .getLongitude()), BaseUtil.baidu_defaultZoom);
                // Every fix, including each answer to requestLocation, recentres the map on the
                // user at the default zoom.
                mBaiduMap.setMapStatus(u); // 设置地图初始化参数
            } catch (Exception e) {
                handleEx(e);
            }
        }

        /**
         * Left empty; only onReceiveLocation is used.
         */
        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

}
