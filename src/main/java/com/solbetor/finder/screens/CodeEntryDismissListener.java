/*
 * Button handler for code entry dialogs that dismisses the dialog and ignores any exception thrown
 * while dismissing.
 */
package com.solbetor.finder.screens;

import android.content.DialogInterface;

final class CodeEntryDismissListener implements DialogInterface.OnClickListener {
		 
		 @Override
		 public final void onClick(DialogInterface dialog, int which) {
		 	 	try {
		    		dialog.dismiss();
		    	} catch(Exception e) {
		    		// stifle dismiss error
		    	}
			 }
		}
