/*
 * Timestamped event-log record: each Event captures the time and the available memory, appends
 * itself to a shared static list and writes one log line. getAllEvents joins every record's text,
 * and clearEvents starts a new list. Each entry point does nothing, or returns empty, when
 * runEventLog is off.
 */
package com.solbetor.finder.objects;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import com.solbetor.finder.utils.AppSettings;
import com.solbetor.finder.utils.PArray;

import java.util.Calendar;

public class Event {
	
	private String eventName;
	private long timeMillis;
	private long availableMemory;
	private String actionId;
	
	/**
	 * Created by the first event; clearEvents replaces it with an empty list.
	 */
	public static PArray events;
	
	public Event(String name,String actionId,Context c) {
		
		if (!AppSettings.runEventLog)
			return;
			
		eventName = name;
		Calendar time = Calendar.getInstance();
		this.timeMillis = time.getTimeInMillis();
		ActivityManager.MemoryInfo mem = new ActivityManager.MemoryInfo();
		ActivityManager manager = (ActivityManager)(c.getSystemService(Context.ACTIVITY_SERVICE));
		manager.getMemoryInfo(mem);
		this.availableMemory = mem.availMem;
		this.actionId = actionId;
		if (events==null)
			events = new PArray();
		events.add(this);
		Log.v("EVENT_LOG",toString());

		
	}
	
	public static void clearEvents() {
		if (!AppSettings.runEventLog)
			return;
		events = new PArray();
	}
	
	public static String getAllEvents() {
		if (!AppSettings.runEventLog)
			return "";
		String ret = "";
		if (events==null)
			return ret;
		for (int i=0;i<events.getLength();i++) {
			ret += ((Event)events.get(i)).toString();
		}
		return ret;
	}
	
	@Override
	public String toString() {
		if (!AppSettings.runEventLog)
			return "";
			
		// Example line: "Action 3_4|load start|1000|52428800" plus a newline, so the getAllEvents
		// output holds one event per line.
		return actionId + "|" + eventName + "|" + timeMillis + "|"+availableMemory + "\n";
	}
	
	
	
	
}
