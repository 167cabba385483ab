/*
 * Map view that paints a route line, start and destination pins and station pins over the map
 * tiles on each draw, and reloads stations when the view has moved far enough. Pixel positions
 * come from a linear projection: pixels per degree is the view size divided by the visible span,
 * applied to E6 coordinates measured from the view's bottom-left corner. Station pixel positions
 * are written back to the screen's arrays. loadPinImages caches one set of tinted pin bitmaps per
 * brand in parallel lists on the screen. A size change recomputes extremities and, outside routing
 * and single-station mode, reloads stations.
 */
package com.solbetor.finder.screens;

import DaldeVo.StyledButtonData;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.DisplayMetrics;

import com.solbetor.finder.R;
import com.solbetor.finder.objects.response.StationDetailEntry;
import com.solbetor.finder.objects.response.StepEntry;
import com.solbetor.finder.utils.AppSettings;
import com.solbetor.finder.utils.UIUtils;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;

final class MapOverlayView extends MapView {
	private MapScreen screen; 
	
	MapOverlayView(MapScreen screen,Context context, String apiKey) {
		super(context, apiKey);
		this.screen=screen;
	}
	
	public void draw(Canvas canvas) {
		super.draw(canvas);
		
		// Zoom out is disabled below level 5, and below level 4 the zoom is pulled back to 4.
		if (this.screen.mapView.getZoomLevel() < 5) {
			this.getZoomButtonsController().setZoomOutEnabled(false);
		}
		
		if (this.screen.mapView.getZoomLevel() < 4) {
			this.screen.mapView.getController().setZoom(4);
		}
		
		// Any exception in the drawing below is swallowed, so a failure ends the overlays and the
		// reload check for this draw call while the tiles from super.draw stay drawn.
		try {
			float centerLongitude = this.screen.mapView.getMapCenter().getLongitudeE6();
			float centerLatitude = this.screen.mapView.getMapCenter().getLatitudeE6();
			
			float span = this.screen.mapView.getLongitudeSpan();
			float latitudeSpan = this.screen.mapView.getLatitudeSpan();
			float mapHeight = this.screen.mapView.getHeight();
			// Spans are in microdegrees, so multiplying by 1e6 gives pixels per whole degree; e.g.
			// a 480px-wide view showing a span of 2,000,000 gives 240 px per degree.
			float longitudePixelsPerDegree = (float)((float)this.screen.mapView.getWidth() * 1000000.0 / span);
			float latitudePixelsPerDegree = (float)(mapHeight * 1000000.0 / latitudeSpan);
			
			if ((this.screen.routing) && (this.screen.routePoints != null) && (this.screen.routePoints.getLength() > 0)) {
				// Pixel offset of the view's left and bottom edges from longitude and latitude
				// zero; subtracting it from a point's scaled coordinate gives its x, or its height
				// above the bottom edge.
				double degreesLeftOffset =  ( centerLongitude - (span/2.0))*(longitudePixelsPerDegree/1000000.0);
				double degreesAboveOffset = (centerLatitude - (latitudeSpan/2.0))*(latitudePixelsPerDegree/1000000.0);

				Path routePath = new Path();

				for (int i = 0 ; i < this.screen.routePoints.getLength() ; i++) {
					float drawLeft = (float) (((double)((GeoPoint)this.screen.routePoints.get(i)).getLongitudeE6()*(longitudePixelsPerDegree/1000000.0))-degreesLeftOffset);
					// Latitude grows upward but canvas y grows downward, so the height above the
					// bottom edge is subtracted from the view height.
					float drawTop =  mapHeight - (float) (((double)((GeoPoint)this.screen.routePoints.get(i)).getLatitudeE6()*(latitudePixelsPerDegree/1000000.0))-degreesAboveOffset);
					
					// The first point starts the path and each later point extends it with a
					// straight segment.
					if (i == 0) {
						routePath.moveTo(drawLeft, drawTop);
					} else {
						routePath.lineTo(drawLeft, drawTop);
					}
				}

				Paint routePaint = new Paint();
				// Stroke width is 4 density-independent pixels scaled by the device density, e.g.
				// 6px at density 1.5.
				routePaint.setStrokeWidth(4 * this.screen.displayMetrics.density);
				routePaint.setStyle(Paint.Style.STROKE); 
				// ARGB colour with alpha 0x80, so the route line is about half transparent over
				// the map.
				routePaint.setColor(0x804444FF);
				canvas.drawPath(routePath, routePaint);
			}

			if ((this.screen.routing) && (this.screen.directionsEntry != null) && (this.screen.directionsEntry.steps != null) &&
					(this.screen.directionsEntry.steps.getLength() > 0)) {
				double degreesLeftOffset =  ( centerLongitude - (span/2.0))*(longitudePixelsPerDegree/1000000.0);
				double degreesAboveOffset = (centerLatitude - (latitudeSpan/2.0))*(latitudePixelsPerDegree/1000000.0);

				//Draw start and destination pins
				GeoPoint startPoint = (GeoPoint)((StepEntry)this.screen.directionsEntry.steps.get(0)).polyline.get(0);
				// The destination is the last point of the last step's polyline. That polyline,
				// like the first step's polyline used for the start point, must be non-empty.
				StepEntry lastSegment = (StepEntry)screen.directionsEntry.steps.get(screen.directionsEntry.steps.getLength()-1);
				int segmentLength = lastSegment.polyline.getLength();
				GeoPoint endPoint = (GeoPoint)lastSegment.polyline.get(segmentLength-1);
				
				Bitmap routeStartPin = BitmapFactory.decodeResource(getResources(), R.drawable.routestartpin);
				Bitmap routeDestinationPin = BitmapFactory.decodeResource(getResources(), R.drawable.routedestinationpin);
				// Pins are anchored at their bottom centre: half the width is taken from x and the
				// full height from y, so the pin tip sits on the point.
				float startDrawLeft = (float) (((double)startPoint.getLongitudeE6()*(longitudePixelsPerDegree/1000000.0))-degreesLeftOffset) - (routeStartPin.getWidth()/2);
				float startDrawTop =  mapHeight - (float) (((double)startPoint.getLatitudeE6()*(latitudePixelsPerDegree/1000000.0))-degreesAboveOffset) - routeStartPin.getHeight();

				float endDrawLeft = (float) (((double)endPoint.getLongitudeE6()*(longitudePixelsPerDegree/1000000.0))-degreesLeftOffset) - (routeDestinationPin.getWidth()/2);
				float endDrawTop =  mapHeight - (float) (((double)endPoint.getLatitudeE6()*(latitudePixelsPerDegree/1000000.0))-degreesAboveOffset) - routeDestinationPin.getHeight();
				canvas.drawBitmap(routeStartPin, startDrawLeft, startDrawTop,new Paint());
				canvas.drawBitmap(routeDestinationPin, endDrawLeft, endDrawTop,new Paint());
				
				// Both pin bitmaps are decoded again on every draw and passed to recycleImage once
				// drawn.
				this.screen.recycleImage(routeStartPin);
				this.screen.recycleImage(routeDestinationPin);
			}
			
			if (this.screen.stations != null){
				// Position arrays are reallocated on every draw with one slot per station; slots
				// for null stations stay 0.
				this.screen.stationScreenX = new float[this.screen.stations.length];
				this.screen.stationScreenY = new float[this.screen.stations.length];
				
				for (int i = 0;i<this.screen.stations.length;i++){
					StationDetailEntry thisStation = this.screen.stations[i];
					if (thisStation != null){
						// Sets pinBitmapIndex, which picks this station's bitmap out of the three
						// parallel pin lists used below.
						loadPinImages(thisStation);
						
						// Here the offset is taken in degrees: the station's longitude minus the
						// left-edge longitude, times pixels per degree, minus half the pin width.
						float drawLeft = (float) (((double)(thisStation.getLon() - ((centerLongitude/1000000.0)-((span/1000000.0)/2.0)))*longitudePixelsPerDegree) -((float)((Bitmap)this.screen.pinBitmaps.get(this.screen.pinBitmapIndex)).getWidth()/2.0));
						float drawTop =  mapHeight - (float) ((thisStation.getLat() - ((centerLatitude/1000000.0)-((latitudeSpan/1000000.0)/2.0)))
										*latitudePixelsPerDegree) - (float)((Bitmap)this.screen.pinBitmaps.get(this.screen.pinBitmapIndex)).getHeight();

						this.screen.stationScreenX[i] = drawLeft;
						this.screen.stationScreenY[i] = drawTop;
						Bitmap b = (Bitmap)this.screen.pinBitmaps.get(this.screen.pinBitmapIndex);
						// Matching the selected station id refreshes selectedStationIndex, so the
						// index checked next points at the station with that id.
						if (this.screen.stations[i].getId() == this.screen.selectedStationId) {
							this.screen.selectedStationIndex = i;
						}
						// The highlight bitmap applies only while the trackball has started or the
						// start pin is shown. Otherwise a touched station gets the shadow bitmap,
						// and every other station uses the normal pin.
						if ((i == this.screen.selectedStationIndex) && (this.screen.trackballStarted || this.screen.showStartPin)) {
							b = (Bitmap)this.screen.pinHighlightBitmaps.get(this.screen.pinBitmapIndex);
						} else if (i == this.screen.touchedStationIndex) {
							b = (Bitmap)this.screen.pinShadowBitmaps.get(this.screen.pinBitmapIndex);
						}

						canvas.drawBitmap(b ,drawLeft, drawTop,new Paint());
						if (AppSettings.mapScreenStyle == 1) {
							DisplayMetrics dm = new DisplayMetrics();
							Paint paint = new Paint();
							paint.setTextAlign(Paint.Align.CENTER);
							paint.setTextSize(20.0f);
							if (i == this.screen.selectedStationIndex) {
								if (this.screen.trackballStarted) {
								} else {
								}
							}
						}
					}
				}
			}
			// The current zoom is stored as defaultZoom and then compared with the zoom of the
			// last request.
			this.screen.defaultZoom = getZoomLevel();

			// Outside routing, a reload runs when the centre has moved more than a full span from
			// the stored centre on either axis, or the zoom differs from the last request. E.g.
			// with a longitude span of 40000, a move of 50000 triggers it.
			if (((Math.abs(this.screen.centerLongitudeE6 - centerLongitude) > span) || (Math.abs(this.screen.centerLatitudeE6 - centerLatitude) > latitudeSpan) || (this.screen.lastRequestZoom != this.screen.defaultZoom)) && !this.screen.routing) {
				this.screen.updateCenter();
				this.screen.saveMapCenter();
				this.screen.loadStations();
				this.screen.refreshMap();
			}


		} catch (Exception e) {
		}
	}
	
	/** Points screen.pinBitmapIndex at the pins of the station's brand, building them the first time that the brand is seen. */
	void loadPinImages(StationDetailEntry thisStation) {
		// Brand id 0, and brands whose style data has no colours, use the pins at index 0.
		if (thisStation.getBrandID() != 0) {
			int startPinIndex = -1;
			// startPinBitmaps holds brand ids at the same indexes as the three bitmap lists, so a
			// matching index selects that brand's bitmaps.
			for (int brandCheckIndex = 0;brandCheckIndex<this.screen.startPinBitmaps.getLength();brandCheckIndex++) {
				if (thisStation.getBrandID() == (Integer)this.screen.startPinBitmaps.get(brandCheckIndex)) {
					startPinIndex = brandCheckIndex;
					break;
				}
			}
			if (startPinIndex >= 0) {
				this.screen.pinBitmapIndex = startPinIndex;
			} else {
				// Look up brand-specific pin layers by name, falling back to the generic pin
				boolean failedDrawable = false;
				try{
					// Each layer is looked up by reflection on R.drawable, with the brand id in
					// the field name. A missing field falls back to the generic layer for the same
					// slot.
					AppSettings.mapPinDrawables[0] = R.drawable.class.getField("mappin_"+thisStation.getBrandID()).getInt(null);
				} catch (Exception e) {
					failedDrawable = true;
				}
				if (failedDrawable){
					AppSettings.mapPinDrawables[0] = R.drawable.mappin;
				}
				failedDrawable = false;
				try{
					AppSettings.mapPinDrawables[1] = R.drawable.class.getField("mappin_stroke_"+thisStation.getBrandID()).getInt(null);
				} catch (Exception e) {
					failedDrawable = true;
				}
				if (failedDrawable){
					AppSettings.mapPinDrawables[1] = R.drawable.mappinstroke;
				}
				failedDrawable = false;
				try{
					AppSettings.mapPinDrawables[2] = R.drawable.class.getField("mappin_gradient_"+thisStation.getBrandID()).getInt(null);
				} catch (Exception e) {
					failedDrawable = true;
				}
				if (failedDrawable){
					AppSettings.mapPinDrawables[2] = R.drawable.mappingradient;
				}
				try{
					AppSettings.mapPinDrawables[3] = R.drawable.class.getField("mappin_image_"+thisStation.getBrandID()).getInt(null);
				} catch (Exception e) {
					AppSettings.mapPinDrawables[3] = R.drawable.mappinimageblank;
				}
				UIUtils.logID("MapPinStyle");
				// The brand's MapPinStyle entries give normal, focused and pressed colours, which
				// are split into three arrays for createLayeredImage.
				StyledButtonData mapPinColours = (StyledButtonData)UIUtils.getData(thisStation.getBrandID(), "MapPinStyle");
				if (mapPinColours.colours != null) {
					int[] normalColours = new int[mapPinColours.colours.length];
					int[] focusedColours = new int[mapPinColours.colours.length];
					int[] pressedColours = new int[mapPinColours.colours.length];
					for (int j=0;j<mapPinColours.colours.length;j++) {
						normalColours[j] = mapPinColours.colours[j].normal;
						focusedColours[j] = mapPinColours.colours[j].focused;
						pressedColours[j] = mapPinColours.colours[j].pressed;
					}
					
					// Non-clickable pins reuse the normal colours for the highlight and shadow
					// bitmaps, so they look the same in every state.
					if (!this.screen.pinsClickable) {
						focusedColours = normalColours;
						pressedColours = normalColours;
					}
					// All four lists grow together, which keeps their indexes aligned, so the new
					// brand's index is the last one.
					this.screen.pinBitmaps.add(UIUtils.createLayeredImage(AppSettings.mapPinDrawables,normalColours,this.screen.activity,"pinBitmap"+thisStation.getBrandID(), true));
					this.screen.pinHighlightBitmaps.add(UIUtils.createLayeredImage(AppSettings.mapPinDrawables,focusedColours,this.screen.activity,"touchBitmap"+thisStation.getBrandID(), true));
					this.screen.pinShadowBitmaps.add(UIUtils.createLayeredImage(AppSettings.mapPinDrawables,pressedColours,this.screen.activity,"touchBitmap"+thisStation.getBrandID(), true));
					this.screen.startPinBitmaps.add(thisStation.getBrandID());
					this.screen.pinBitmapIndex = this.screen.startPinBitmaps.getLength() - 1;
				} else {
					this.screen.pinBitmapIndex = 0;
				}
			}
		} else {
			this.screen.pinBitmapIndex = 0;
		}
	}
	
	/**
	 * Called when the view size changes. Extremities are recomputed first; then, unless a route or
	 * a single station is shown, the centre is reset and stations are reloaded.
	 */
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		this.screen.updateExtremities();
		if (!this.screen.routing && !this.screen.singleStationMode) {
			this.screen.initCenter();
			this.screen.loadStations();
		}
	}
	
}
