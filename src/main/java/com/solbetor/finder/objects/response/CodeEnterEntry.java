/*
 * Holds the status number returned after a credit code is entered.
 */
package com.solbetor.finder.objects.response;

import JSONSerializer.JSONSerializer.JSONSerializable;

import android.content.Context;

import java.util.Map;

public class CodeEnterEntry extends StandardResponseEntry implements JSONSerializable {

    public int creditCodeStatus;
	
	@Override
	public String JSONSerialize() {
		return null;
	}
	@Override
	public void useOtherValues(Map myMap, Context ctx)
	{
		// The status arrives as a double in the map and is converted to int. The current status is
		// the fallback when the key is missing.
		creditCodeStatus = getDoubleAsInt(myMap, "CreditCodeStatus", creditCodeStatus);
	}

}
