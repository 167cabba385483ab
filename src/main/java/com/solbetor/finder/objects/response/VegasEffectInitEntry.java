/*
 * Reads the game user ID from a response map and turns it into a whole-number string.
 */
package com.solbetor.finder.objects.response;

import JSONSerializer.JSONSerializer.JSONSerializable;

import android.content.Context;

import com.solbetor.finder.utils.VerifyFields;

import java.util.Map;

public class VegasEffectInitEntry extends StandardResponseEntry implements JSONSerializable {

	public String userID;

	@Override
	public String JSONSerialize() {
		return null;
	}

	@Override
	public void useOtherValues(Map map, Context context) {
		userID = getString(map, "GameUserId", userID);
		// The value is parsed as a double and then truncated: "1234.0" becomes "1234". A value
		// that is not numeric throws NumberFormatException.
		if (!VerifyFields.isNull(userID)) userID = (int)Double.parseDouble(userID)+"";
	}


}
