package com.ixsavel.mobilegps;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part: launches the activity of the manifest's MAIN/LAUNCHER intent, as Android does,
 * and prints which screen shows. The server stand-in is started first on stubs/server/demo.json, so the
 * app can log in. Run by README's start command, not by the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		TestServer.start();
		// The launch intent is null if the manifest has no MAIN/LAUNCHER activity, and then the
		// next line fails with a NullPointerException.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.ixsavel.mobilegps");
		Activity screen = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
				.setup().get();
		System.out.println("MobileGPS started: " + screen.getClass().getSimpleName() + " shows");
	}
}
