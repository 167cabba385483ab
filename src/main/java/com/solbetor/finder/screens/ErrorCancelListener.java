/*
 * When the loading error dialog is cancelled, finishes the LoadingTextScreen held by the runnable
 * that built it.
 */
package com.solbetor.finder.screens;

import android.content.DialogInterface;

final class ErrorCancelListener implements DialogInterface.OnCancelListener {

	private LoadingErrorRunnable runner;
	
	ErrorCancelListener(LoadingErrorRunnable runner) {
		this.runner = runner;
	}
	
	public final void onCancel(DialogInterface dialog) {
		runner.screen.finish();
	}
}
