/*
 * Writes the current spin's prize credits into the scratch screen's payout view as plain decimal
 * text.
 */
package com.solbetor.finder.screens;

/**
 * Thread to update the payout textview
 *
 */
final class ScratchPayoutTextUpdater extends Thread
{
	private VegasEffectScratch scratch;
	
	ScratchPayoutTextUpdater(VegasEffectScratch scratch)
	{
		this.scratch = scratch;
	}
	
	public final void run()
	{
		scratch.payoutView.setDefaultText("" + scratch.spin.prizeCredits);
	}
}
