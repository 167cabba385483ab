/*
 * Dialog button handler that starts registration through an Intents helper built on the deal
 * details screen, then dismisses the dialog and ignores any dismiss errors.
 */
package com.solbetor.finder.screens;

import android.content.DialogInterface;

import com.solbetor.finder.Intents;

final class RegisterDialogListener implements
		DialogInterface.OnClickListener {
	
	private DealDetailsScreen1 dealDetailsScreen1;
	
	RegisterDialogListener(DealDetailsScreen1 dealDetailsScreen1) {
		this.dealDetailsScreen1 = dealDetailsScreen1;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Intents intents = new Intents(dealDetailsScreen1);
		// Registration starts before the dismiss attempt, so a failure while dismissing cannot
		// keep the registration screen from opening.
		intents.startRegister();
    	try {
    		dialog.dismiss();
    	} catch(Exception e) {
    		// just stifle dismiss error
    	}
    }
}
