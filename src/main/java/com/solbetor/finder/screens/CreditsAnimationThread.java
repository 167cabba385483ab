/*
 * Background loop that moves the spinner's shownCredits toward entry.baseCredits by 3 every 50 ms,
 * stopping exactly on the target. After each step it posts a text update to
 * VegasEffectSpinner.mHandler.
 */
package com.solbetor.finder.screens;

final class CreditsAnimationThread extends Thread 
{
	final VegasEffectSpinner spinner;
	
	CreditsAnimationThread(VegasEffectSpinner theSpinner) 
	{
		super();
		spinner = theSpinner;
	}

	public final void run() 
	{
		super.run();
		
		// Never ends on its own. Once the two values match, each pass only sleeps.
		while (true) 
		{
			if (spinner.shownCredits > spinner.entry.baseCredits) 
			{
				spinner.shownCredits -= 3;
				// Clamping keeps a step from overshooting the target: shownCredits 10 with a base
				// of 8 drops to 7 and is then set to 8.
				if (spinner.shownCredits < spinner.entry.baseCredits) 
				{
					spinner.shownCredits = spinner.entry.baseCredits;
				}
				VegasEffectSpinner.mHandler.post(new DecreasingCreditsUpdater(CreditsAnimationThread.this));
			} 
			else if (spinner.shownCredits < spinner.entry.baseCredits) 
			{
				spinner.shownCredits += 3;
				if (spinner.shownCredits > spinner.entry.baseCredits) 
				{
					spinner.shownCredits = spinner.entry.baseCredits;
				}
				VegasEffectSpinner.mHandler.post(new IncreasingCreditsUpdater(CreditsAnimationThread.this));
			}
			
			try 
			{
				Thread.sleep(50);
			} 
			catch (InterruptedException e) 
			{
				// Interruption during the sleep is the only way out of the loop.
				e.printStackTrace();
				return;
			}
		}
	}
}
