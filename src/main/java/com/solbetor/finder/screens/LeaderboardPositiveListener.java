/*
 * OK-button handler for the leaderboard dialog: it closes the dialog and resumes the game
 * animation.
 */
package com.solbetor.finder.screens;

import android.content.DialogInterface;

import com.solbetor.finder.Intents;

final class LeaderboardPositiveListener implements DialogInterface.OnClickListener {
	private LeaderboardPostThread parent;		
	
	LeaderboardPositiveListener(final LeaderboardPostThread b){
		parent = b;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		
		try{dialog.dismiss();}catch(final Exception e){}		
		parent.pop.resumeAnimation();
		
		// With a connection, the stats screen opens with no argument; without one, the
		// "internet_error" message is shown instead.
		if(!parent.pop.checkConnection()){
			//Show error message
			parent.pop.showMessage("internet_error", -1, null);
		}
		else {
			//Show leaderboard
			new Intents(parent.pop).startStats(null);
		}
	}	
}
