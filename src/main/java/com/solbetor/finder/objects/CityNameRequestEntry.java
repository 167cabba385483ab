/*
 * Builds a city-name search request whose fuel and amenity filters are preloaded from stored user
 * settings. getSpecificNames hands the base request class the names of its three request-specific
 * fields.
 */
package com.solbetor.finder.objects;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.solbetor.finder.objects.request.StandardRequestObject;
import com.solbetor.finder.utils.GlobalVars;

public class CityNameRequestEntry extends StandardRequestObject {	
	private static String[] specificNames = {
		"searchText",
		"amenityFuelFilter",
		"amenityFilter"
	};	
	public String searchText = "";
	public int amenityFuelFilter = 0;
	public int[] amenityFilter;	
	
	public CityNameRequestEntry(Context applicationContext) {
		super(applicationContext);
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext.getApplicationContext()); 
		// The preference is stored as a string and parsed here; a missing key yields "0", and a
		// non-numeric value falls back to 0 through the catch.
		try {
			String v = preferences.getString("fuel_preference", "0");
			amenityFuelFilter = Integer.parseInt(v);
		} catch (Exception e1) {
			amenityFuelFilter = 0;
		}
		
		// The amenity filter array comes from GlobalVars, not from this class's own preferences.
		amenityFilter = GlobalVars.getAmenityFilters(applicationContext);
	}

	@Override
	public String[] getSpecificNames() {
		return specificNames;
	}
}
