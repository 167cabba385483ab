/*
 * Holds a feedback department's id and name. The base class reads its own values from the map
 * first, then these keys.
 */
package com.solbetor.finder.objects.response;

import android.content.Context;

import java.util.Map;

public class FeedbackDepartment extends StandardResponseEntry
{
	public int id;
	public String name;
	
	public void useOtherValues(Map object, Context context)
	{
		super.useOtherValues(object, context);
		
		// The current id is the fallback when "Id" is missing.
		id = getDoubleAsInt(object, "Id", id);
		name = getString(object, "Name", name);
	}
	
	public String JSONSerialize()
	{
		return null;
	}
}
