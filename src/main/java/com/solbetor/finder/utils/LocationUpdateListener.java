/*
 * Feeds each location fix into the handler's bestLocation, keeping whichever fix
 * ConnectionUtils.getBetterLocation returns from the new and current ones. Provider enable,
 * disable and status events are ignored.
 */
package com.solbetor.finder.utils;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

final class LocationUpdateListener implements LocationListener {
	private LocationHandler locationHandler;
	
	LocationUpdateListener(LocationHandler locationHandler) {
		this.locationHandler = locationHandler;
	};
	
	public final void onLocationChanged(Location location) {
		this.locationHandler.bestLocation = ConnectionUtils.getBetterLocation(location, this.locationHandler.bestLocation);
	};

	public final void onProviderDisabled(String provider) {};

	public final void onProviderEnabled(String provider) {};

	public final void onStatusChanged(String provider, int status, Bundle extras) {};
};
