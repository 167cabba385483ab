/*
 * Holds the result of playing one bubbles card: an outcome code, the pop outcome of each bubble,
 * the awarded credits and prize slot, a message title and text, and whether to ask for a
 * leaderboard name. Every field is read after the base parsing, with its current value as the
 * fallback.
 */
package com.solbetor.finder.objects.response;

import android.content.Context;

import java.util.ArrayList;
import java.util.Map;

public class VegasEffectBubblesCardEntry extends StandardResponseEntry {

	/**
	 * playOutcome starts at -1, and that value is the fallback passed when PlayOutcome is read.
	 */
	public int playOutcome = -1, awardedCredits = 0, awardedPrizeSlot = 0;
	public boolean askForLeaderBoardName = false;
	public VegasEffectBubblesPopOutcome[] popOutcomes;
	public String playOutcomeMessageTitle = "", playOutcomeMessage = "";
	
	public void useOtherValues(Map map, Context context) {
		super.useOtherValues(map, context);
		playOutcome = getDoubleAsInt(map, "PlayOutcome", playOutcome);
		ArrayList list = getArrayList(map, "PopOutcomes", null);
		if (list != null) {
			// One VegasEffectBubblesPopOutcome is built for each list element, in list order, and
			// filled through useValues.
			popOutcomes = new VegasEffectBubblesPopOutcome[list.size()];
			for (int x=0; x<popOutcomes.length; x++) {
				popOutcomes[x] = new VegasEffectBubblesPopOutcome();
				popOutcomes[x].useValues((Map) list.get(x), context);
			}
		}
		awardedCredits = getDoubleAsInt(map, "AwardedCredits", awardedCredits);
		awardedPrizeSlot = getDoubleAsInt(map, "AwardedPrizeSlot", awardedPrizeSlot);
		playOutcomeMessageTitle = getString(map, "PlayOutcomeMessageTitle", playOutcomeMessageTitle);
		playOutcomeMessage = getString(map, "PlayOutcomeMessage", playOutcomeMessage);
		askForLeaderBoardName = getBoolean(map, "AskForLeaderBoardName", askForLeaderBoardName);
	}
	
}
