/*
 * Cancel-button handler for the leaderboard dialog.
 */
package com.solbetor.finder.screens;

import android.content.DialogInterface;

final class LeaderboardNegativeListener implements DialogInterface.OnClickListener {
	private LeaderboardPostThread parent;
	
	LeaderboardNegativeListener(final LeaderboardPostThread b){
		parent = b;
	}
	
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		//Dismiss the dialog, resume animation
		try{dialog.dismiss();}catch(final Exception e){}
		// This mirrors the cancel listener, so any way out of the dialog resumes the animation
		// paused by LeaderboardPostThread.
		parent.pop.resumeAnimation();			
	}
}
