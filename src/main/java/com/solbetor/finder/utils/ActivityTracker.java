package com.solbetor.finder.utils;

import android.app.Activity;

import com.solbetor.finder.Intents;
import com.solbetor.finder.screens.StandardActivity;

import java.util.Calendar;

/**
 * Counts the started activities to notice when the app goes to the background
 * and restarts the init after a sleep longer than MAX_SLEEP_MINUTES.
 */
public class ActivityTracker {

	private static ActivityTracker instance = null;
	private int started = 0;

	/**
	 * Synchronized so that only one instance is ever made.
	 */
	public static synchronized ActivityTracker getInstance() {
		if (instance == null)
			instance = new ActivityTracker();
		return instance;
	}

	public void onActivityStarted(Activity activity) {
		started++;
	}

	public void onActivityResumed(boolean isInit, Activity activity) {
		// A sleepTime of zero or less means there is no sleep to check.
		if (isInit || GlobalVars.sleepTime <= 0)
			return;
		// Restarts the init when more than MAX_SLEEP_MINUTES passed since the last stop; otherwise
		// the check is switched off with -1.
		if (Calendar.getInstance().getTimeInMillis() - StandardActivity.MAX_SLEEP_MINUTES * 60000L > GlobalVars.sleepTime) {
			new Intents(activity).startInit(false);
		} else {
			GlobalVars.sleepTime = -1;
		}
	}

	public void onActivityPaused(Activity activity) {
	}

	public void onActivityStopped(Activity activity) {
		// Never goes below zero; the time is taken when the count reaches zero.
		if (started > 0)
			started--;
		if (started == 0)
			GlobalVars.sleepTime = Calendar.getInstance().getTimeInMillis();
	}
}
