/*
 * Application object that, at process start, initialises the Baidu map SDK, loads area data,
 * records the screen size, builds a fixed fragment list and installs a crash handler. It then
 * serves as shared state for the activities. It keeps the current user, weather, oil price, area
 * list and registered activities in memory. Of these, only the user is also persisted, as Gson
 * JSON under the "UserInformation" preference key. A failure in any onCreate step skips the steps
 * after it and is reported through BaseUtil.handleEx.
 */
package com.ixsavel.mobilegps;

import android.app.Application;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.WindowManager;

import com.baidu.mapapi.SDKInitializer;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixsavel.base.AreaBusiness2;
import com.ixsavel.base.BaseSharedPreferences;
import com.ixsavel.base.CrashHandler;
import com.ixsavel.pojo.Area;
import com.ixsavel.pojo.OilPrice;
import com.ixsavel.pojo.RunoWeather;
import com.ixsavel.pojo.ScreenDisplay;
import com.ixsavel.pojo.UserInformation;
import com.ixsavel.utils.BaseUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * app设计,主要用于做些初始化数据处理
 *
 */
public class GISApp extends Application {

    private String TAG = "GISAPP";
    private UserInformation userInfo;
    private RunoWeather runoWeather;
    private OilPrice oilPrice;
    private List<Fragment> listFragment;
    private List<BaseActivity> listActivity;
    private ScreenDisplay screenDisplay;
    private WindowManager wm;
    BaseSharedPreferences sharedUtil;
    private AreaBusiness2 business;
    private List<Area> listArea;


    @Override
    public void onCreate() {
        super.onCreate();
        try {
            // SDK initialisation comes first so it is done before any map view is created. The
            // crash handler is registered last, so it is not installed if an earlier step throws.
            SDKInitializer.initialize(this);
            initData();
            initScreenDisplay();
            loadFragment();
            // 注册异常处理程序
            CrashHandler crashHandler = CrashHandler.getInstance();
            crashHandler.init(getApplicationContext());
        } catch (Exception ex) {
            BaseUtil.handleEx(getApplicationContext(), TAG, ex);
        }
    }

    private void initData() {
        sharedUtil = new BaseSharedPreferences(getApplicationContext());
        business = new AreaBusiness2(getApplicationContext());
        // readFile is given the application itself; what it does with the parsed areas depends on
        // AreaBusiness2.
        business.readFile(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    private void loadFragment() {
        // Insertion order fixes the indexes: 0 OneTouchPositionFragment, 1 PersonDocumentFragment,
        // 2 FindMeFragment.
        listFragment = new ArrayList<Fragment>();
        listFragment.add(new OneTouchPositionFragment());
        listFragment.add(new PersonDocumentFragment());
        listFragment.add(new FindMeFragment());
    }

    public List<Fragment> getListFragment() {
        return listFragment;
    }

    public UserInformation getUserInfo() {
        // Loads lazily: when nothing is cached, the stored JSON is parsed, and an empty string
        // leaves the result null until a user has been saved. The preference helper is created on
        // demand because this may run before initData, or after initData threw.
        if (userInfo == null) {
            if (sharedUtil == null)
                sharedUtil = new BaseSharedPreferences(
                        getApplicationContext());
            String struser = sharedUtil.getString("UserInformation", "");
            if (!struser.equals("")) {
                Gson gson = new Gson();
                userInfo = gson.fromJson(struser,new TypeToken<UserInformation>() {}.getType());
            }
        }
        return userInfo;
    }

    public void setUserInfo(UserInformation userInfo) {
        this.userInfo = userInfo;
        // Caches the user in memory and writes its JSON, so passing null also writes Gson's
        // serialisation of null.
        Gson gson = new Gson();
        String struser = gson.toJson(userInfo);
        if (sharedUtil == null)
            sharedUtil = new BaseSharedPreferences(
                    getApplicationContext());
        sharedUtil.saveString("UserInformation", struser);
    }

    public RunoWeather getRunoWeather() {
        return runoWeather;
    }

    public void setRunoWeather(RunoWeather runoWeather) {
        this.runoWeather = runoWeather;
    }

    public OilPrice getOilPrice() {
        return oilPrice;
    }

    public void setOilPrice(OilPrice oilPrice) {
        this.oilPrice = oilPrice;
    }


    public List<BaseActivity> getListActivity() {
        return listActivity;
    }

    /**
     * Appends without a duplicate check; the list is created on first registration, and the exit
     * tile later walks it to finish every entry.
     */
    public void setActivity(BaseActivity activity) {
        if (listActivity == null) {
            listActivity = new ArrayList<BaseActivity>();
        }
        listActivity.add(activity);
    }

    /**
     * 用于获取手机分辨率
     */
    private void initScreenDisplay() {
        // Width and height are read once, in pixels, through the deprecated Display getters, in
        // whatever orientation the device had at startup.
        wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        @SuppressWarnings("deprecation")
        int width = display.getWidth();
        @SuppressWarnings("deprecation")
        int height = display.getHeight();
        screenDisplay = new ScreenDisplay();
        screenDisplay.setHeight(height);
        screenDisplay.setWidth(width);
    }

    public ScreenDisplay getScreenDisplay() {
        return screenDisplay;
    }


    public List<Area> getListArea() {
        return listArea;
    }

    public void setListArea(List<Area> listArea) {
        this.listArea = listArea;
    }

}
