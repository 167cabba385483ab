/*
 * Reads user statistics from a response map and keeps every value as a string. The nested
 * UserStatistics map goes to useValues first. Then the eight fields are read from the top-level
 * map, each with its current value passed as the fallback.
 */
package com.solbetor.finder.objects.response;

import JSONSerializer.JSONSerializer.JSONSerializable;

import android.content.Context;

import java.io.Serializable;
import java.util.Map;

public class StatsEntry extends StandardResponseEntry implements JSONSerializable, Serializable {

	// user stuff
	public String currentCredits, totalSpins, totalCards, totalCredits, totalPrizes, creditRank, monthlyRank, leaderBoardName;

	@Override
	public String JSONSerialize() {
		return null;
	}

	@Override
	public void useOtherValues(Map map, Context context) {
		// m is null when UserStatistics is absent, and it is handed to useValues as it is.
		Map m=getMap(map,"UserStatistics",null);
		useValues(m,context);

		currentCredits = getString(map, "CurrentCredits", currentCredits);
		totalSpins = getString(map, "TotalSpins", totalSpins);
		totalCards = getString(map, "TotalCards", totalCards);
		totalCredits = getString(map, "TotalCredits", totalCredits);
		totalPrizes = getString(map, "TotalPrizes", totalPrizes);
		creditRank = getString(map, "CreditRank", creditRank);
		monthlyRank = getString(map, "CreditRankThisMonth", monthlyRank);
		leaderBoardName = getString(map, "LeaderBoardName", leaderBoardName);
	}

}
