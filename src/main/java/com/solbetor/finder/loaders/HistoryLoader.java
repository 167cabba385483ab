/*
 * Turns a stream of named elements into a list of reward history entries, and builds the URL that
 * requests them from stored preferences. Each "RewardStatement" element starts a new HistoryEntry,
 * and the field elements that follow fill in the entry in progress. That entry is added to the
 * base class's list only when the next one starts or when finish runs. Date-time elements are
 * split, and their 24-hour time is rewritten with an AM/PM suffix. finish then calls the callback
 * with 0.
 */
package com.solbetor.finder.loaders;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.solbetor.finder.R;
import com.solbetor.finder.objects.response.HistoryEntry;
import com.solbetor.finder.utils.Callback;
import com.solbetor.finder.utils.GlobalVars;
import com.solbetor.finder.utils.StagingUtils;

public class HistoryLoader extends StandardLoader 
{
	/**
	 * Index passed to add for the next completed entry, which equals the number of entries already
	 * stored.
	 */
	private int entryCount = 0;
	private HistoryEntry currentEntry = null;
	private Callback callback;
	
	public HistoryLoader(Context context, Callback callback)
	{
		super(context);
		this.callback = callback;
	}
	
	@Override
	public void useElement(String elementName, String elementValue)
	{
		// Field elements that arrive before the first RewardStatement would find currentEntry
		// null, so each record must open with this element.
		if (elementName.equals("RewardStatement"))
		{
			if (currentEntry != null)
			{
				getTheList().add(currentEntry, entryCount);
				entryCount++;
			}
			
			currentEntry = new HistoryEntry();
		}
		else if (elementName.equals("PromotionDescription"))
		{
			currentEntry.setDescription(elementValue);
		}
		else if (elementName.equals("IssuerName"))
		{
			currentEntry.setName(elementValue);
		}
		else if (elementName.equals("IssueDate"))
		{
			currentEntry.setIssued(elementValue);
		}
		else if (elementName.equals("IssueDateComplete"))
		{
			// The text after the first space is taken as the time. With no space, indexOf gives -1
			// and the whole value is kept.
			String time = elementValue.substring(elementValue.indexOf(" ") + 1);
			
			int hour = 0;
			
			// The hour is parsed only when the second character is not a colon, so "9:30" leaves
			// hour at 0 and becomes "9:30 AM". A failed parse also leaves hour at 0.
			if (time.charAt(1) != ':')
			{
				try
				{
					hour = (int)Double.parseDouble(time.substring(0, 2));
				} catch (Exception e) {}
			}
			
			// Convert the 24-hour time to a 12-hour time with an AM/PM suffix
			if (hour == 12)
				time += " PM";
			else if (hour == 24)
				time = "12" + time.substring(2) + " AM";
			else if (hour < 12)
				time += " AM";
			else
			{
				// Example: "14:30" gives hour 2, and substring(2) keeps ":30", so the result is
				// "2:30 PM".
				hour -= 12;
				time = hour + time.substring(2) + " PM";
			}
			
			currentEntry.setIssueTime(time);
		}
		else if (elementName.equals("ExpirationDateComplete"))
		{
			// The value is split at its first space: the part before it becomes the expiry date
			// and the rest becomes the expiry time.
			int index = 0;
			
			while (index < elementValue.length() && elementValue.charAt(index) != ' ')
				index++;
			
			currentEntry.setExpiredDate(elementValue.substring(0,index));
			
			currentEntry.setExpiredTime(elementValue.substring(index + 1));
			
			int hour = 0;
			
			try
			{
				// Unlike the issue time, there is no colon check here, so a failed parse of the
				// first two characters leaves hour at 0 and the time gets " AM".
				hour = (int)Double.parseDouble(currentEntry.getExpiredTime().substring(0, 2));
			} catch (Exception e) {}
			
			if (hour == 12)
				currentEntry.setExpiredTime(currentEntry.getExpiredTime() + " PM");
			else if (hour == 24)
				currentEntry.setExpiredTime("12" + currentEntry.getExpiredTime().substring(2) + " AM");
			else if (hour < 12)
				currentEntry.setExpiredTime(currentEntry.getExpiredTime() + " AM");
			else
			{
				hour -= 12;
				currentEntry.setExpiredTime(hour + currentEntry.getExpiredTime().substring(2) + " PM");
			}
		}
		else if (elementName.equals("RewardAmount"))
		{
			currentEntry.setReward(elementValue);
		}
	}
	
	@Override
	public void finish()
	{
		// The last entry was never added by useElement, so it is stored here at index entryCount.
		if (currentEntry != null)
			getTheList().add(currentEntry, entryCount);
		
		callback.callback(0);
	}
	
	@Override
	public String generateUrlString(Context context)
	{
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
		
		// The URL asks for 14 days of history and takes the member number and PIN from the default
		// preferences. Only the PIN is URI-encoded, and a missing member number is appended as the
		// text "null".
		return StagingUtils.getURL() + context.getString(R.string.getLoyaltyHistory) + "?" + "net=" + GlobalVars.getNetworkID(context) + "&device_id=" + GlobalVars.getDeviceID(context) + 
		"&device_type_id=" + context.getString(R.string.android_device_number) + "&days=14&u=" + preferences.getString("member_number_string", null) + "&p=" + Uri.encode(preferences.getString("pin_number", ""));
		
	}
}
