/*
 * Stand-in for com.google.android.maps.MapActivity of the Google Maps add-on for Android
 * (maps.jar), which no registry serves: a plain Activity with the one method the
 * add-on asks its subclasses to implement.
 */
package com.google.android.maps;

import android.app.Activity;

public abstract class MapActivity extends Activity {

	/** Whether the activity currently shows route information. */
	protected abstract boolean isRouteDisplayed();
}
