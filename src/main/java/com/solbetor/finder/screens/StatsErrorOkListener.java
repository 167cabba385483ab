/*
 * Listener for the stats error dialog's OK button.
 */
package com.solbetor.finder.screens;

import android.content.DialogInterface;

// Click events for statsErrorDialog
final class StatsErrorOkListener implements DialogInterface.OnClickListener {
	
	StatsErrorOkListener(){}
	
	@Override
	public final void onClick(final DialogInterface arg0, final int arg1) {
		// It only dismisses, dropping any exception.
		try {
			arg0.dismiss();					
		} catch(final Exception e){}
	}	
}
