/*
 * Shows the barcode screen's barcode and starts its countdown when run.
 */
package com.solbetor.finder.screens;

import java.util.Calendar;

final class BarcodeStartRunnable
	implements Runnable
{
	private BarcodeScreen screen;

	BarcodeStartRunnable(final BarcodeScreen thescreen)
	{
		screen = thescreen;
	}

	public final void run()
	{
		if(screen.barcodeView != null)
			screen.barcodeView.setVisibility(0);
		screen.showbarcode = true;
		// displayTime counts minutes, so a value of 5 gives a deadline of now plus 5*60*1000 =
		// 300000 ms.
		screen.endTime = Calendar.getInstance().getTimeInMillis() + screen.theDeal.displayTime * 60 * 1000L;
		if(screen.barcodeCounterProgressThread != null)
			screen.barcodeCounterProgressThread.start();
	}
}
