/*
 * Timer task that calls the bubble-pop screen's animateThis on each tick, so the Timer's schedule
 * sets the animation rate.
 */
package com.solbetor.finder.screens;

import java.util.TimerTask;

final class AnimateTimerTask extends TimerTask
{
	private VegasEffectBubblePop pop;

	AnimateTimerTask(final VegasEffectBubblePop pop1)
	{
		super();
		pop = pop1;
	}

	/**
	 * The byte argument is ignored; this delegates to the one-argument constructor.
	 */
	AnimateTimerTask(final VegasEffectBubblePop pop1, byte byte0)
	{
		this(pop1);
	}

	public final void run()
	{
		pop.animateThis();
	}
}
