/*
 * Button handler for error dialogs that dismisses the dialog and ignores any exception thrown
 * while dismissing.
 */
package com.solbetor.finder.screens;

import android.content.DialogInterface;

final class ErrorDialogDismissListener implements DialogInterface.OnClickListener {
	 
	 @Override
	 public final void onClick(DialogInterface dialog, int which) {
	 	try {
    		dialog.dismiss();
    	} catch(Exception e) {
    		// just stifle dismiss error
    	}
	 }
	}
