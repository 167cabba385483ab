/*
 * Button handler that dismisses its dialog and ignores any exception from dismiss, so clicking it
 * never throws an error.
 */
package com.solbetor.finder.screens;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {
	DialogDismissListener() {
	}
	
	 @Override
	 public final void onClick(DialogInterface dialog, int which) {
	 	try {
    		dialog.dismiss();
    	} catch(Exception e) {
    		// just stifle errors on dismiss
    	}
	 }
}
