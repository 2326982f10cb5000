/*
 * Thin static wrappers over android.util.Log at info, warn and error levels.
 */
package com.ixsavel.base;

import android.util.Log;

/**
 * 日志
 */
public class RLog {
	public static void info(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void warn(String tag, String msg) {
		Log.w(tag, msg);
	}

	public static void error(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void ex(String tag, Exception ex) {
		// A null exception message is logged as the text "null", and the stack trace goes with it.
		Log.e(tag, String.valueOf(ex.getMessage()), ex);
	}
}
