/*
 * Builds a city-name autocomplete request and turns the streamed elements into CityNameEntry
 * objects in the inherited list. useElement opens a new entry on each Suggestions element and
 * files the previous one at the running index; finish files the last open entry and messages the
 * handler with a "result" flag and, when there are entries, the list under "list". The fuel
 * preference is read once in the constructor, so later changes do not reach an existing loader.
 */
package com.solbetor.finder.loaders;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;

import com.solbetor.finder.R;
import com.solbetor.finder.objects.response.CityNameEntry;
import com.solbetor.finder.utils.GlobalVars;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CityNameLoader extends StandardLoader {
	private final Handler handler;
	private final String searchTerm;

	private final SharedPreferences preferences;

	/**
	 * Index where the next completed entry is filed; it is advanced only when a Suggestions
	 * element flushes an earlier entry.
	 */
	private int cityNameNum = 0;
	private CityNameEntry currentEntry;

	private String fuelPreference;

	public CityNameLoader(Context context, Handler h, String s) {
		super(context);

		final Context appContext = context.getApplicationContext();
		preferences = PreferenceManager.getDefaultSharedPreferences(appContext);

		loadFuelPreference();

		handler = h;
		searchTerm = s;
	}

	@Override
	public String generateUrlString(Context context) {
		// For example, term aus, network id 7 and no stored fuel preference give ?srch=aus&b=7&f=0
		// after the host and path from string resources; the term is appended as given.
		final StringBuilder urlBuilder = new StringBuilder("http://")
				.append(context.getString(R.string.host))
				.append(context.getString(R.string.autocomplete_path))
				.append("?srch=")
				.append(searchTerm)
				.append("&b=")
				.append(GlobalVars.getNetworkID(context))
				.append("&f=")
				.append(fuelPreference);

		return urlBuilder.toString();
	}

	@Override
	public void finish() {
		if (currentEntry != null) {
			// No Suggestions element follows the last entry, so it is filed here at the current
			// index without advancing it.
			getTheList().add(currentEntry, cityNameNum);
			currentEntry.setCityNameNum(cityNameNum);
		}

		final Message msg = handler.obtainMessage();
		final Bundle b = new Bundle();

		final List<CityNameEntry> filteredEntries = getEntries();
		if (!filteredEntries.isEmpty()) {
			b.putBoolean("result", true);
			// getEntries returns an ArrayList, which is what lets this cast to Serializable
			// succeed.
			b.putSerializable("list", (Serializable) filteredEntries);
		} else {
			b.putBoolean("result", false);
		}

		msg.setData(b);
		handler.sendMessage(msg);
	}

	@Override
	public void useElement(String element, String value) {
		// The open entry is stored before a new one replaces it, so the second Suggestions element
		// files entry 0 and moves the index to 1.
		if (element.equals("Suggestions")) {
			if (currentEntry != null) {
				getTheList().add(currentEntry, cityNameNum);
				currentEntry.setCityNameNum(cityNameNum);
				cityNameNum++;
			}
			currentEntry = new CityNameEntry();
		}
		// currentEntry starts null, so city, state and cnt rely on a Suggestions element having
		// come first.
		if (element.equals("city")) {
			currentEntry.setCity(value);
		} else if (element.equals("state")) {
			currentEntry.setState(value);
		} else if (element.equals("cnt")) {
			// Parsed as a double and truncated, so 12.0 gives 12 and 3.7 gives 3.
			currentEntry.setCount((int) Double.parseDouble(value));
		}
	}

	private void loadFuelPreference() {
		fuelPreference = preferences.getString("fuel_preference", "0");
	}

	/**
	 * Copies the inherited list in index order into a standalone ArrayList that can go into the
	 * bundle.
	 */
	private List<CityNameEntry> getEntries() {
		final List<CityNameEntry> entries = new ArrayList<CityNameEntry>();

		for (int i = 0; i < getTheList().getLength(); i++) {
			final CityNameEntry entry = (CityNameEntry)getTheList().get(i);
			entries.add(entry);
		}

		return entries;
	}
}
