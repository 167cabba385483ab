package com.solbetor.finder.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;

/**
 * Tracks the best location seen, fed by one listener registered on the network, GPS and passive
 * providers.
 */
public class LocationHandler {

	/**
	 * Overwritten by every listener callback and by getSelfLocation.
	 */
	Location lastLocation = null;

	private LocationManager locationManager;

	private class LocationUpdateListener implements LocationListener {

		public void onLocationChanged(Location location) {
			lastLocation = location;
		}

		public void onProviderDisabled(String provider) {
		}

		public void onProviderEnabled(String provider) {
		}

		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

	}

	/**
	 * The single listener instance lets removeUpdates cancel every request made through this
	 * handler.
	 */
	public LocationHandler(Context context) {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		listener = new LocationUpdateListener();
	}

	/**
	 * Does nothing when the system setting or the app preference disallows location.
	 */
	public void requestActiveUpdates(Context context) {
		if (isLocationEnabled(context)) {
			// Turn on updates
			requestGpsAndNetworkUpdates();
			requestPassiveProviderUpdates();
		}
	}

	/**
	 * The passive provider only delivers fixes that other requesters cause.
	 */
	public void requestPassiveUpdates(Context context) {
		if (isLocationEnabled(context)) {
			requestPassiveProviderUpdates();
		}
	}

	public void stopUpdates() {
		locationManager.removeUpdates(listener);
	}

	private LocationUpdateListener listener;

	/**
	 * Returns the best last-known current location, comparing the last GPS, Network or Passive 
	 * location with the previously stored location.
	 * 
	 * @return null or the better-suited current location
	 */
	public Location getSelfLocation(Context context) {
		// When location is disabled, updates stop and null is returned, even if lastLocation holds
		// a fix.
		Location selfLocation = null;
		if (!isLocationEnabled(context)) {
			stopUpdates();
		} else {
			// Ask for the best last location
			Location currentLocation = getBestLastKnownLocation();
			if (currentLocation != null) {
				// The stored fix is merged with the newest last-known fix, and the merged result
				// becomes the new stored fix.
				lastLocation = ConnectionUtils.getBetterLocation(lastLocation, currentLocation);
				selfLocation = lastLocation;
			}
		}
		return selfLocation;
	}

	/**
	 * Checks that the GPS or Network provider is allowed in the system settings and that
	 * location is enabled in the app's preferences.
	 * 
	 * @param context Context used to call to the ContentResolver to load Secure settings
	 * @return Status of the location services (GPS/Network)
	 */
	private static boolean isLocationEnabled(Context context) {
		boolean isLocationEnabled = false;
		isLocationEnabled = isProviderAllowed(context);
		isLocationEnabled = isLocationEnabled && isGpsRegistryEnabled(context);
		return isLocationEnabled;
	}

	/**
	 * This method retrieves the value saved in the preferences indicating whether the user has
	 * enabled location (GPS/Network) services within the app.
	 * 
	 * @param context Current Context used to load from the shared preferences
	 * @return Status of the location for the app
	 */
	private static boolean isGpsRegistryEnabled(Context context) {
		return readGpsRegistryPref(context);
	}

	/**
	 * Sends a request to the local Location Manager for GPS and Network updates using their
	 * respective providers.
	 */
	private void requestGpsAndNetworkUpdates() {
		try {
			// Minimum interval is 30000 ms and minimum distance is 500 m. Both requests share one
			// try, so an exception on the network request also skips the GPS request.
			locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
					30000, 500.0f, listener);
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
					30000, 500.0f, listener);

		} catch (IllegalArgumentException e) {
			// Do nothing, if the provider does not exist, the exception will be
			// thrown
		}
	}

	/**
	 * Sends a request to the local Location Manager for Passive updates.
	 */
	private void requestPassiveProviderUpdates() {
		try {
			locationManager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, 30000, 500.0f, listener);
		} catch (IllegalArgumentException e) {
			// Do nothing, if the provider does not exist, the exception will be
			// thrown
		}
	}

	/**
	 * Read the preference indicating whether the location services are enabled by the user
	 * in the application.
	 * <p>
	 * If the key <b>gpsRegistry</b> does not exist, the value <b>true</b> is returned.
	 * 
	 * @param context Current Context
	 * @return Value of the preferences
	 */
	private static boolean readGpsRegistryPref(Context context) {
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(context.getApplicationContext());
		// An absent key counts as enabled.
		boolean prefValue = preferences.getBoolean("gpsRegistry", true);
		return prefValue;
	}

	private static boolean isProviderAllowed(Context context) {
		// The setting is a comma-separated list of provider names, so a substring test is enough.
		String provider = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
		return providerContainsGps(provider)
				|| providerContainsNetwork(provider);
	}

	private static boolean providerContainsGps(String provider) {
		return provider.contains(LocationManager.GPS_PROVIDER);
	}

	private static boolean providerContainsNetwork(String provider) {
		return provider.contains(LocationManager.NETWORK_PROVIDER);
	}

	/**
	 * Folds the three providers' last fixes pairwise into one result, starting from null.
	 */
	private Location getBestLastKnownLocation() {
		Location gpsLocation = getLastGpsLocation();
		Location networkLocation = getLastNetworkLocation();
		Location passiveLocation = getLastPassiveLocation();
		Location result = null;
		
		result = ConnectionUtils.getBetterLocation(gpsLocation, result);
		result = ConnectionUtils.getBetterLocation(networkLocation, result);
		result = ConnectionUtils.getBetterLocation(passiveLocation, result);
		
		return result;
	}

	private Location getLastGpsLocation() {
		return getLastKnownLocation(LocationManager.GPS_PROVIDER);
	}

	private Location getLastNetworkLocation() {
		return getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
	}

	private Location getLastPassiveLocation() {
		return getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
	}

	/**
	 * Returns null when the provider does not exist or has no fix.
	 */
	private Location getLastKnownLocation(String provider) {
		Location location = null;
		try {
			location = locationManager.getLastKnownLocation(provider);
		} catch (IllegalArgumentException e) {
			// Do nothing, if the provider does not exist, the exception will be
			// thrown
		}
		return location;
	}
}
