/*
 * Shows the message from the activity's QR response in a dialog with no title and a single OK
 * button.
 */
package com.solbetor.finder.screens;

import com.solbetor.finder.R;
import com.solbetor.finder.utils.CustomDialog.Builder;

final class QrMessageDialogRunnable implements Runnable {
    private StandardActivity parent;
    
    QrMessageDialogRunnable(final StandardActivity p){
    	parent = p;
    }
    
    @Override
    public final void run() {
    	// The dialog appears only when the response, its message and a non-empty text all exist;
    	// otherwise run does nothing.
    	if(parent.qrResponse != null && parent.qrResponse.message != null && parent.qrResponse.message.length() > 0){			
			//Show the dialog
			final Builder builder = new Builder(parent.thisActivity);
			builder.setMessage(parent.qrResponse.message);
			builder.noTitleBar();
			// The OK listener just closes the dialog.
			builder.setPositiveButton(parent.getString(R.string.button_ok), new QrMessageOkListener());						
			builder.create().show();
		}
    }
}
