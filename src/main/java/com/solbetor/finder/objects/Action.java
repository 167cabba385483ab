/*
 * Records nested actions for the event log, only while AppSettings.runEventLog is set. Each action
 * takes a number from the shared static counter, builds an id from its parent's id, and logs start
 * and finish events through Event.
 */
package com.solbetor.finder.objects;

import android.content.Context;

import com.solbetor.finder.utils.AppSettings;
import com.solbetor.finder.utils.VerifyFields;

import java.io.Serializable;

public class Action implements Serializable {

	public static int currentID = 1;
	Action parent;
	String id;
	String name;
	
	
	public Action(String name,Action parent,Context c) {
		
		// With logging off, the constructor returns before any field is set, so id, name and
		// parent stay null.
		if (!AppSettings.runEventLog)
			return;
			
		this.parent = parent;
		int id = currentID;
		currentID++;
		// Example: a root action taking number 3 gets id "Action 3", and a child created next gets
		// "Action 3_4".
		if (parent==null)
			this.id = "Action "+id;
		else
			this.id = parent.id+"_"+id;
			
		
		this.name = name;
		if (!VerifyFields.isNull(name))
			addEvent(name+" start",c);
	}
	
	public void addEvent(String message, Context c) {
		if (!AppSettings.runEventLog)
			return;
		new Event(message,id,c);
	}
	
	public void finish(Context c) {
		addEvent(name+" finish",c);
	}
	
}
