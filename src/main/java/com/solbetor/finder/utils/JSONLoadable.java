/*
 * Contract for objects that expose a JSON object, a validity check and a POST body.
 */
package com.solbetor.finder.utils;

import JSONSerializer.JSONSerializer.JSONObject;

public interface JSONLoadable {

	public JSONObject getJSONObject();
	public boolean isValid();
	public String getPostString();
}
