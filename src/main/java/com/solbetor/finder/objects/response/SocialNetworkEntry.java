/*
 * Holds one social network entry from a response map: id, name, login and availability flags, and
 * the list of screen numbers it is offered on. availableInScreen checks a screen number against
 * that list.
 */
package com.solbetor.finder.objects.response;

import android.content.Context;

import java.util.ArrayList;
import java.util.Map;

public class SocialNetworkEntry extends StandardResponseEntry
{
	public static final int CHECK_IN = 1;
	public static final int GAME_LOGIN = 2;

	public int id = 0;
	public String name = "";
	public boolean loggedIn = false;
	public boolean available = false;

	/**
	 * Stays null until a Locations list is parsed, and keeps its old value when one is absent.
	 */
	public int[] locations;

	@Override
	public void useOtherValues(Map mapEntry, Context context)
	{
		super.useOtherValues(mapEntry, context);

		@SuppressWarnings("unchecked")
		Map<String,Object> entry = mapEntry;

		id = (int) getDouble(entry, "Id", id);
		name = getString(entry, "Name", name);
		loggedIn = getBoolean(entry, "IsLoggedIn", loggedIn);
		available = getBoolean(entry, "IsAvailable", available);

		@SuppressWarnings("unchecked")
		ArrayList<Double> locationNumbers = (ArrayList<Double>) getArrayList(entry, "Locations", null);

		if(locationNumbers != null)
		{
			locations = new int[locationNumbers.size()];

			for(int i = 0; i < locationNumbers.size(); i++)
				locations[i] = locationNumbers.get(i).intValue();
		}
	}

	public boolean availableInScreen(int screenNumber)
	{
		// This local hides the available field; the result only says whether screenNumber appears
		// in locations, and it is false when locations is null.
		boolean available = false;

		for(int i = 0; locations != null && i < locations.length; i++)
			if(locations[i] == screenNumber)
			{
				available = true;
				break;
			}

		return available;
	}
}
