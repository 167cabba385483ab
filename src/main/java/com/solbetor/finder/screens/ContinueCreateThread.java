/*
 * Calls the bubble-pop screen's continueCreate(false) when run, so the rest of its setup happens
 * in this thread.
 */
package com.solbetor.finder.screens;

final class ContinueCreateThread extends Thread
{
	private VegasEffectBubblePop pop;

	ContinueCreateThread(final VegasEffectBubblePop pop1)
	{
		super();
		pop = pop1;
	}

	@Override
	public final void run()
	{
		pop.continueCreate(false);
	}
}
