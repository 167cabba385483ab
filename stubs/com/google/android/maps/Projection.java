/*
 * Stand-in for com.google.android.maps.Projection of the Google Maps add-on for Android
 * (maps.jar), which no registry serves. MapView's projection is linear around the map centre.
 */
package com.google.android.maps;

import android.graphics.Point;

public interface Projection {

	/** Screen point (relative to the MapView) of a GeoPoint; fills and returns out, or a new Point if out is null. */
	Point toPixels(GeoPoint in, Point out);

	/** GeoPoint under a screen point (relative to the MapView). */
	GeoPoint fromPixels(int x, int y);
}
