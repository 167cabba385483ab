/*
 * Filter entry read from a response map. featureID stores the integer read from "FeatureId" as
 * text, falling back to the current value, initially "0".
 */
package com.solbetor.finder.objects;

import android.content.Context;

import com.solbetor.finder.objects.response.StandardResponseEntry;

import java.util.Map;

public class StationSearchFilter extends StandardResponseEntry{
	public String featureID = "0";
	public String displayName;
	public String JSONSerialize() {
		return null;
	}

	public void useOtherValues(Map result, Context context)
	{
		super.useOtherValues(result, context);
		displayName = getString(result, "DisplayName", displayName);
		featureID = "" + getDoubleAsInt(result, "FeatureId", Integer.parseInt(featureID));
	}

}
