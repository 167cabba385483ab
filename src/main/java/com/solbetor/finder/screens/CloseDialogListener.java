/*
 * Button handler that dismisses its dialog and swallows any exception from dismiss, so a click
 * never throws out of onClick.
 */
package com.solbetor.finder.screens;

import android.content.DialogInterface;

/**
 * Dismiss dialog quietly
 *
 */
final class CloseDialogListener implements DialogInterface.OnClickListener {
	CloseDialogListener(){}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		try{
			dialog.dismiss();
		} catch(final Exception e){}
	}
}
