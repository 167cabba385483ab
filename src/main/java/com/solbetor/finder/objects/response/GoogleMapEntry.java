/*
 * Builds a route from a nested directions map. It decodes the "points" string into a PArray of
 * points and wraps that in one default step. It hands the nested "directions" and
 * "overview_polyline" maps back to useValues on this same object, and passes the "routes" and
 * "legs" arrays to runArray. isValidEntry then reports whether any points were decoded.
 */
package com.solbetor.finder.objects.response;

import android.content.Context;

import com.solbetor.finder.utils.PArray;
import com.solbetor.finder.utils.Polyline;

import java.util.Map;

public class GoogleMapEntry extends StandardResponseEntry
{
	public PArray overview;
	public PArray steps;
	public String copyrights;
	public String encodedPolyline;
	
	public void useOtherValues(Map object, Context context)
	{
		super.useOtherValues(object, context);
		copyrights = getString(object, "copyrights", copyrights);
		encodedPolyline = getString(object, "points", encodedPolyline);
		// overview is only decoded when a points string is known; the current one is the fallback.
		if(encodedPolyline != null)
			overview = Polyline.getPolyline(encodedPolyline);
		

		//Default step that contains all the points
		steps = new PArray();
		StepEntry step = new StepEntry();
		steps.add(step);
		step.polyline = overview;
		
		Object directions = object.get("directions");
		// A String value is skipped because only a Map can be read again.
		if (directions != null && !(directions instanceof String))
		{
			useValues((Map)directions, context);
		}
		
		Object overviewPolyline = object.get("overview_polyline");
		if (!(overviewPolyline instanceof String))
		{
			useValues((Map)overviewPolyline, context);
		}

		//Check routes
		runArray(object.get("routes"), context);
				
		//Check lowest levels
		runArray(object.get("legs"), context);
	}
	
	public boolean isValidEntry()
	{
		// Needs at least one decoded point; a null overview or an empty array is invalid.
		return overview != null && overview.length > 0;
	}
}
