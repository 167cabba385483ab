/*
 * Restarts the spinner screen in place by calling its onStop, then onCreate with the extras from
 * the intent that started it.
 */
package com.solbetor.finder.screens;

import android.os.Bundle;

/**
 * Restart the spinner screen in another thread
 *
 */
final class SpinnerRestartThread extends Thread 
{
	private VegasEffectSpinner spinner;
	
	SpinnerRestartThread(VegasEffectSpinner spinner)
	{
		super();
		this.spinner = spinner;
	}
	
	public final void run()
	{
		spinner.onStop();
		
		Bundle b = spinner.getIntent().getExtras();
		
		spinner.onCreate(b);
	}
}
