/*
 * Reads a check-in response map. It takes the check-in ID, deserializes the nested action result
 * into a new CustomerActionResult through JSONUtils, and keeps the list of social networks that
 * reported errors.
 */
package com.solbetor.finder.objects.response;

import android.content.Context;

import com.solbetor.finder.utils.JSONUtils;

import java.util.ArrayList;
import java.util.Map;

public class CheckInResponse extends StandardResponseEntry{
	public CustomerActionResult checkInActionResult;
	int checkInId;
	public ArrayList<Double> errorSocialNetworks;
	
	@Override
	public void useOtherValues(Map myMap, Context ctx)
	{
		super.useOtherValues(myMap, ctx);
		// The number comes in the map as a double and is converted to int; the current ID is the
		// fallback.
		checkInId = getDoubleAsInt(myMap, "CheckInId", checkInId);
		// A new result object is made on each call. It is filled from the CheckInActionResult map,
		// or from null when that key is missing.
		checkInActionResult = new CustomerActionResult();
		JSONUtils.deserialize(getMap(myMap, "CheckInActionResult", null), checkInActionResult, ctx);
		errorSocialNetworks = getArrayList(myMap, "ErrorSocialNetworks", errorSocialNetworks);
	}

}
