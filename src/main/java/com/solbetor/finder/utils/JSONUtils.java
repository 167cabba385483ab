/*
 * Passes a map of values and a Context into a JSONSerializable object, skipping null maps.
 */
package com.solbetor.finder.utils;

import JSONSerializer.JSONSerializer.JSONSerializable;

import android.content.Context;

import java.util.Map;

public class JSONUtils {

	
	public static void deserialize(Map dict, JSONSerializable object, Context context){		
		if(dict!=null)
			object.useValues(dict, context);			
	}
}
