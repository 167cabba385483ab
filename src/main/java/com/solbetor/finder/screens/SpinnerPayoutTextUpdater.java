/*
 * Writes the current spin's prize credits into the spinner's payout view as plain decimal text.
 */
package com.solbetor.finder.screens;

/**
 * Thread to show the winnings numbers
 *
 */
final class SpinnerPayoutTextUpdater extends Thread
{
	private VegasEffectSpinner spinner;
	
	SpinnerPayoutTextUpdater(VegasEffectSpinner spinner)
	{
		this.spinner = spinner;
	}
	
	public final void run()
	{
		spinner.payoutView.setDefaultText("" + spinner.spin.prizeCredits);
	}
}
