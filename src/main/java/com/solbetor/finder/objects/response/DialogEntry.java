/*
 * Holds the title, body text and the two button labels of a dialog, read from a response map.
 */
package com.solbetor.finder.objects.response;

import android.content.Context;

import java.util.Map;

public class DialogEntry extends StandardResponseEntry
{
	public String title;
	public String text;
	public String yesText;
	public String noText;
	
	public void useOtherValues(Map object, Context context)
	{
		// Each lookup passes the field's current value as its fallback, so a key missing from the
		// map keeps what the field already held.
		title = getString(object, "Title", title);
		text = getString(object, "Text", text);
		yesText = getString(object, "YesButtonText", yesText);
		noText = getString(object, "NoButtonText", noText);
	}
}
