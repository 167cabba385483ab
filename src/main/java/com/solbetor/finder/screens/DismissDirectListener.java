/*
 * Click listener that dismisses its dialog with no guard around the call.
 */
package com.solbetor.finder.screens;

import android.content.DialogInterface;

final class DismissDirectListener implements DialogInterface.OnClickListener {
	
	DismissDirectListener(){}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// Any exception from dismiss propagates to the caller.
		dialog.dismiss();
	}
}
