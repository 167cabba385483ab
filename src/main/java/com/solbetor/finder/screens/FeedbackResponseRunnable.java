/*
 * Handles the server's reply to a feedback submission. A response code of 1 counts as success. On
 * success it shows a success message, clears the comment field and saves the name, phone and email
 * fields to the default shared preferences; it then closes the screen when the app has no feedback
 * tab. Any other code shows the server's message in a dialog that cannot be cancelled. In both
 * cases the progress dialog is hidden last.
 */
package com.solbetor.finder.screens;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.solbetor.finder.R;
import com.solbetor.finder.objects.response.StandardResponseEntry;
import com.solbetor.finder.utils.AppSettings;
import com.solbetor.finder.utils.CustomDialog;

final class FeedbackResponseRunnable implements Runnable {
		private FeedbackScreen feedbackScreen;
		
		FeedbackResponseRunnable(FeedbackScreen feedbackScreen) {
			this.feedbackScreen = feedbackScreen;
		}
		
		@Override
		public final void run() {
            if (((StandardResponseEntry)feedbackScreen.feedbackResponse).responseCode == 1)
            {
            	feedbackScreen.showMessage("internet_error|feedback_succesful", -1, null);
            	feedbackScreen.comment.setDefaultText("");
            	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(feedbackScreen.getApplicationContext());
            	final SharedPreferences.Editor editor = prefs.edit();
            	editor.putString("name", feedbackScreen.name.getText().toString());
            	editor.putString("phone", feedbackScreen.phone.getText().toString());
            	editor.putString("email", feedbackScreen.email.getText().toString());
            	// The three contact fields are saved only on success, so a failed submission
            	// leaves the stored values unchanged; commit() writes them synchronously.
            	editor.commit();
            	if (!AppSettings.hasFeedbackTab)
            	{
            		feedbackScreen.screenDone = true;
            		feedbackScreen.finish();
            	}
            }
            else
            {
            	// setCancelable(false) means this dialog can only be closed with its OK button,
            	// which just dismisses it.
            	new CustomDialog.Builder(feedbackScreen.thisActivity).setMessage(((StandardResponseEntry)feedbackScreen.feedbackResponse).message).setCancelable(false).noTitleBar()
            	.setPositiveButton(feedbackScreen.getString(R.string.okString), new FeedbackResponseDismissListener())
            	.setID(feedbackScreen.brand, "feedbackscreenresponsedialog").create().show();
            }
            
            if (feedbackScreen.progressDialog.isShowing()) {
            	feedbackScreen.progressDialog.dismiss();
            }
		}
}
