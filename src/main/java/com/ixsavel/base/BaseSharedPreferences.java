/*
 * Reads and writes strings and booleans in one private preferences file named by NAME, and each
 * save commits before returning.
 */
package com.ixsavel.base;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地配置的读写
 */
public class BaseSharedPreferences {
	private static final String NAME = "MobileGPS";
	private SharedPreferences sp;

	public BaseSharedPreferences(Context ctx) {
		sp = ctx.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public void saveString(String key, String value) {
		// commit writes on the calling thread, and its success result is ignored.
		sp.edit().putString(key, value).commit();
	}

	public String getString(String key, String defValue) {
		return sp.getString(key, defValue);
	}

	public void saveBoolean(String key, boolean value) {
		sp.edit().putBoolean(key, value).commit();
	}

	public boolean getBoolean(String key, boolean defValue) {
		return sp.getBoolean(key, defValue);
	}
}
