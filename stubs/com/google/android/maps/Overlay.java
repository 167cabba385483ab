/*
 * Stand-in for com.google.android.maps.Overlay of the Google Maps add-on for Android
 * (maps.jar), which no registry serves: something MapView draws on top of the map.
 */
package com.google.android.maps;

import android.graphics.Canvas;

public abstract class Overlay {

	/** Called by MapView for every overlay in getOverlays(), first with shadow true, then false. */
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
	}
}
