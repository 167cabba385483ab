/*
 * Shows the agreement screen's error result. It first closes the screen's progress dialog if it is
 * still up, then shows a one-button dialog whose title and message come from the screen's entry,
 * read as a StandardResponseEntry.
 */
package com.solbetor.finder.screens;

import com.solbetor.finder.R;
import com.solbetor.finder.objects.response.StandardResponseEntry;
import com.solbetor.finder.utils.CustomDialog;

final class AgreementErrorRunnable implements Runnable {

	private AgreementScreen agreementScreen;
	
	AgreementErrorRunnable(AgreementScreen agreementScreen) {
		this.agreementScreen = agreementScreen;
	}
	
	public final void run() {
		// Any exception from dismiss is swallowed, so the error dialog below is still shown.
		if(agreementScreen.progressDialog.isShowing()){
			try{
				agreementScreen.progressDialog.dismiss();
			} catch(Exception e){}
		}

		CustomDialog thisDialog = new CustomDialog.Builder(agreementScreen.thisActivity).
				setTitle(((StandardResponseEntry)agreementScreen.entry).title).
				setMessage(((StandardResponseEntry)agreementScreen.entry).message).
				setPositiveButton(agreementScreen.getString(R.string.StringOk), new DismissDialogListener()).
				setID(-1, "agreementscreenerrordialog").create();

		thisDialog.show();
	}
}
