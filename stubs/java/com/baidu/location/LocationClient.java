/*
 * Stand-in for Baidu's location client (a device: it delivers the fix a setting gives it, else none).
 * The fix comes from Java system properties, read at each start():
 *   chi.location.lon   longitude (decimal degrees)
 *   chi.location.lat   latitude (decimal degrees)
 *   chi.location.city  city name (optional; getCity() is null when unset)
 * The coordinates are delivered as given (taken to be in the option's coordinate type, e.g. gcj02).
 * When both lon and lat are set and parse as numbers, start() posts one BDLocation to the main
 * thread, delivered to the listeners registered at that time if the client is still started.
 * Otherwise no fix is delivered. One fix per start(); the option's scan span is not repeated.
 * isStarted() is true from start() until stop().
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	public static final String PROPERTY_LONGITUDE = "chi.location.lon";
	public static final String PROPERTY_LATITUDE = "chi.location.lat";
	public static final String PROPERTY_CITY = "chi.location.city";

	private final Context context;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option;
	private boolean started = false;
	/** Counts start() calls, so a fix posted for an earlier start is not delivered after a restart. */
	private int startCount = 0;

	public LocationClient(Context context) {
		this.context = context;
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public boolean isStarted() {
		return started;
	}

	public void start() {
		if (started) {
			return;
		}
		started = true;
		final int thisStart = ++startCount;
		final BDLocation fix = configuredFix();
		if (fix == null) {
			return;
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!started || startCount != thisStart) {
					return;
				}
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(fix);
				}
			}
		});
	}

	public void stop() {
		started = false;
	}

	private static BDLocation configuredFix() {
		Double lon = parse(System.getProperty(PROPERTY_LONGITUDE));
		Double lat = parse(System.getProperty(PROPERTY_LATITUDE));
		if (lon == null || lat == null) {
			return null;
		}
		return new BDLocation(lat.doubleValue(), lon.doubleValue(), System.getProperty(PROPERTY_CITY));
	}

	private static Double parse(String value) {
		if (value == null || value.trim().length() == 0) {
			return null;
		}
		try {
			return Double.valueOf(value.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
