/*
 * Writes the shown credit count into the credits view; ScratchCreditAnimationThread posts it to
 * the handler after each downward step.
 */
package com.solbetor.finder.screens;

/**
 * Credit counter decrement thread
 *
 */
final class CreditDecrementTextUpdater extends Thread
{
	private ScratchCreditAnimationThread owner;
	
	CreditDecrementTextUpdater(ScratchCreditAnimationThread owner)
	{
		this.owner = owner;
	}
	
	public final void run()
	{
		owner.scratch.creditsView.setDefaultText("" + owner.scratch.shownCredits);
	}
}
