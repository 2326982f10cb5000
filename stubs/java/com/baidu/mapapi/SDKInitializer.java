/*
 * Stand-in for the Baidu map SDK (a renderer this app cannot ship here): it keeps what the app hands it.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	/** The real SDK loads its native renderer here; the stand-in needs nothing. */
	public static void initialize(Context context) {
	}
}
