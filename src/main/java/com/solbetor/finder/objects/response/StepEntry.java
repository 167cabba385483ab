/*
 * Holds one route step: start and end locations and a decoded polyline, all filled by
 * useOtherValues from a step map. isInside is true when either endpoint lies in the box, using
 * LocationEntry's test. Both box methods need useOtherValues to have run first, because start and
 * end stay null until then.
 */
package com.solbetor.finder.objects.response;

import android.content.Context;

import com.solbetor.finder.utils.PArray;
import com.solbetor.finder.utils.Polyline;

import java.util.Map;

public class StepEntry extends StandardResponseEntry {
	LocationEntry start, end;
	public PArray polyline;
	
	@Override
	public void useOtherValues(Map map, Context context) {
		super.useOtherValues(map, context);
		start = new LocationEntry();
		start.useValues(getMap(map,"start_location",null),context);
		end = new LocationEntry();
		end.useValues(getMap(map,"end_location",null),context);
		useValues(getMap(map,"polyline",null),context);
		// Decodes the Points string with Polyline.getPolyline. This overwrites any polyline set by
		// the useValues call just before.
		polyline = Polyline.getPolyline(getString(map,"Points",null));
	}

	// the endpoint positions relative to the box are computed, but every step counts as intersecting
	public boolean intersects(double left, double bottom, double right, double top) {
		int l1,b1,r1,t1;
		l1 = b1 = r1 = t1 = 0;
		if (start.lon<left) l1=-1; else if (start.lon>right) l1=1;
		if (start.lat<bottom) b1=-1; else if (start.lat>top) b1=1;
		if (end.lon<left) r1=-1; else if (end.lon>right) r1=1;
		if (end.lat<bottom) t1=-1; else if (end.lat>top) t1=1;
		return true;
	}
	
	public boolean isInside(double left, double bottom, double right, double top) {
		return start.isInside(left,bottom,right,top)||end.isInside(left,bottom,right,top);
	}	
}
