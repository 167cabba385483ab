/*
 * Holds one message read from a response map: its id, body, type, status, raw data string and
 * campaign id. After parsing, finish turns the data of web-type messages into a WebviewDescription
 * object, so callers read dataObject instead of data for that type.
 */
package com.solbetor.finder.objects.response;

import JSONSerializer.JSONSerializer.JSONSerializable;

import android.content.Context;

import com.solbetor.finder.objects.WebviewDescription;
import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Map;

public class MessageEntry extends StandardResponseEntry
{
	/**
	 * Values for status; OPENED shares the number 3 with TEXT_ONLY, but the two are compared
	 * against different fields.
	 */
	public static final int UNOPENED = 1;
	public static final int OPENED = 3;
	
	public static final int TEXT_ONLY = 3;
	public static final int COUPON = 1;
	public static final int DEAL_ALERT = 2;
	public static final int WEB = 4;
	
	public int id;
	public String body;
	
	public int type;
	public int status;
	public String data;
	public String campaignGuid;
	
	public Object dataObject;	
	
	public boolean showNotification = true;

	@Override
	public void useOtherValues(Map mapEntry, Context context)
	{
		@SuppressWarnings("unchecked")
		Map<String,Object> entry = mapEntry;
		
		// Each getter takes the current field as its default, so keys missing from the map leave
		// earlier values in place.
		id = getDoubleAsInt(entry, "Id", id);
		body = getString(entry, "Body", body);
		
		type = getDoubleAsInt(entry, "Type", type);
		status = getDoubleAsInt(entry, "Status", status);
		data = getString(entry, "Data", data);
		campaignGuid = getString(entry, "CampaignGuid", campaignGuid);		
			
		showNotification = getBoolean(entry, "ShowNotification", showNotification);
	}
	
	@Override
	public void finish(Context context)
	{
		super.finish(context);
		
		JSONSerializable ssb = null;
		
		// Only WEB messages get their data parsed; for other types data stays raw text and
		// dataObject stays null.
		if(type == WEB)
			ssb = new WebviewDescription();
		
		if(ssb != null)
			try
			{
				@SuppressWarnings("unchecked")
				Map<String,Object> dataObject = new Gson().fromJson(new InputStreamReader(new ByteArrayInputStream(data.getBytes("UTF-8"))), new StringObjectMapTypeToken().getType());
				ssb.useValues(dataObject, context);			
				this.dataObject = ssb;
				// Cleared only after the parsed object is stored; if the encoding fails, the stack
				// trace is printed and data is left as it was.
				data = null;
			}	
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
	}

}
