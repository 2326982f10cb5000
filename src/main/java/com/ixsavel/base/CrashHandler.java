/*
 * Singleton that, after init, is the process-wide default handler for uncaught exceptions. It logs
 * each crash with the package and thread name, then passes it to whichever handler was installed
 * before.
 */
package com.ixsavel.base;

import android.content.Context;

/**
 * 未捕获异常处理: 记录日志后交给原来的处理程序
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static final String TAG = "CrashHandler";
	private static CrashHandler instance = new CrashHandler();
	private Thread.UncaughtExceptionHandler defaultHandler;
	private Context ctx;

	public static CrashHandler getInstance() {
		return instance;
	}

	public void init(Context ctx) {
		this.ctx = ctx;
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// Checking for itself stops a second init from storing this object as its own predecessor,
		// which would make uncaughtException call itself without end.
		if (current != this) {
			defaultHandler = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		RLog.error(TAG, ctx.getPackageName() + " " + thread.getName() + ": "
				+ android.util.Log.getStackTraceString(ex));
		// With no earlier handler, logging is the only action taken.
		if (defaultHandler != null)
			defaultHandler.uncaughtException(thread, ex);
	}
}
