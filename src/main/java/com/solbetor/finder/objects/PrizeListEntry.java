/*
 * Turns the "Prizes" and "Credits" lists of a response value map into arrays of entries. Each
 * element is built fresh and filled from its own map through useValues. A list that comes back
 * null leaves its array field untouched, so callers must cope with prizes or credits still being
 * null.
 */
package com.solbetor.finder.objects;

import android.content.Context;

import com.solbetor.finder.objects.response.PrizeEntry;
import com.solbetor.finder.objects.response.StandardResponseEntry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PrizeListEntry extends StandardResponseEntry {
	public PrizeEntry[] prizes;
	public CreditsEntry[] credits;
	
	@Override
	public void useOtherValues(Map valueList, Context context) {
		ArrayList<HashMap<String, String>> prizeList = getArrayList(valueList, "Prizes", null);
		if(prizeList != null) {
			prizes = new PrizeEntry[prizeList.size()];
			for(int i = 0; i < prizes.length; i++) {
				prizes[i] = new PrizeEntry();
				prizes[i].useValues(prizeList.get(i), context);
			}
		}
		
		ArrayList<HashMap<String, String>> creditList = getArrayList(valueList, "Credits", null);
		if (creditList != null)
		{
			credits = new CreditsEntry[creditList.size()];
			for(int i = 0; i < credits.length; i++) {
				credits[i] = new CreditsEntry();
				credits[i].useValues(creditList.get(i), context);
			}
		}
	}
}
