/*
 * Shows a progress dialog with the given message and stores it in parent.progressDialog so it can
 * be dismissed later.
 */
package com.solbetor.finder.screens;

import com.solbetor.finder.utils.CustomProgressDialog;
import com.solbetor.finder.utils.StyledViewUtils;

final class ShowProgressRunnable implements Runnable {
	private StandardActivity parent;
	private String message;
	
	ShowProgressRunnable(final StandardActivity p, final String m){
		parent = p;
		message = m;
	}
	
    @Override
    public final void run() {
		// checkInits runs before the builder uses parent.thisActivity and parent.brand.
		parent.checkInits();
		final CustomProgressDialog.Builder loadBuilder = new CustomProgressDialog.Builder(parent.thisActivity);
		loadBuilder.setMessage(message);
		// The text is passed through StyledViewUtils.getText with the activity's brand.
		loadBuilder.setMessage(StyledViewUtils.getText(message, parent.brand));
		// Storing the dialog on the activity keeps a handle for later dismissal.
		parent.progressDialog = loadBuilder.create();
		parent.progressDialog.show();
    }
}
