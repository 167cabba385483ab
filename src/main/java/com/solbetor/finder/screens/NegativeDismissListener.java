/*
 * Click listener that closes its dialog for any button.
 */
package com.solbetor.finder.screens;

import android.content.DialogInterface;

/**
 * Dismiss the dialog
 *
 */
final class NegativeDismissListener implements DialogInterface.OnClickListener {
	
	NegativeDismissListener(){}
	
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// Failures from dismiss are ignored.
		try{
			dialog.dismiss();
		} catch(final Exception e){}
	}
}
