/*
 * Coupon button handler for DealDetailsScreen1: it dismisses the dialog, ignoring any dismiss
 * error, and then has the screen show its coupon.
 */
package com.solbetor.finder.screens;

import android.content.DialogInterface;

final class DealDetails1CouponListener implements DialogInterface.OnClickListener {
		private DealDetailsScreen1 dealDetailsScreen1;
		
		DealDetails1CouponListener(DealDetailsScreen1 dealDetailsScreen1) {
			this.dealDetailsScreen1 = dealDetailsScreen1;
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
	    	dealDetailsScreen1.showCoupon();
	    	
		 }
	}
