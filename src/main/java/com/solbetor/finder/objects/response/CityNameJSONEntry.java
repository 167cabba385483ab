/*
 * Builds a list of CityNameEntry objects from the GeographyList array in a response map. For each
 * element, the outer call creates an entry and numbers it, then passes the element map back
 * through useValues. The nested call finds no list of its own and fills the shared myEntry field
 * from City, State and StationCount. The finished list is copied into cityList.
 */
package com.solbetor.finder.objects.response;

import android.content.Context;

import com.solbetor.finder.utils.PArray;

import java.util.ArrayList;
import java.util.Map;

public class CityNameJSONEntry extends StandardResponseEntry{

	public PArray cities = new PArray();
	public CityNameEntry[] cityList;
	
	/**
	 * Shared between the outer call and each nested call. It always points at the entry currently
	 * being filled.
	 */
	CityNameEntry myEntry;
	
	/**
	 * The counter is never reset, so numbering carries on across repeated calls on the same
	 * object. Three elements on a first call are numbered 0, 1 and 2.
	 */
	int count = 0;
	
	@Override
	public void useOtherValues(Map myMap, Context ctx) {

		ArrayList tmpCities = getArrayList(myMap, "GeographyList", null);
		
		if (tmpCities != null)
		{
			cities = new PArray();
			for (int i = 0; i < tmpCities.size(); ++i)
			{
				myEntry = new CityNameEntry();
				cities.add(myEntry);
				myEntry.setCityNameNum(count);
				count++;
				// each list item is parsed through this method again and fills myEntry below
				useValues((Map)tmpCities.get(i), ctx);
			}
			// The array is sized to the PArray's length after the loop and filled by copying from
			// it, so cityList matches the list order.
			cityList = new CityNameEntry[cities.getLength()];
			cities.getArrayCopy(cityList);
		}
		
		// Reached both in each nested call and once more in the outer call. The setters skip
		// null-like strings and a zero count, leaving earlier values in place.
		if(myEntry != null)
		{
			myEntry.setCity(getString(myMap, "City",""));
			myEntry.setState(getString(myMap, "State",""));
			myEntry.setCount(getDoubleAsInt(myMap, "StationCount",0.0));
		}
		
	}
	
}
