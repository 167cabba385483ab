package com.solbetor.finder.objects.request;

import JSONSerializer.JSONSerializer.JSONObject;
import JSONSerializer.JSONSerializer.JSONString;

import java.io.Serializable;

/**
 * Request bean without the device fields, written as a nested JSON object
 */
public abstract class RequestObject implements JSONString, Serializable {

	public abstract String[] getNames();

	public abstract boolean isValid();

	@Override
	public String toJSONString() {
		// Writes only the public fields that getNames lists; null fields and names with no public
		// field are left out.
		return new JSONObject(this, getNames()).toString();
	}
}
