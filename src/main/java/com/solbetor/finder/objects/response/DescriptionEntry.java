/*
 * Holds a description's type and its text, read from a response map. useOtherValues passes each
 * value through its setter, so a value that VerifyFields.isNull flags leaves the field as it was.
 */
package com.solbetor.finder.objects.response;

import android.content.Context;

import com.solbetor.finder.utils.VerifyFields;

import java.util.Map;

public class DescriptionEntry extends StandardResponseEntry
{
	private String type;
	private String descriptionValue;
	
	public void useOtherValues(Map object, Context context)
	{		
		// The fallback "" goes through the same setter as a value from the map.
		this.setType(getString(object, "DescriptionType", ""));
		this.setDescriptionValue(getString(object, "DescriptionValue", ""));
	}

	public void setType(String type)
	{
		if(!VerifyFields.isNull(type))
			this.type = type;
	}

	public String getType()
	{
		return type;
	}

	public void setDescriptionValue(String descriptionValue) {
		if(!VerifyFields.isNull(descriptionValue))
			this.descriptionValue = descriptionValue;
	}

	public String getDescriptionValue() {
		return descriptionValue;
	}
}
