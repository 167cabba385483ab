/*
 * Holds one brand's display name, numeric id and filterable flag, read from a response map in
 * useOtherValues with each field's current value passed as the fallback.
 */
package com.solbetor.finder.objects;

import android.content.Context;

import com.solbetor.finder.objects.response.StandardResponseEntry;

import java.util.Map;

public class Brand extends StandardResponseEntry {
	
	public String brandName;
	public int brandId;
	public boolean isFilterable;
	
	public Brand(String brand, int id) {
		this.brandName = brand;
		this.brandId = id;
	}
	
	public Brand() {
	}

	@Override
	public void useOtherValues(Map s, Context context) {		
		brandName = getString(s, "DisplayName", brandName);
		// The id arrives as a double and is truncated to int by the cast.
		brandId = (int)getDouble(s, "BrandId", brandId);
		isFilterable = getBoolean(s, "IsFilterable", isFilterable);
	}

}
