/*
 * Reads one mode from a response map: titles, its id, default fuel and brand ids, and its feature
 * filters, which are copied unchanged.
 */
package com.solbetor.finder.objects.response;

import android.content.Context;

import com.solbetor.finder.utils.PArray;

import java.util.ArrayList;
import java.util.Map;

public class Mode extends StandardResponseEntry
{
	public String title;
	public String subtitle;
	public int modeID;
	public int defaultFuel;
	public int defaultBrand;

	public PArray filters;

	@Override
	public void useOtherValues(Map mapEntry, Context context)
	{
		super.useOtherValues(mapEntry, context);

		@SuppressWarnings("unchecked")
		Map<String,Object> entry = mapEntry;

		title = getString(entry, "Title", title);
		subtitle = getString(entry, "SubTitle", subtitle);

		// The getDouble result is cast to int, dropping any fraction, so 2.0 becomes 2.
		modeID = (int) getDouble(entry, "ModeId", modeID);

		defaultFuel = (int) getDouble(entry, "DefaultFuelType", defaultFuel);
		defaultBrand = (int) getDouble(entry, "DefaultBrandId", defaultBrand);

		// Replaced on every parse, so filters from an earlier map do not carry over; an absent
		// FeatureFilters leaves it empty.
		filters = new PArray();

		@SuppressWarnings("unchecked")
		ArrayList<Object> filtersArray = (ArrayList<Object>) getArrayList(entry, "FeatureFilters", null);

		if(filtersArray != null)
			for(int i = 0; i < filtersArray.size(); i++)
				filters.add(filtersArray.get(i));
	}

}
