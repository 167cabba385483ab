/*
 * Click listener that closes the dialog for any button.
 */
package com.solbetor.finder.screens;

import android.content.DialogInterface;

/**
 * Dismiss dialog quietly
 *
 */
final class DismissQuietListener implements DialogInterface.OnClickListener {
	
	DismissQuietListener(){}

	@Override
	public final void onClick(final DialogInterface arg0, final int arg1) {
		// Exceptions from dismiss are swallowed.
		try { 
    		arg0.dismiss(); 
    	} catch(final Exception e){}
	}
}
