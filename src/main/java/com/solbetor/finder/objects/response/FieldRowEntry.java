/*
 * Holds a row of fields with a title, a description, a header and a footer. The "Fields" list is
 * turned into FieldEntry objects, and each one parses its own map.
 */
package com.solbetor.finder.objects.response;

import android.content.Context;

import java.util.ArrayList;
import java.util.Map;

public class FieldRowEntry extends StandardResponseEntry
{
	public String title;
	public String description;
	public String header;
	public String footer;
	
	public FieldEntry[] fields;
	
	public void useOtherValues(Map object, Context context)
	{
		title = getString(object, "Title", title);
		description = getString(object, "Description", description);
		header = getString(object, "Header", header);
		footer = getString(object, "Footer", footer);

		ArrayList fieldsList = getArrayList(object, "Fields", null);
		// With no "Fields" list, fields keeps its earlier array, or stays null.
		if(fieldsList != null)
		{
			// The array is exactly as long as the list: 3 items make fields[0..2].
			fields = new FieldEntry[fieldsList.size()];
			for(int i = 0; i < fields.length; i++)
			{
				fields[i] = new FieldEntry();
				// Each list item must be a Map, or the cast throws ClassCastException.
				fields[i].useValues((Map)fieldsList.get(i), context);
			}
		}
	}
}
