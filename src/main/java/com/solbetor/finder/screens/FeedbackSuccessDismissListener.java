/*
 * OK handler for the feedback success dialog: through the submit handler's screen reference, it
 * marks the feedback screen done, finishes it and then dismisses the dialog.
 */
package com.solbetor.finder.screens;

import android.content.DialogInterface;

final class FeedbackSuccessDismissListener implements DialogInterface.OnClickListener {
		private FeedbackSubmitHandler submitHandler;
		
		FeedbackSuccessDismissListener(FeedbackSubmitHandler submitHandler) {
			this.submitHandler = submitHandler;
		}
		
        @Override
        public final void onClick(DialogInterface dialog, int which) {
        	// screenDone is set before finish(), so it is already true while the screen is
        	// finishing.
        	submitHandler.feedbackScreen.screenDone = true;
        	submitHandler.feedbackScreen.finish();
            dialog.dismiss();
        }
    }
