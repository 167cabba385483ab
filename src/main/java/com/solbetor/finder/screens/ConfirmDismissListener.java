/*
 * Click listener that only dismisses the dialog it belongs to, whichever button was pressed.
 */
package com.solbetor.finder.screens;

import android.content.DialogInterface;

/**
 * Close dialog
 *
 */
final class ConfirmDismissListener implements DialogInterface.OnClickListener {
	ConfirmDismissListener(){}

	@Override
	public final void onClick(final DialogInterface dialogInterface, final int i){
		// Failures while dismissing are ignored.
		try {
			dialogInterface.dismiss();
		} catch(final Exception e){}
	}
}
