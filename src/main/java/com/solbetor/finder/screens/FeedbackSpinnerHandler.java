/*
 * Handler that ignores what each message contains and calls the feedback screen's fillSpinner on
 * the handler's thread for every message it receives.
 */
package com.solbetor.finder.screens;

import android.os.Handler;
import android.os.Message;

final class FeedbackSpinnerHandler extends Handler {
		private FeedbackScreen feedbackScreen;
		
		FeedbackSpinnerHandler(FeedbackScreen feedbackScreen) {
			this.feedbackScreen = feedbackScreen;
		}
		
	    @Override
	    public final void handleMessage(Message msg) {
	    	feedbackScreen.fillSpinner();
	    }
	}
