/*
 * Holds one code's type and value read from a response map. Both fields keep their current values
 * when their keys are missing.
 */
package com.solbetor.finder.objects.response;

import JSONSerializer.JSONSerializer.JSONSerializable;

import android.content.Context;

import java.io.Serializable;
import java.util.Map;

public class Code extends StandardResponseEntry implements JSONSerializable, Serializable {

    public String descriptionType;
    public String descriptionValue; // payload of this code

	@Override
	public String JSONSerialize() {
		return null;
	}
	
	/**
	 * Unlike most response entries here, this override does not call the base class, so only these
	 * two keys are read.
	 */
	@Override
	public void useOtherValues(Map myMap, Context ctx)
	{
		descriptionType = getString(myMap, "DescriptionType", descriptionType);
        descriptionValue = getString(myMap, "DescriptionValue", descriptionValue);
	}

}
