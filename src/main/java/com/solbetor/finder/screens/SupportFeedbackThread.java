/*
 * Reports the outcome of a support feedback request: it closes the progress dialog, then shows a
 * success message and finishes the screen, or shows the error text.
 */
package com.solbetor.finder.screens;

import com.solbetor.finder.utils.VerifyFields;

final class SupportFeedbackThread extends Thread {
	private SupportScreen parent;
	
	SupportFeedbackThread(final SupportScreen s){
		parent = s;
	}
	
	@Override
	public final void run(){
        if(parent.progressDialog.isShowing()){ 
        	try {parent.progressDialog.dismiss();} catch(final Exception e) {}
        }
        // Only responseCode 1 counts as success.
        if(parent.response.responseCode==1){
        	parent.showMessage("supportscreen|feedback_succesful", -1, null);
        	parent.finish();
        } else {
        	// An empty error message is replaced with a generic connection error before display.
        	if(VerifyFields.isNull(parent.response.message))
        		parent.response.message = "Connection error.";
        	parent.showMessage(parent.response.message, -1);        	
        }
	}
}
