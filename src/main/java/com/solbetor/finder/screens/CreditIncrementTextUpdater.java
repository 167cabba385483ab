/*
 * Writes the shown credit count into the credits view; ScratchCreditAnimationThread posts it to
 * the handler after each upward step.
 */
package com.solbetor.finder.screens;

/**
 * Credit counter increment thread
 *
 */
final class CreditIncrementTextUpdater extends Thread
{
	private ScratchCreditAnimationThread owner;
	
	CreditIncrementTextUpdater(ScratchCreditAnimationThread owner)
	{
		this.owner = owner;
	}
	
	public final void run()
	{
		owner.scratch.creditsView.setDefaultText("" + owner.scratch.shownCredits);
	}
}
