/*
 * Renders the shared screen's countdown as minutes:seconds in its countdown text view, and makes
 * that view visible only while the screen's showbarcode flag is set.
 */
package com.solbetor.finder.screens;

import android.view.View;

/**
 * Updates the barcode countdown numbers
 *
 */
final class BarcodeCountdownTextUpdater implements Runnable
{
	private BarcodeCountdownThread thread;
	
	BarcodeCountdownTextUpdater(BarcodeCountdownThread thread)
	{
		this.thread = thread;
	}
	
	public final void run()
	{
		// Pads single-digit seconds with a zero: 2 minutes and 7 seconds show as 2:07.
		String sec = "";
		if(thread.screen.seconds < 10)
			sec = "0";
		if(thread.screen.showbarcode)
			thread.screen.countdownTimerTextView.setVisibility(View.VISIBLE);
		thread.screen.countdownTimerTextView.setDefaultText(thread.screen.minutes + ":" + sec + thread.screen.seconds);
	}
}
