/*
 * Click listener that dismisses the dialog for any button.
 */
package com.solbetor.finder.screens;

import android.content.DialogInterface;

/**
 * Dismiss quiet
 *
 */
final class SilentDismissListener implements DialogInterface.OnClickListener {
	
	SilentDismissListener(){}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// Any exception from dismiss is caught and ignored.
		try { 
    		dialog.dismiss(); 
    	} catch(final Exception e){}        
	}
}
