/*
 * Parses a credits response into string arrays of image URLs and credit values, after the base
 * class has read its common fields.
 */
package com.solbetor.finder.objects;

import android.content.Context;

import com.solbetor.finder.objects.response.StandardResponseEntry;

import java.util.ArrayList;
import java.util.Map;

public class CreditsEntry extends StandardResponseEntry {
	public String[] imageURLS;
	public String[] creditValues;
	
	
	@Override
	public void useOtherValues(Map s, Context context) {
		super.useOtherValues(s, context);
		
		ArrayList<String> imageUrls = getArrayList(s,"ImageUrls",null);
		this.imageURLS = new String[imageUrls.size()];
		for (int i=0;i<this.imageURLS.length;i++) {
			this.imageURLS[i] = imageUrls.get(i);
		}
		ArrayList<Double> creditValues = getArrayList(s,"CreditValues",null);
		this.creditValues = new String[imageUrls.size()];
		for (int i=0;i<this.creditValues.length;i++) {
			// Values arrive as doubles and are cut to whole numbers, so 12.0 becomes "12" and 2.7
			// becomes "2".
			int value = (int)creditValues.get(i).doubleValue();
			this.creditValues[i] = value + "";
		}
	}
	
	
	
}
