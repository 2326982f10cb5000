/*
 * Stand-in for the Baidu location SDK: it reads the phone's last known GPS fix from Android's LocationManager.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		started = true;
		requestLocation();
	}

	public void stop() {
		started = false;
	}

	/** Hands the device's last fix to the listeners on the main thread; without a fix, nothing. */
	public void requestLocation() {
		if (!started)
			return;
		LocationManager lm = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		Location fix = lm.getLastKnownLocation(option.openGps ? LocationManager.GPS_PROVIDER
				: LocationManager.NETWORK_PROVIDER);
		if (fix == null)
			return;
		final BDLocation location = new BDLocation(fix.getLatitude(),
				fix.getLongitude());
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!started)
					return;
				for (BDLocationListener listener : listeners) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}
}
