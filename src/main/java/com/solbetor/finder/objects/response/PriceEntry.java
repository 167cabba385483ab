/*
 * Holds one fuel price, built either from a price and fuel name or from a response map. From a map
 * the price is formatted as text, the fuel type id is kept as a string, and the values of each
 * blend map are gathered into blends.
 */
package com.solbetor.finder.objects.response;

import android.content.Context;

import com.solbetor.finder.utils.PArray;
import com.solbetor.finder.utils.UIUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class PriceEntry extends StandardResponseEntry
{
	public String fuelName;
	public String price;
	public String updateTime;
	public String priceTypeName;
	public PArray blends;
	public String fuelType = "0";
	public boolean useFullName = false;

	public PriceEntry(String price, String fuelName)
	{
		this.price = price;
		this.fuelName = fuelName;
		blends = new PArray();
	}

	/**
	 * Parses at once; blends stays null here unless the map has a non-empty Blends list.
	 */
	public PriceEntry(Map entryMap, Context context)
	{
		useValues(entryMap, context);
	}

	@Override
	public void useOtherValues(Map mapEntry, Context context)
	{
		@SuppressWarnings("unchecked")
		Map<String,Object> entry = mapEntry;

		// A missing Price is formatted from 0d instead of keeping an older value.
		price = UIUtils.getStringFromDouble(getDouble(entry, "Price", 0d), 2, true);
		fuelName = getString(entry, "FuelName", fuelName);
		// fuelType is stored as text but its int value is the fallback, so with the default "0" a
		// missing FuelTypeId yields "0".
		fuelType = "" + getDoubleAsInt(entry, "FuelTypeId", Integer.parseInt(fuelType));
		priceTypeName = getString(entry, "PriceTypeName", priceTypeName);
		updateTime = getString(entry, "LastUpdated", updateTime);

		@SuppressWarnings("unchecked")
		ArrayList<Map<String, Object>> gasList = (ArrayList<Map<String, Object>>)getArrayList(entry, "Blends", null);
		if(gasList != null)
			for(int i = 0; i < gasList.size(); i++)
			{
				Map<String, Object> blendEntry = gasList.get(i);

				if(blends == null)
					blends = new PArray();

				// every value except the last entry's goes into blends
				Set<Entry<String, Object>> es = blendEntry.entrySet();
				Iterator<Entry<String, Object>> i2 = es.iterator();
				// Reading the first entry before the loop requires each blend map to be non-empty,
				// since next() throws NoSuchElementException otherwise. A map with three entries
				// adds two values, in the map's iteration order.
				Entry<String, Object> e2 = i2.next();
				while(i2.hasNext())
				{
					blends.add(e2.getValue());
					e2 = i2.next();
				}
			}		
	}
}
