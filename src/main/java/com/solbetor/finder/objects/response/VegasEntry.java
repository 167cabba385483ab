/*
 * Reads slot game set-up data: terms status, base credits, three reel image URLs, a legend image
 * URL, three prize image URLs and the prize set ID. Each value has its current value passed as the
 * fallback.
 */
package com.solbetor.finder.objects.response;

import JSONSerializer.JSONSerializer.JSONSerializable;

import android.content.Context;

import java.util.Map;

public class VegasEntry extends StandardResponseEntry implements JSONSerializable {

	public int termsStatus, baseCredits;
	public String reel1URL,reel2URL,reel3URL,legendURL;
	/**
	 * Fixed at three slots, filled from Prize1ImageUrl through Prize3ImageUrl into indexes 0 to 2.
	 */
	public String[] prizeURL=new String[3];
	public String prizeSet;

	@Override
	public String JSONSerialize() {
		return null;
	}

	@Override
	public void useOtherValues(Map map, Context context) {
		termsStatus = getDoubleAsInt(map,"TermsAndConditionsStatus", termsStatus);
		reel1URL = getString(map, "Reel1ImageUrl", reel1URL);
		reel2URL = getString(map, "Reel2ImageUrl", reel2URL);
		reel3URL = getString(map, "Reel3ImageUrl", reel3URL);
		prizeURL[0] = getString(map, "Prize1ImageUrl", prizeURL[0]);
		prizeURL[1] = getString(map, "Prize2ImageUrl", prizeURL[1]);
		prizeURL[2] = getString(map, "Prize3ImageUrl", prizeURL[2]);
		legendURL = getString(map, "LegendImageUrl", legendURL);
		baseCredits = getDoubleAsInt(map,"BaseCredits",baseCredits);
		prizeSet = getString(map,"PrizeSetId",prizeSet);
	}


}
