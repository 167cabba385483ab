/*
 * Holds rewards account details read from a response map, all as strings. Each parse also writes a
 * fixed discount value to the app's default shared preferences before any field is read.
 */
package com.solbetor.finder.objects.response;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.Serializable;
import java.util.Map;

public class RewardsDetailsEntry extends StandardResponseEntry implements Serializable
{
	public String accountNumber;
	public String startDate;
	public String showers;
	public String dateLastUsed;
	public String drinkCredits;
	public String lastUsedAt;
	public String points;
	public String platinumStatus;
	public String platinumPlus;
	public String pointsExp;
	public String galsToPlatinum;

	@Override
	public void useOtherValues(Map mapEntry, Context context)
	{
		@SuppressWarnings("unchecked")
		Map<String,Object> entry = mapEntry;
		
		SharedPreferences.Editor e;
		// Uses the application context so the app-wide default preferences are edited; commit
		// writes synchronously, on every parse.
		e = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
		// discount is always set to 1, whatever the map holds.
		e.putFloat("discount", (float) 1);
		e.commit();

		// Absent keys keep the previous value, which is null for a new object.
		accountNumber = getString(entry, "AccountNumber", accountNumber);
		startDate = getString(entry, "StartDateString", startDate);
		showers = getString(entry, "ShowersString", showers);
		dateLastUsed = getString(entry, "DateLastUsedString", dateLastUsed);
		drinkCredits = getString(entry, "DrinkCreditsString", drinkCredits);
		lastUsedAt = getString(entry, "LastUsedAt", lastUsedAt);
		points = getString(entry, "Points", points);
		platinumStatus = getString(entry, "PlatinumStatus", platinumStatus);
		platinumPlus = getString(entry, "PlatinumPlus", platinumPlus);
		pointsExp = getString(entry, "PointsExp", pointsExp);
		galsToPlatinum = getString(entry, "GalsToPlatinum", galsToPlatinum);
	}
}
