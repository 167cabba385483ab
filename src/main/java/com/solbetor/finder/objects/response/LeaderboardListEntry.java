/*
 * Parses a leaderboard page: the nested "LeaderBoard" map, then one LeaderboardEntry per "Items"
 * element, and the page count and first user rank.
 */
package com.solbetor.finder.objects.response;

import JSONSerializer.JSONSerializer.JSONSerializable;

import android.content.Context;

import com.solbetor.finder.utils.PArray;

import java.util.ArrayList;
import java.util.Map;

public class LeaderboardListEntry extends StandardResponseEntry implements JSONSerializable
{
	public int totalPages;
	public int firstUserRank;
	
	public PArray entries;
	
	public void useOtherValues(Map object, Context context)
	{
		// The nested map is read by this same object through useValues, before the items.
		useValues(getMap(object, "LeaderBoard", null), context);
		// Each call starts a new list, so rows from an earlier page are not kept.
		entries = new PArray();
		ArrayList items = getArrayList(object, "Items", null);
		
		if(items != null)
		{
			for(int i = 0; i < items.size(); i++)
			{
				Map entryEntry = (Map)items.get(i);
				
				LeaderboardEntry entry = new LeaderboardEntry();				
				// The entry is added before it is filled; each item must be a Map.
				entries.add(entry);
				
				entry.useValues(entryEntry, context);
			}
		}
		
		// Read from the outer object, after the nested map, so these keys win if both hold them.
		totalPages = getDoubleAsInt(object, "TotalPages", totalPages);
		firstUserRank = getDoubleAsInt(object, "FirstUserRank", firstUserRank);
	}
	
	public String JSONSerialize()
	{
		return null;
	}
}
