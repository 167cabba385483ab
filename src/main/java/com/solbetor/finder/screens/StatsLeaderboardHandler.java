/*
 * Continues the leaderboard flow on StatsScreen when a loader reports success for action 3.
 */
package com.solbetor.finder.screens;

import android.os.Handler;
import android.os.Message;

final class StatsLeaderboardHandler extends Handler {
	private StatsScreen parent;
	
	StatsLeaderboardHandler(final StatsScreen s){
		parent = s;
	}
	
    @Override
    public final void handleMessage(final Message msg) {
		final boolean proceed = msg.getData().getBoolean("result");
		// A missing "action" reads as 0 and a missing "result" as false, so neither triggers the
		// leaderboard.
		int action = msg.getData().getInt("action");
		// Both must hold: for example, result true with action 2 does nothing.
		if(proceed && action == 3)
			parent.continueLeaderBoard();
    }
}
