package com.solbetor.finder.screens;

/**
 * Continue the creation of the scratch screen in another thread
 *
 */
final class ScratchContinueCreateThread extends Thread
{
	private VegasEffectScratch scratch;
	
	ScratchContinueCreateThread(VegasEffectScratch scratch)
	{
		this.scratch = scratch;
	}
	
	/**
	 * Calls continueCreate on whatever thread invokes run(), posted or started.
	 */
	public final void run()
	{
		scratch.continueCreate();
	}
}
