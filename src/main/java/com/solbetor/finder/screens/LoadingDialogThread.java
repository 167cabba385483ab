/*
 * Shows the bubble-pop screen's loading dialog with the fixed text "Loading..." when run.
 */
package com.solbetor.finder.screens;

final class LoadingDialogThread extends Thread
{
	private VegasEffectBubblePop pop;

	LoadingDialogThread(final VegasEffectBubblePop pop1)
	{
		super();
		pop = pop1;
	}

	@Override
	public final void run()
	{
		pop.loadDialog("Loading...");
	}
}
