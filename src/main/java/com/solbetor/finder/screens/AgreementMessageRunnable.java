/*
 * Shows the screen's current response message with setText, passing 0 as the second argument, and
 * then hides the progress dialog if it is still showing.
 */
package com.solbetor.finder.screens;

import com.solbetor.finder.objects.response.StandardResponseEntry;

final class AgreementMessageRunnable implements Runnable {
	
	private AgreementScreen agreementScreen;
	
	AgreementMessageRunnable(AgreementScreen agreementScreen) {
		this.agreementScreen = agreementScreen;
	}
	
	@Override
	public final void run() {
		 // The cast requires entry to hold a StandardResponseEntry; any other type throws here,
		 // before the dialog is dismissed.
		 agreementScreen.setText(((StandardResponseEntry)agreementScreen.entry).message, 0);
		 if (agreementScreen.progressDialog.isShowing()) {
			 try {
				 agreementScreen.progressDialog.dismiss();
			 } catch(Exception e) {
				 // ignore dismiss errors
			 }
		 }
    }
}
