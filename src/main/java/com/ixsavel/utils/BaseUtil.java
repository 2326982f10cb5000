/*
 * Shared constants and static helpers for Android code. The server base URL comes from the
 * mobilegps.server system property, with a fallback, and HelpUrl and PostUrl are built from it
 * once at class load, so changing the property later has no effect. The helpers show a short
 * toast, report exceptions, read the app's version name, and check network and external storage
 * state.
 */
package com.ixsavel.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.widget.Toast;

import com.ixsavel.base.RException;
import com.ixsavel.base.RLog;

/**
 * 
 * Description: 基础常量与工具方法
 * 
 */
public class BaseUtil {

	/** 背景透明度 */
	public static final int backGround_Alpha = 100;

	/** 百度地图缩放级别 */
	public static final int baidu_defaultIndex = 15;

	/** 百度地图缩放级别 */
	public static final int baidu_defaultZoom = 16;

	/** 首页进度对话框 */
	public static final int PROGRESS = 0;

	/** 网页视图 */
	public static final int WEBVIEW = 1;

	/* 业务包名 */
	public static final String Mobilebusiness = "com.gps.alarm.business";

	/* 登录包名 */
	public static final String loginMobile = "com.gps.mobile.alarm";

	/* Broadcast接收Intent */
	public static String strBoot = "android.intent.action.BOOT_COMPLETED";

	/* url地址 */
	public static final String ServerUrl = System.getProperty("mobilegps.server", "http://203.0.113.10:8000/SSOPortal/");

	/* url地址 */
	public static final String HelpUrl = ServerUrl + "App/help.htm";

	/* 提交查询参数url地址 */
	public static final String PostUrl = ServerUrl + "App/AppMobile.ashx";

	/** SD卡缓存目录图片 */
	public static final String CACHE_DIR = "/mnt/sdcard/Runo/download";

	/* 提交查询 参数url地址 */
	public static final String WeiZhangUrl = "http://m.cheshouye.com/api/weizhang/";

	/** 显示Toast Tip */
	public static void showToast(Context context, String showTitle) {
		// makeText must run on a thread with a Looper, usually the UI thread.
		Toast toast = Toast.makeText(context, showTitle, Toast.LENGTH_SHORT);
		toast.show();
	}

	public static void handleEx(Context context, String TAG, Exception ex) {
		// RException messages are shown to the user as a toast before logging. Any other exception
		// is only logged, so its message never reaches the screen.
		if (ex instanceof RException) {
			showToast(context, ex.getMessage());
			RLog.ex(TAG, ex);
		} else
			RLog.ex(TAG, ex);
	}

	/**
	 * 获得版本名称
	 */
	public static String getVersionName(Context context) {
		// Starts empty so that a missing package yields "" rather than null.
		String version = "";
		try {
			PackageManager packageManager = context.getPackageManager();
			// Flag 0 requests no extra package details, since only versionName is read.
			PackageInfo packageInfo = packageManager.getPackageInfo(
					context.getPackageName(), 0);
			version = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
		return version;
	}

	/**
	 * Returns true only when an active network exists and reports connected. Any exception, such
	 * as a missing service, is printed and yields false.
	 */
	public static boolean hasInternet(Context context) {
		boolean result = false;
		try {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo ni = cm.getActiveNetworkInfo();
			if (ni != null && ni.isConnected()) {
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static boolean hasSDCard() {
		String status = Environment.getExternalStorageState();
		// Exact match on MEDIA_MOUNTED, so read-only or removed storage returns false.
		if (!status.equals(Environment.MEDIA_MOUNTED)) {
			return false;
		}
		return true;
	}

	/**
	 * 得到外存卡路径
	 */
	public static String getSdcardDir() {
		// Returns null when storage is not mounted, so callers must check before building paths.
		if (Environment.getExternalStorageState().equalsIgnoreCase(
				Environment.MEDIA_MOUNTED)) {
			return Environment.getExternalStorageDirectory().toString();
		}
		return null;
	}

}
