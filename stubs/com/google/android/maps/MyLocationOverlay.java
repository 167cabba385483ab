/*
 * Stand-in for com.google.android.maps.MyLocationOverlay of the Google Maps add-on for
 * Android (maps.jar), which no registry serves: listens to the Android location service and
 * draws the last fix as a blue dot with its accuracy circle. Only the members the app calls.
 */
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import java.util.List;

public class MyLocationOverlay extends Overlay implements LocationListener {
	private final Context context;
	private final MapView mapView;
	private volatile Location lastFix;

	public MyLocationOverlay(Context context, MapView mapView) {
		this.context = context;
		this.mapView = mapView;
	}

	/** Asks every enabled location provider for updates; false if none could be used. Call on a Looper thread. */
	public boolean enableMyLocation() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (manager == null) return false;
		boolean enabled = false;
		List<String> providers = manager.getProviders(true);
		for (int i = 0; i < providers.size(); i++) {
			String provider = providers.get(i);
			if (LocationManager.PASSIVE_PROVIDER.equals(provider)) continue;
			try {
				manager.requestLocationUpdates(provider, 1000L, 0f, this);
				Location known = manager.getLastKnownLocation(provider);
				if (known != null && (lastFix == null || known.getTime() > lastFix.getTime())) lastFix = known;
				enabled = true;
			} catch (SecurityException e) {
			} catch (IllegalArgumentException e) {
			}
		}
		return enabled;
	}

	/** Stops the updates that enableMyLocation asked for. */
	public void disableMyLocation() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (manager != null) manager.removeUpdates(this);
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		Location fix = lastFix;
		if (shadow || fix == null) return;
		GeoPoint point = new GeoPoint((int) (fix.getLatitude() * 1E6), (int) (fix.getLongitude() * 1E6));
		drawMyLocation(canvas, mapView, fix, point, System.currentTimeMillis());
	}

	/** Draws the fix at myLocation: an accuracy circle and a dot. */
	protected void drawMyLocation(Canvas canvas, MapView mapView, Location lastFix, GeoPoint myLocation, long when) {
		Projection projection = mapView.getProjection();
		Point centre = projection.toPixels(myLocation, null);
		float density = mapView.getResources().getDisplayMetrics().density;
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		if (lastFix.hasAccuracy()) {
			// metres to microdegrees of latitude: 1 degree is about 111320 m
			int edgeLatitude = myLocation.getLatitudeE6() + (int) (lastFix.getAccuracy() / 111320.0 * 1E6);
			Point edge = projection.toPixels(new GeoPoint(edgeLatitude, myLocation.getLongitudeE6()), null);
			paint.setColor(0x302060FF);
			canvas.drawCircle(centre.x, centre.y, Math.abs(centre.y - edge.y), paint);
		}
		paint.setColor(0xFF2060FF);
		canvas.drawCircle(centre.x, centre.y, 6 * density, paint);
	}

	public void onLocationChanged(Location location) {
		lastFix = location;
		mapView.postInvalidate();
	}

	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	public void onProviderEnabled(String provider) {
	}

	public void onProviderDisabled(String provider) {
	}
}
