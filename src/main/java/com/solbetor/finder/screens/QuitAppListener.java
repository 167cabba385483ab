/*
 * Quit confirmation handler. It closes the dialog, raises the global quitting flag, reports the
 * activity to the tracker as paused and stopped, then finishes it.
 */
package com.solbetor.finder.screens;

import android.content.DialogInterface;

import com.solbetor.finder.utils.GlobalVars;

final class QuitAppListener implements DialogInterface.OnClickListener {
	private StandardActivity parent;

	QuitAppListener(final StandardActivity s){
		parent = s;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// One try covers every step, so an exception in any step skips all the steps after it.
		try {
			dialog.dismiss();
			GlobalVars.quitingApp = true;
			// The tracker is called by hand, pause before stop, before the activity finishes.
			parent.activityTracker.onActivityPaused(parent.thisActivity);
			parent.activityTracker.onActivityStopped(parent.thisActivity);
			parent.finish();
		} catch(final Exception e){}
	}	
}
