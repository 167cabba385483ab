/*
 * Holds one named field with its value and an int type, read from a response map. The type can be
 * compared with the POINTS_BALANCE and DISCOUNT constants.
 */
package com.solbetor.finder.objects.response;

import android.content.Context;

import java.util.Map;

public class FieldEntry extends StandardResponseEntry
{
	public String name;
	public String value;
	public int type;
	
	/**
	 * Type codes that the type field may hold.
	 */
	public static final int POINTS_BALANCE = 1;
	public static final int DISCOUNT = 2;
	
	public void useOtherValues(Map object, Context context)
	{
		name = getString(object, "Name", name);
		value = getString(object, "Value", value);
		// Read through getDoubleAsInt, so the code arrives as a number in the map.
		type = getDoubleAsInt(object, "Type", type);
	}
}
