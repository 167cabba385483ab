/*
 * Coupon button handler for DealDetailsScreen: it dismisses the dialog, ignoring any dismiss
 * error, and then has the screen show its coupon.
 */
package com.solbetor.finder.screens;

import android.content.DialogInterface;

final class DealDetailsCouponListener implements DialogInterface.OnClickListener {
		private DealDetailsScreen dealDetailsScreen;
		
		DealDetailsCouponListener(DealDetailsScreen dealDetailsScreen) {
			this.dealDetailsScreen = dealDetailsScreen;
		}
		
		 @Override
		 public final void onClick(DialogInterface dialog, int which) {
		 	try {
	    		dialog.dismiss();
	    	} catch(Exception e) {
	    		// just stifle dismiss error
	    	}
	    	// Runs after the dismiss attempt, even when dismiss threw, because that exception is
	    	// caught above.
	    	dealDetailsScreen.showCoupon();
	    	
		 }
	}
