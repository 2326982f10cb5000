package com.ixsavel.mobilegps;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

import ssoportal.AppMobileServer;

/** Starts the server stand-in on 127.0.0.1:18080 once per JVM; waits for the app's answers. */
public class TestServer {
	private static String running;

	/** The stand-in on demo.json. */
	public static void start() throws Exception {
		start("stubs/server/demo.json");
	}

	/** The stand-in on a data file of a test's own; a running one on another file is restarted. */
	public static synchronized void start(String dataFile) throws Exception {
		// The same file keeps the running server, so one server serves every test in the JVM. A
		// different file needs a restart because the port is fixed.
		if (dataFile.equals(running))
			return;
		if (running != null)
			AppMobileServer.stop();
		// The port 18080 is the one the app's URLs in these tests use.
		AppMobileServer.main(new String[] { "18080", dataFile });
		running = dataFile;
	}

	/** Stops the stand-in: the app meets an unreachable server. */
	public static synchronized void stop() {
		if (running != null)
			AppMobileServer.stop();
		running = null;
	}

	/** Idles the main looper until the condition holds (10 s at most). */
	public static void until(Callable<Boolean> condition) throws Exception {
		// The wait is at most 200 × 50 ms = 10 s. Each round idles the main looper first, so
		// posted work is run before the condition is asked.
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call())
				return;
			Thread.sleep(50);
		}
		// One last check after the final sleep, so a condition that became true in that sleep
		// still passes.
		assertTrue("timed out waiting", condition.call());
	}
}
