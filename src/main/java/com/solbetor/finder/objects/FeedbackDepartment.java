/*
 * Response entry for a feedback department: the base class reads its fields first, then id, name
 * and store flag are read from the Id, Name and IsStore keys. JSONSerialize yields null for this
 * type.
 */
package com.solbetor.finder.objects;

import android.content.Context;

import com.solbetor.finder.objects.response.StandardResponseEntry;

import java.util.Map;

public class FeedbackDepartment extends StandardResponseEntry {
	public int id;
	public String name;
	public boolean isStore;

	@Override
	public String JSONSerialize() {
		return null;
	}

	@Override
	public void useOtherValues(Map s, Context context) {
		super.useOtherValues(s, context);
		id = (int)getDouble(s,"Id",id);
		name = getString(s,"Name",name);
		isStore = getBoolean(s,"IsStore",isStore);
	}

	
}
