/*
 * Parses the bubbles game start-up response: the terms status and text, the web view URLs, the
 * base credits, the prize set and its prizes, and the circle-cutting flag. Prizes are placed in
 * the array by their slot number, not by their order in the list.
 */
package com.solbetor.finder.objects.response;

import android.content.Context;

import com.solbetor.finder.utils.PArray;

import java.util.ArrayList;
import java.util.Map;

public class VegasEffectBubblesInitResponseEntry extends StandardResponseEntry {

	public int termsAndConditionsStatus = 0;
	public int baseCredits = 0;
	public String prizeSetId = "";
	public PrizeEntry[] prizes = null;
	public TermsAndConditions terms = null;
	public boolean cutCirlesInApp = true;
	public String helpWebViewUrl = "";
	public String termsWebViewUrl = "";
	
	public void useOtherValues(Map map, Context context) {
		super.useOtherValues(map, context);
		termsAndConditionsStatus = getDoubleAsInt(map, "TermsAndConditionsStatus", termsAndConditionsStatus);
		// A new TermsAndConditions is created on every call, even when the response has no
		// TermsAndConditions map.
		terms = new TermsAndConditions();
		terms.useValues(getMap(map, "TermsAndConditions", null), context);
		termsWebViewUrl = getString(map, "TermsAndConditionsWebViewUrl", termsWebViewUrl);
		baseCredits = getDoubleAsInt(map, "BaseCredits", baseCredits);
		prizeSetId = getString(map, "PrizeSetId", prizeSetId);
		helpWebViewUrl = getString(map, "HelpWebViewUrl", helpWebViewUrl);
		ArrayList list = getArrayList(map, "Prizes", null);
		if (list != null) {
			PArray temp = new PArray(list.size());
			for (int x=0; x<list.size(); x++) {
				// create prize entry
				PrizeEntry prize = new PrizeEntry();
				prize.useValues((Map) list.get(x), context);
				// getImage is called with the context for each prize before the prize is stored.
				prize.getImage(context);
				// Slots count from 1: a prize with slot 3 goes to index 2, whatever its position
				// in the list.
				temp.add(prize, prize.slot - 1);
			}
			prizes = new PrizeEntry[temp.getLength()];
			temp.getArrayCopy(prizes);
		}
		cutCirlesInApp = getBoolean(map, "CutCirclesInApp", cutCirlesInApp);
	}
	
}
