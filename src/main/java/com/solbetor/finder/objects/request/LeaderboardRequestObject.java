/*
 * Request body for one page of a leaderboard, chosen by type number and page number, for the given
 * game user; all three default to 0.
 */
package com.solbetor.finder.objects.request;

import android.content.Context;

public class LeaderboardRequestObject extends StandardRequestObject {
	
	public LeaderboardRequestObject(Context context){
		super(context);
	}
	
	public int TypeOfLeaderBoard = 0;
	
	public int PageNumber = 0;
	
	public int GameUserId = 0;
	
	public static final String[] names = {
			"TypeOfLeaderBoard",
			"PageNumber",
			"GameUserId"
			};
	

	@Override
	public String[] getSpecificNames() {
		
		return names;
		
	}

}
