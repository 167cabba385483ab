/*
 * Shows a toast with the given text on the activity.
 */
package com.solbetor.finder.screens;

import android.widget.Toast;

final class ToastRunnable implements Runnable {
	private int duration;
	private StandardActivity parent;
	private String text;
		
	ToastRunnable(final StandardActivity p, final int l, final String t){
		parent = p;
		duration = l;
		text = t;
	}
	
    @Override
    public final void run() {
    	// Any negative duration becomes Toast.LENGTH_LONG; for example -1 gives a long toast,
    	// while 0 passes through unchanged.
    	int duration = this.duration;
    	if(duration < 0)
    		duration = Toast.LENGTH_LONG;
		Toast.makeText(parent.thisActivity, text, duration).show();
    }
}
