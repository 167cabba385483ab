/*
 * Starts the QR scanner from the owning activity.
 */
package com.solbetor.finder.screens;

import android.content.DialogInterface;

/**
 * Show the QR code scanner, dismiss the dialog
 *
 */
final class RunQrScannerListener implements DialogInterface.OnClickListener{
	private StandardActivity parent;
	
	RunQrScannerListener(final StandardActivity p){
		parent = p;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// The scanner is started before dismiss, so an exception from dismiss comes after the scan
		// has begun.
		parent.runQRScanner();
		dialog.dismiss();
	}
}
