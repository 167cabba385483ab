/*
 * Reads the terms text and version number after the base parsing. Their starting values, an empty
 * text and version "-1", are passed as fallbacks.
 */
package com.solbetor.finder.objects.response;

import android.content.Context;

import java.util.Map;

public class TermsAndConditions extends StandardResponseEntry {

	public String text = "",versionNumber = "-1";
	
	public void useOtherValues(Map map, Context context) {
		super.useOtherValues(map, context);
		text = getString(map, "Text", text);
		versionNumber = getString(map, "VersionNumber", versionNumber);
	}
}
