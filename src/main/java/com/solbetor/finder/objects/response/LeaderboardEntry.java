/*
 * Holds one leaderboard row with a name and credits; rank starts at "1" and is not read from the
 * map.
 */
package com.solbetor.finder.objects.response;

import android.content.Context;

import java.util.Map;

public class LeaderboardEntry extends StandardResponseEntry
{
	public String name;
	public String rank = "1";
	public int credits;
	
	public void useOtherValues(Map object, Context context)
	{
		// The base class reads its own values first, before this class reads "Name" and "Credits".
		super.useOtherValues(object, context);
		
		name = getString(object, "Name", name);
		credits = getDoubleAsInt(object, "Credits", credits);
	}
	
	public String JSONSerialize()
	{
		return null;
	}
}
