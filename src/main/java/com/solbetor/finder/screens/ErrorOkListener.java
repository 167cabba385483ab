/*
 * OK button handler for the loading error dialog: it dismisses the dialog, then finishes the
 * runnable's screen.
 */
package com.solbetor.finder.screens;

import android.content.DialogInterface;

final class ErrorOkListener implements DialogInterface.OnClickListener {

	private LoadingErrorRunnable runner;
	
	ErrorOkListener(LoadingErrorRunnable runner) {
		this.runner = runner;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		// If dismiss throws, finish is skipped too.
		try{
			dialog.dismiss();
			runner.screen.finish();
		} catch(Exception e){
			
		}
	}
}
