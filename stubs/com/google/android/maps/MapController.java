/*
 * Stand-in for com.google.android.maps.MapController of the Google Maps add-on for Android
 * (maps.jar), which no registry serves: moves and zooms its MapView (without animation).
 * Only the members the app calls.
 */
package com.google.android.maps;

public final class MapController {
	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	/** Moves the centre to the point (the add-on animates; this jumps). */
	public void animateTo(GeoPoint point) {
		mapView.moveCenter(point);
	}

	public void setCenter(GeoPoint point) {
		mapView.moveCenter(point);
	}

	/** Moves the centre by x, y pixels. */
	public void scrollBy(int x, int y) {
		mapView.moveCenter(mapView.getProjection().fromPixels(mapView.getWidth() / 2 + x, mapView.getHeight() / 2 + y));
	}

	/** Sets the zoom level (clamped to 1..21) and returns the level now in use. */
	public int setZoom(int zoomLevel) {
		return mapView.changeZoom(zoomLevel);
	}

	public boolean zoomIn() {
		int before = mapView.getZoomLevel();
		return mapView.changeZoom(before + 1) != before;
	}

	public boolean zoomOut() {
		int before = mapView.getZoomLevel();
		return mapView.changeZoom(before - 1) != before;
	}

	/** Picks the closest zoom level that shows at least the given spans (microdegrees). */
	public void zoomToSpan(int latSpanE6, int lonSpanE6) {
		int width = mapView.getWidth();
		int height = mapView.getHeight();
		if (width <= 0 || height <= 0) return;
		int zoom = MapView.MAX_ZOOM;
		while (zoom > MapView.MIN_ZOOM
				&& (width * mapView.longitudePerPixel(zoom) < lonSpanE6 || height * mapView.latitudePerPixel(zoom) < latSpanE6)) {
			zoom--;
		}
		mapView.changeZoom(zoom);
	}
}
