/*
 * Reads one transaction block: an array of FieldRowEntry rows, the field row names, and a button
 * title taken from the Title key.
 */
package com.solbetor.finder.objects.response;

import android.content.Context;

import java.util.ArrayList;
import java.util.Map;

public class TransactionsEntry
extends StandardResponseEntry {

	public FieldRowEntry[] rows;
	public String[] names;
	public String buttonTitle;
	
	public TransactionsEntry() {
		super();
	}

	@Override
	public void useOtherValues(Map map, Context context) {
		ArrayList list;
		list = getArrayList(map, "Rows", null);
		if (list!=null) {
			rows=new FieldRowEntry[list.size()];
			for (int x=0; x<list.size(); x++) {
				rows[x]=new FieldRowEntry();
				rows[x].useValues((Map) list.get(x), context);
			}
		}
		list = getArrayList(map, "FieldRowNames", null);
		if (list!=null) {
			names=new String[list.size()];
			for (int x=0; x<list.size(); x++) {
				// Each name is cast to String, so an element that is not a string throws
				// ClassCastException. Each array is left as it was when its key is absent.
				names[x] = (String)list.get(x);
			}
		}
		buttonTitle=getString(map,"Title",buttonTitle);
	}

}
