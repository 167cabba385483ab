package com.solbetor.finder.screens;

/**
 * Continue with the scratch leaderboard in another thread
 *
 */
final class ScratchContinueLeaderBoardThread extends Thread
{
	private VegasEffectScratch scratch;
	
	ScratchContinueLeaderBoardThread(VegasEffectScratch scratch)
	{
		this.scratch = scratch;
	}
	
	/**
	 * Calls continueLeaderBoard on whatever thread invokes run(), posted or started.
	 */
	public final void run()
	{
		scratch.continueLeaderBoard();
	}
}
