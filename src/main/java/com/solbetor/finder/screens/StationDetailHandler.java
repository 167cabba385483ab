/*
 * Handles the station-detail load result on StationScreen. It shows any station message first. On
 * success it loads the discount, builds the layout and closes the progress dialog.
 */
package com.solbetor.finder.screens;

import android.os.Handler;
import android.os.Message;

final class StationDetailHandler extends Handler {
	private StationScreen parent;
	
	StationDetailHandler(final StationScreen s){
		parent = s;
	}
	
	@Override
	public final void handleMessage(final Message msg) {
		// The message shows whatever the result flag says, as long as the station and a non-empty
		// message exist.
		if(parent.station != null && parent.station.message != null && parent.station.message.length() > 0)
			parent.showMessage(parent.station.message, -1);
		
		// A missing "result" key reads as false, which leaves the layout and the progress dialog
		// untouched.
		final boolean proceed = msg.getData().getBoolean("result");
		if(proceed){
			parent.loadDiscount();
			parent.setupLayout();
			
	        if (parent.progressDialog.isShowing()){
	        	try {parent.progressDialog.dismiss();} catch(final Exception e) {}
	        }
		}
	}
}
