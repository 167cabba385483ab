/*
 * OK-button listener for the QR message dialog; it only dismisses the dialog.
 */
package com.solbetor.finder.screens;

import android.content.DialogInterface;

final class QrMessageOkListener implements DialogInterface.OnClickListener {	
	QrMessageOkListener(){}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// Dismiss failures are dropped.
		try{
			dialog.dismiss();
		} catch(final Exception e){}
	}
	
}
