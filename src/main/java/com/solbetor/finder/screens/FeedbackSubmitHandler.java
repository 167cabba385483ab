/*
 * Reacts to the end of a feedback submission, delivered as a Message on the handler's thread. The
 * message's data bundle carries a boolean named result. True shows a success dialog whose OK
 * button closes the feedback screen; false shows an error dialog that only dismisses. Both dialogs
 * cannot be cancelled, and the progress dialog is hidden after either is shown.
 */
package com.solbetor.finder.screens;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.solbetor.finder.R;
import com.solbetor.finder.utils.CustomDialog;

final class FeedbackSubmitHandler extends Handler {     
		/**
		 * This field is package-visible so that FeedbackSuccessDismissListener can reach the
		 * screen through this handler.
		 */
		final FeedbackScreen feedbackScreen;
		
		FeedbackSubmitHandler(FeedbackScreen feedbackScreen) {
			this.feedbackScreen = feedbackScreen;
		}
		
        @Override
        public final void handleMessage(Message msg) {
         Bundle messageData = msg.getData();
         // getBoolean returns false when the key is missing, so a message without result is
         // treated as a failure.
         if (messageData.getBoolean("result"))
         {
        	new CustomDialog.Builder(feedbackScreen.thisActivity)
        	.setMessage(feedbackScreen.getString(R.string.feedback_succesful_no_rewards)).setCancelable(false).noTitleBar()
        	.setPositiveButton(feedbackScreen.getString(R.string.okString), new FeedbackSuccessDismissListener(this))
        	.setID(feedbackScreen.brand, "feedbackscreensuccessdialog").create()
        	.show();
         }
         else
         {
        	 new CustomDialog.Builder(feedbackScreen.thisActivity).setMessage(feedbackScreen.getString(R.string.feedback_submit_error)).setCancelable(false).noTitleBar()
         	.setPositiveButton(feedbackScreen.getString(R.string.okString), new FeedbackSubmitErrorDismissListener())
         	.setID(feedbackScreen.brand, "feedbackscreensubmiterrordialog").create()
         	
         	.show();
         }
         
         if (feedbackScreen.progressDialog.isShowing()) {
        	 feedbackScreen.progressDialog.dismiss();
         }
        }
    }
