/*
 * Reveals the bubbles first and then runs the result on the bubble-pop screen, in that order.
 */
package com.solbetor.finder.screens;

final class RunResultThread extends Thread
{
	private VegasEffectBubblePop pop;

	RunResultThread(final VegasEffectBubblePop pop1)
	{
		super();
		pop = pop1;
	}

	@Override
	public final void run()
	{
		pop.revealBubbles();
		pop.runResult();
	}
}
