package com.solbetor.finder.screens;

/**
 * Continue with the spinner leaderboard in another thread
 *
 */
final class SpinnerContinueLeaderBoardThread extends Thread 
{
	private VegasEffectSpinner spinner;
	
	SpinnerContinueLeaderBoardThread(VegasEffectSpinner spinner)
	{
		super();
		this.spinner = spinner;
	}
	
	public final void run()
	{
		// Calls continueLeaderBoard on whatever thread invokes run(), posted or started.
		spinner.continueLeaderBoard();
	}
}
