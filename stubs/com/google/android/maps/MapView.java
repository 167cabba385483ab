/*
 * Stand-in for com.google.android.maps.MapView of the Google Maps add-on for Android
 * (maps.jar), which no registry serves. The map renderer (tiles from Google) is not
 * rebuilt: this is a plain view that draws a blank background and its overlays, and keeps
 * the centre, zoom level, overlays and zoom controls. Its Projection maps GeoPoints to screen
 * points linearly around the centre (256 << zoom pixels for 360 degrees of longitude,
 * latitude scaled by the cosine of the centre latitude), and the spans follow from it, so
 * the app's pin placement, pin taps and map moves compute real results. Dragging pans.
 * Only the members the app calls (plus getProjection()).
 */
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ZoomButtonsController;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {
	static final int MIN_ZOOM = 1;
	static final int MAX_ZOOM = 21;
	private static final int MAX_LATITUDE_E6 = 85000000;
	private static final int BACKGROUND = 0xFFE5E3DF;

	private volatile int centerLatitudeE6;
	private volatile int centerLongitudeE6;
	private volatile int zoomLevel = MIN_ZOOM;
	private boolean builtInZoomControls;
	private float lastTouchX;
	private float lastTouchY;
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController(this);
	private final Projection projection = new LinearProjection();
	private ZoomButtonsController zoomButtonsController;

	/** The API key is kept by the add-on for its tile server; the stand-in has no use for it. */
	public MapView(Context context, String apiKey) {
		super(context);
	}

	public MapController getController() {
		return controller;
	}

	public Projection getProjection() {
		return projection;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public GeoPoint getMapCenter() {
		return new GeoPoint(centerLatitudeE6, centerLongitudeE6);
	}

	public int getZoomLevel() {
		return zoomLevel;
	}

	/** Longitude shown across the view's width, in microdegrees. */
	public int getLongitudeSpan() {
		return (int) Math.min(360000000.0, getWidth() * longitudePerPixel(zoomLevel));
	}

	/** Latitude shown across the view's height, in microdegrees. */
	public int getLatitudeSpan() {
		return (int) Math.min(2.0 * MAX_LATITUDE_E6, getHeight() * latitudePerPixel(zoomLevel));
	}

	public void setBuiltInZoomControls(boolean on) {
		builtInZoomControls = on;
		if (!on && zoomButtonsController != null) showZoomButtons(false);
	}

	public ZoomButtonsController getZoomButtonsController() {
		if (zoomButtonsController == null) {
			zoomButtonsController = new ZoomButtonsController(this);
			zoomButtonsController.setOnZoomListener(new DefaultZoomListener());
			updateZoomButtons();
		}
		return zoomButtonsController;
	}

	/** Microdegrees of longitude per pixel at a zoom level. */
	double longitudePerPixel(int zoom) {
		return 360000000.0 / (256.0 * (1L << zoom));
	}

	/** Microdegrees of latitude per pixel at a zoom level, around the current centre. */
	double latitudePerPixel(int zoom) {
		return longitudePerPixel(zoom) * Math.cos(Math.toRadians(centerLatitudeE6 / 1E6));
	}

	void moveCenter(GeoPoint point) {
		int lon = point.getLongitudeE6();
		while (lon >= 180000000) lon -= 360000000;
		while (lon < -180000000) lon += 360000000;
		centerLatitudeE6 = Math.max(-MAX_LATITUDE_E6, Math.min(MAX_LATITUDE_E6, point.getLatitudeE6()));
		centerLongitudeE6 = lon;
		postInvalidate();
	}

	int changeZoom(int zoom) {
		zoomLevel = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
		if (zoomButtonsController != null) post(new Runnable() {
			public void run() {
				updateZoomButtons();
			}
		});
		postInvalidate();
		return zoomLevel;
	}

	private void showZoomButtons(boolean visible) {
		try {
			getZoomButtonsController().setVisible(visible);
		} catch (NullPointerException e) {
			// Robolectric's ZoomButtonsController has no owner view to show them on
		}
	}

	private void updateZoomButtons() {
		try {
			zoomButtonsController.setZoomInEnabled(zoomLevel < MAX_ZOOM);
			zoomButtonsController.setZoomOutEnabled(zoomLevel > MIN_ZOOM);
		} catch (NullPointerException e) {
			// Robolectric's ZoomButtonsController builds no buttons to enable
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(BACKGROUND);
		for (int i = 0; i < overlays.size(); i++) {
			overlays.get(i).draw(canvas, this, true);
			overlays.get(i).draw(canvas, this, false);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchX = event.getX();
			lastTouchY = event.getY();
			if (builtInZoomControls && getWindowToken() != null) showZoomButtons(true);
			return true;
		case MotionEvent.ACTION_MOVE:
			int dx = (int) (lastTouchX - event.getX());
			int dy = (int) (lastTouchY - event.getY());
			if (dx != 0 || dy != 0) {
				controller.scrollBy(dx, dy);
				lastTouchX -= dx;
				lastTouchY -= dy;
			}
			return true;
		default:
			return true;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (zoomButtonsController != null) showZoomButtons(false);
		super.onDetachedFromWindow();
	}

	/** Linear mapping around the centre of the view. */
	private final class LinearProjection implements Projection {
		public Point toPixels(GeoPoint in, Point out) {
			if (out == null) out = new Point();
			out.x = (int) Math.round(getWidth() / 2.0 + (in.getLongitudeE6() - centerLongitudeE6) / longitudePerPixel(zoomLevel));
			out.y = (int) Math.round(getHeight() / 2.0 - (in.getLatitudeE6() - centerLatitudeE6) / latitudePerPixel(zoomLevel));
			return out;
		}

		public GeoPoint fromPixels(int x, int y) {
			double lon = centerLongitudeE6 + (x - getWidth() / 2.0) * longitudePerPixel(zoomLevel);
			double lat = centerLatitudeE6 - (y - getHeight() / 2.0) * latitudePerPixel(zoomLevel);
			return new GeoPoint((int) Math.round(lat), (int) Math.round(lon));
		}
	}

	/** Zooms the map when the built-in zoom buttons are used and the app sets no listener of its own. */
	private final class DefaultZoomListener implements ZoomButtonsController.OnZoomListener {
		public void onVisibilityChanged(boolean visible) {
		}

		public void onZoom(boolean zoomIn) {
			if (zoomIn) controller.zoomIn();
			else controller.zoomOut();
		}
	}
}
