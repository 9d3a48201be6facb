// Stand-in for the Baidu location SDK (not served): the location client, here backed by the device's own
// android.location.LocationManager. start() takes the newest last known fix of the GPS or network provider,
// else asks the enabled ones for a new one; the fix's address comes from android.location.Geocoder where one
// answers, else its coordinates stand as text. Each registered BDLocationListener gets the fix on the main
// thread, until stop(). Without a provider or the location permission it reports a fix of type 0 and no address.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationClient {

	private static final String[] PROVIDERS = { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER };

	private final Context context;
	private final LocationManager manager;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private volatile boolean started;

	private final LocationListener updates = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			report(location);
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	public LocationClient(Context context) {
		this.context = context.getApplicationContext();
		this.manager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void start() {
		started = true;
		try {
			Location newest = null;
			for (String provider : PROVIDERS) {
				Location last = manager.getLastKnownLocation(provider);
				if (last != null && (newest == null || last.getTime() > newest.getTime())) {
					newest = last;
				}
			}
			if (newest != null) {
				report(newest);
				return;
			}
			boolean asked = false;
			for (String provider : PROVIDERS) {
				if (manager.isProviderEnabled(provider)) {
					manager.requestLocationUpdates(provider, 1000, 0, updates, Looper.getMainLooper());
					asked = true;
				}
			}
			if (!asked) {
				deliver(new BDLocation(0, null));
			}
		} catch (SecurityException | IllegalArgumentException e) {
			deliver(new BDLocation(0, null));
		}
	}

	public void stop() {
		started = false;
		manager.removeUpdates(updates);
	}

	/** Looks the address up off the main thread (Geocoder may go to the network), then delivers the fix. */
	private void report(final Location location) {
		manager.removeUpdates(updates);
		new Thread(new Runnable() {
			@Override
			public void run() {
				int type = LocationManager.GPS_PROVIDER.equals(location.getProvider()) ? BDLocation.TypeGpsLocation
						: BDLocation.TypeNetWorkLocation;
				deliver(new BDLocation(type, address(location)));
			}
		}).start();
	}

	private void deliver(final BDLocation location) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					if (started) {
						listener.onReceiveLocation(location);
					}
				}
			}
		});
	}

	private String address(Location location) {
		if (Geocoder.isPresent()) {
			try {
				List<Address> found = new Geocoder(context, Locale.getDefault())
						.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
				if (found != null && !found.isEmpty()) {
					Address address = found.get(0);
					StringBuilder text = new StringBuilder();
					for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
						text.append(i > 0 ? " " : "").append(address.getAddressLine(i));
					}
					if (text.length() > 0) {
						return text.toString();
					}
				}
			} catch (IOException | IllegalArgumentException e) {
				// no geocoder answer: fall back to the coordinates
			}
		}
		return String.format(Locale.US, "%.6f, %.6f", location.getLatitude(), location.getLongitude());
	}
}
