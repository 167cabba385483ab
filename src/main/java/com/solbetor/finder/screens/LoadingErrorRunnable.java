/*
 * Shows the loading text screen's error: it closes the progress dialog if it is showing, then
 * shows a dialog with the response entry's title and message. Pressing OK or cancelling both
 * finish the screen, through listeners that reach it via this runnable's screen field.
 */
package com.solbetor.finder.screens;

import com.solbetor.finder.R;
import com.solbetor.finder.objects.response.StandardResponseEntry;
import com.solbetor.finder.utils.CustomDialog;

final class LoadingErrorRunnable implements Runnable {

	final LoadingTextScreen screen;
	
	LoadingErrorRunnable(LoadingTextScreen screen) {
		this.screen = screen;
	}

	public final void run() {
		
		if(screen.progressDialog.isShowing()){
			try{
				screen.progressDialog.dismiss();
			} catch(Exception ex){}
		}
		
		CustomDialog wdialog = new CustomDialog.Builder(screen.thisActivity).
				setTitle(((StandardResponseEntry)screen.responseEntry).title).
				setMessage(((StandardResponseEntry)screen.responseEntry).message).
				setPositiveButton(screen.getString(R.string.StringOk), new ErrorOkListener(this)).
				setOnCancelListener(new ErrorCancelListener(this)).setID(-1, "loadingtextscreenerrordialog").create();

		wdialog.show();
	}
}
