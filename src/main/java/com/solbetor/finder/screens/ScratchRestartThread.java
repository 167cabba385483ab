/*
 * Restarts the scratch screen in place by calling its onStop, then onCreate with the extras of the
 * intent that launched it.
 */
package com.solbetor.finder.screens;

import android.os.Bundle;

/**
 * Restart the scratch screen in another thread
 *
 */
final class ScratchRestartThread extends Thread
{
	private VegasEffectScratch scratch;
	
	ScratchRestartThread(VegasEffectScratch scratch)
	{
		this.scratch = scratch;
	}
	
	public final void run()
	{
		scratch.onStop();
		Bundle b = scratch.getIntent().getExtras();
		scratch.onCreate(b);
	}
}
