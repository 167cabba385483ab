/*
 * Finishes BarcodeScreen when a message reports success in its "result" flag.
 */
package com.solbetor.finder.screens;

import android.os.Handler;
import android.os.Message;

final class BarcodeResultHandler extends Handler {
	private BarcodeScreen parent;
	
	BarcodeResultHandler(final BarcodeScreen s){
		parent = s;
	}
	
    @Override
    public final void handleMessage(final Message msg){
		// If the bundle has no "result" key, getBoolean returns false, so the screen stays open.
		final boolean proceed = msg.getData().getBoolean("result");
		if(proceed) {
			// forceFinish is set before finish() so it is already true while the screen closes.
			parent.forceFinish = true;
			parent.finish();
		}
	}
}
