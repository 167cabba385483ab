/*
 * Closes the agreement screen: it hides the progress dialog if it is showing, reports RESULT_OK,
 * sets the screen's backed flag and finishes the screen.
 */
package com.solbetor.finder.screens;

import android.app.Activity;

final class AgreementCancelRunnable implements Runnable {
	private AgreementScreen agreementScreen;
	
	AgreementCancelRunnable(AgreementScreen agreementScreen) {
		this.agreementScreen = agreementScreen;
	}
	
	@Override
	public final void run() {
        if (agreementScreen.progressDialog.isShowing()) {
       	 // Errors from dismiss are swallowed so that the result, the flag and finish() below still
       	 // run.
       	 try {
       		 agreementScreen.progressDialog.dismiss();
       	 } catch(Exception e) {
       		// just stifle dismiss errors
       	 }
        }
         agreementScreen.setResult(Activity.RESULT_OK);
         agreementScreen.backed = true;
         agreementScreen.finish();
    }
}
