/*
 * Prepares the leaderboard name field on VegasEffectBubblePop, pauses its animation and shows a
 * dialog asking whether to post to the leaderboard. The three listeners it builds each hold this
 * object and reach the game through pop.
 */
package com.solbetor.finder.screens;

import BradeVik.StyledEditTextView;

import com.solbetor.finder.utils.AppSettings;
import com.solbetor.finder.utils.CustomDialog.Builder;

final class LeaderboardPostThread extends Thread {
	/**
	 * Package-private so the leaderboard listeners can resume the animation and show messages on
	 * the game.
	 */
	final VegasEffectBubblePop pop;
	
	LeaderboardPostThread(final VegasEffectBubblePop s){
		pop = s;
	}
	
	@Override
	public final void run(){
		// The name field is created and set up before the dialog, then the animation is paused
		// until a listener resumes it.
		pop.leaderboardName  = new StyledEditTextView("leaderboardname", pop.thisActivity);
		pop.setupLeaderboardName();
		pop.pauseAnimation();
		
		//Show the leaderboard dialog
		final Builder mybuilder = new Builder(pop.thisActivity);
		mybuilder.setTitle(AppSettings.vegasEffectBubblePopPostLeaderboardTitle);  
        mybuilder.setMessage(AppSettings.vegasEffectBubblePopPostLeaderboardMessage);        
        mybuilder.setPositiveButton(AppSettings.okString, new LeaderboardPositiveListener(this));
        mybuilder.setNegativeButton(AppSettings.cancelString, new LeaderboardNegativeListener(this));
        // setID gets -1 and a fixed key naming this dialog.
        mybuilder.setID(-1, "bubblepopscreenleaderboarddialog");
        // Cancelling covers back-key exits, which would otherwise leave the animation paused.
        mybuilder.setOnCancelListener(new LeaderboardCancelListener(this));
        mybuilder.create().show();							
	}
}
