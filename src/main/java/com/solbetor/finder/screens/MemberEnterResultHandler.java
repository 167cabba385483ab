/*
 * Handles a message whose bundle holds a boolean "result": true sets the screen's result to 1 and
 * finishes it.
 */
package com.solbetor.finder.screens;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

final class MemberEnterResultHandler extends Handler {
	private MemberEnterScreen screen;
	
	MemberEnterResultHandler(MemberEnterScreen screen) {
		super();
		this.screen = screen;
	}
	
    public void handleMessage(Message message) {
    	Bundle data = message.getData();
		boolean result = data.getBoolean("result");
		
		if(result) {
			screen.setResult(1);
			screen.finish();
		}
		// Runs for either result, so the progress dialog is closed on failure too; any exception
		// from dismissing is ignored.
		if (screen.progressDialog.isShowing()) {
			try{
				screen.progressDialog.dismiss();
			} catch (Exception e) {}
		}
    }
};
