/*
 * Endless loop that moves the scratch screen's shown credits toward the entry's base credits by 3
 * every 50 ms, stopping exactly at the target. After each step it posts a text updater to the
 * static handler. It returns only when interrupted during its sleep, so stopping it requires
 * interrupt().
 */
package com.solbetor.finder.screens;

/**
 * The thread that animates the credit decrement and increment.
 *
 */
final class ScratchCreditAnimationThread extends Thread 
{
	final VegasEffectScratch scratch;
	
	ScratchCreditAnimationThread(VegasEffectScratch scratch)
	{
		this.scratch = scratch;
	}
	
	@Override
	public final void run()
	{
		super.run();
		
		for(;;)
		{
			if(scratch.shownCredits > scratch.entry.baseCredits)
			{
				// The step is clamped so it never overshoots: with 10 shown and a base of 8,
				// 10-3=7 is raised back to 8.
				scratch.shownCredits = scratch.shownCredits - 3;
				if(scratch.shownCredits < scratch.entry.baseCredits)
				{
					scratch.shownCredits = scratch.entry.baseCredits;
				}
				
				//update credits textview
				VegasEffectScratch.mHandler.post(new CreditDecrementTextUpdater(this));
			}
			else if(scratch.shownCredits < scratch.entry.baseCredits)
			{
				scratch.shownCredits = scratch.shownCredits + 3;
				if(scratch.shownCredits > scratch.entry.baseCredits)
				{
					scratch.shownCredits = scratch.entry.baseCredits;
				}
				
				//update credits textview
				VegasEffectScratch.mHandler.post(new CreditIncrementTextUpdater(this));
			}
			
			try
			{
				Thread.sleep(50);
			}
			catch(InterruptedException e)
			{
				e.printStackTrace();
				return;
			}
		}
	}
}
