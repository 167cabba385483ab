/*
 * Holds one spin result read from a response map: message text, outcome codes, prize credits and
 * slot, and index and position for three reels. Each key falls back to the field's current value
 * when absent. Numbers are read as doubles and truncated, so 3.7 becomes 3. JSONSerialize returns
 * null.
 */
package com.solbetor.finder.objects;

import android.content.Context;

import com.solbetor.finder.objects.response.StandardResponseEntry;

import java.util.Map;

public class SpinEntry extends StandardResponseEntry{
	public String message;
	public String messageTitle;
	public int spinOutcome;
	public int winOutcome;
	public boolean askForLeaderBoardName;
	/**
	 * Slots 0 to 2 hold Reel1 to Reel3.
	 */
	public int[] reelIndex = new int[3];
	public int[] reelPos = new int[3];
	public int prizeCredits;
	public int winningPrizeSlot;
	
	public void useOtherValues(Map result, Context context) {
		message = getString(result, "Message", message);
		messageTitle = getString(result, "MessageTitle", messageTitle);
		spinOutcome = (int)getDouble(result, "SpinOutcome", spinOutcome);
		winOutcome = (int)getDouble(result, "WinOutcome", winOutcome);
		prizeCredits = (int)getDouble(result, "PrizeCredits", prizeCredits);
		winningPrizeSlot = (int)getDouble(result, "WinningPrizeSlot", winningPrizeSlot);
		askForLeaderBoardName = getBoolean(result, "AskForLeaderBoardName", askForLeaderBoardName);
		
		Map reelState = getMap(result, "ReelState", null);
		
		// Runs before the reel keys are read, so those top-level keys are applied last.
		useValues(reelState, context);
		
		reelIndex[0] = (int)getDouble(result, "Reel1Index", reelIndex[0]);
		reelPos[0] = (int)getDouble(result, "Reel1Position", reelPos[0]);
		
		reelIndex[1] = (int)getDouble(result, "Reel2Index", reelIndex[1]);
		reelPos[1] = (int)getDouble(result, "Reel2Position", reelPos[1]);
				
		reelIndex[2] = (int)getDouble(result, "Reel3Index", reelIndex[2]);
		reelPos[2] = (int)getDouble(result, "Reel3Position", reelPos[2]);
	}

	@Override
	public String JSONSerialize() {
		return null;
	}
}
