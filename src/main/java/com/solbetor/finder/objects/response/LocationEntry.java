/*
 * Holds a latitude and longitude read from the "lat" and "lng" keys, and tests whether the point
 * lies in a box.
 */
package com.solbetor.finder.objects.response;

import android.content.Context;

import java.util.Map;

public class LocationEntry extends StandardResponseEntry {

	
	double lat;
	double lon;
	
	public void useOtherValues(Map object, Context context) {
		
		super.useOtherValues(object, context);
		lat = getDouble(object, "lat", lat);
		lon = getDouble(object, "lng", lon);
		
	}
	
	public boolean isInside(double left, double bottom, double right, double top)
	{
		// Edges are excluded: with left 5 and lon 5 the point counts as outside.
		return (lon > left && lon < right &&
				lat > bottom && lat < top);
	
	}

}
