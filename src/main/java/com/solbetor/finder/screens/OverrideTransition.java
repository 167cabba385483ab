/*
 * Turns off the animation for the given activity's next transition.
 */
package com.solbetor.finder.screens;

import android.app.Activity;

public class OverrideTransition {
	public static void overrideTransition(Activity activity){
		activity.overridePendingTransition(0,0);
	}
}
