/*
 * Dialog button handler that dismisses the dialog (ignoring failures), finishes the given activity
 * and clears the shared GlobalVars.initEntry.
 */
package com.solbetor.finder.utils;

import android.app.Activity;
import android.content.DialogInterface;

final class FinishActivityListener implements android.content.DialogInterface.OnClickListener {
	
	private Activity activity;
	
	FinishActivityListener(Activity activity) {
	  this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		try { dialog.dismiss(); } catch (Exception e) {}
		activity.finish();
		
		GlobalVars.initEntry = null;
	};
}
