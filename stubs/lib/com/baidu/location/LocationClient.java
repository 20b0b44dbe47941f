// Stand-in for the Baidu location SDK's client (the device): it reports the position the ymyj.location.* settings give, and nothing without them.
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.os.Handler;

public final class LocationClient {
	private final Handler main;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private boolean started;

	public LocationClient(Context context) {
		main = new Handler(context.getMainLooper());
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	/**
	 * The option is ignored, so a scan span brings no repeated fixes as it does in the SDK.
	 */
	public void setLocOption(LocationClientOption option) {
	}

	public void start() {
		started = true;
		requestLocation();
	}

	public void stop() {
		started = false;
	}

	/** Reads the settings now and reports the fix, if any, to the listeners on the main thread. */
	public void requestLocation() {
		final BDLocation location = BDLocation.fromSettings();
		if (location == null) {
			return;
		}
		main.post(new Runnable() {
			public void run() {
				if (started) {
					for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
						listener.onReceiveLocation(location);
					}
				}
			}
		});
	}
}
