/*
 * Holds a push notification poll result: minutes until the next poll, the new deal alert count,
 * and short and long alert messages.
 */
package com.solbetor.finder.objects.response;

import android.content.Context;

import java.util.Map;

public class PushNotificationResponseEntry extends StandardResponseEntry
{
	public int nextPollMinutes;
	public int alertCount;
	public String shortDealAlertMessage;	
	public String longDealAlertMessage;	

	@Override
	public void useOtherValues(Map mapEntry, Context context)
	{	
		@SuppressWarnings("unchecked")
		Map<String,Object> entry = mapEntry;
		
		// Missing keys keep the current values, which for a new object are 0 and null.
		nextPollMinutes = getDoubleAsInt(entry, "NextPollMinutes", nextPollMinutes);
		alertCount = getDoubleAsInt(entry, "NewDealAlertCount", alertCount);
		shortDealAlertMessage = getString(entry, "ShortDealAlertMessage", shortDealAlertMessage);	
		longDealAlertMessage = getString(entry, "LongDealAlertMessage", longDealAlertMessage);	
	}

}
