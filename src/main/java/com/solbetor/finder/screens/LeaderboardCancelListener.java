/*
 * Resumes the bubble pop animation when the leaderboard dialog is cancelled, so a cancel does not
 * leave the game paused.
 */
package com.solbetor.finder.screens;

import android.content.DialogInterface;

final class LeaderboardCancelListener implements DialogInterface.OnCancelListener {
	private LeaderboardPostThread parent;		
	
	LeaderboardCancelListener(final LeaderboardPostThread b){
		parent = b;
	}

	@Override
	public final void onCancel(final DialogInterface dialog) {
		parent.pop.resumeAnimation();
	}	
}
