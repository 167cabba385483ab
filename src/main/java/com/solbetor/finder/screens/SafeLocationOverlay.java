/*
 * My-location overlay whose drawing of the current position discards any exception thrown by the
 * base drawing, so a failure while drawing the marker does not propagate out of the overlay.
 */
package com.solbetor.finder.screens;

import android.content.Context;
import android.graphics.Canvas;
import android.location.Location;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;

final class SafeLocationOverlay extends MyLocationOverlay {

	SafeLocationOverlay(Context con, MapView mapView) {
		super(con, mapView);
	}

	public void drawMyLocation(Canvas canvas, MapView mapView, Location lastFix, GeoPoint myLocation, long when) {
		try{
			super.drawMyLocation(canvas, mapView, lastFix, myLocation, when);
		} catch (Exception e) {}
	}
}
