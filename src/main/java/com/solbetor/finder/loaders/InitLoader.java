/*
 * Runs the query-string form of init. generateUrlString puts device and member details into
 * parameters for the auth page. useElement captures the message, deviceid and action elements, and
 * finish posts the outcome to the handler. A received deviceid is stored at once in
 * GlobalVars.deviceID and in the "device_id" preference. finish reports success only when deviceId
 * passes VerifyFields.isNull.
 */
package com.solbetor.finder.loaders;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import com.solbetor.finder.R;
import com.solbetor.finder.utils.GBSecurity;
import com.solbetor.finder.utils.GlobalVars;
import com.solbetor.finder.utils.StagingUtils;
import com.solbetor.finder.utils.VerifyFields;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;

public class InitLoader extends StandardLoader
{
	private String deviceId;
	private String message = "";
	private final SharedPreferences preferences;
	private final Handler handler;
	/**
	 * An Integer, so a missing action stays null and can be told apart from 0.
	 */
	private Integer action;
	
	public InitLoader(Context context, Handler handler)
	{
		super(context);
		preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
		this.handler = handler;
	}
	
	@Override
	public void useElement(String elementName, String elementValue)
	{
		if (elementName.equals("message"))
		{
			message = elementValue;
		}
		else if (elementName.equals("deviceid"))
		{
			deviceId = elementValue;
			saveDeviceId();
		}
		else if (elementName.equals("action"))
			action = new Integer(elementValue);
	}
	
	@Override
	public void finish()
	{
		Message msg = handler.obtainMessage();
		Bundle bundle = new Bundle();
		
		if (!VerifyFields.isNull(deviceId))
		{
			bundle.putBoolean("result", true);
			bundle.putString("message", message);
			if (action != null)
				bundle.putInt("action", action);
		}
		else
		{
			// On failure only result=false is sent, with no message or action.
			bundle.putBoolean("result", false);
		}
		
		msg.setData(bundle);
		handler.sendMessage(msg);
	}
	
	private void saveDeviceId()
	{
		GlobalVars.deviceID = deviceId;
		SharedPreferences.Editor editor = preferences.edit();
		// commit writes synchronously, so the ID is stored before finish runs.
		editor.putString("device_id", deviceId);
		editor.commit();
	}

	
	@Override
	public String generateUrlString(Context context)
	{
		String dob_month;
		String dob_day;
		Calendar d;
		String phone_number;
		String deviceModel;
		String softwareVersion;
		String user;
		
		try
		{			
			
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
			
			d = Calendar.getInstance();
			// A missing birthdate defaults to epoch time 0, so a dob parameter is always sent.
			d.setTimeInMillis(preferences.getLong("birthdate", 0));
			
			dob_month = ((d.get(Calendar.MONTH)+1) < 10) ? "0" : "";
			dob_day = ((d.get(Calendar.DAY_OF_MONTH)) < 10) ? "0" : "";
			
			String dob = d.get(Calendar.YEAR) + "_" + dob_month + (d.get(Calendar.MONTH)+1) + "_" + dob_day + d.get(Calendar.DAY_OF_MONTH);
			
			
			
			TelephonyManager mTelephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			String phoneID = mTelephonyManager.getDeviceId();			
			
			// The model parameter carries the numeric phone type, not Build.MODEL.
			deviceModel = mTelephonyManager.getPhoneType() + "";
			
			phone_number = mTelephonyManager.getLine1Number();
						
			softwareVersion = Build.VERSION.RELEASE;
			
			user = preferences.getString("member_number_string", "");
			
			// Only token, key and sversion are URL-encoded. cell, model, dob and cardnumber are
			// appended as they are.
			return StagingUtils.getURL() + context.getText(R.string.auth_page).toString() + "?token=" + URLEncoder.encode(phoneID,"UTF-8") + "&cell=" + phone_number + 
			"&network_id=" + GlobalVars.getNetworkID(context) + "&model=" + deviceModel + 
			"&key=" + URLEncoder.encode(GBSecurity.GBAuthKey().toUpperCase(),"UTF-8") + 
			"&sversion=" +  URLEncoder.encode(softwareVersion,"UTF-8") + "&version=" + context.getString(R.string.version_number) + "&dob=" + dob + "&cardnumber=" + user; 			
			
		}
		catch (UnsupportedEncodingException e)
		{
			// UTF-8 is always supported, so this only turns the checked exception into an
			// unchecked one.
			throw new RuntimeException(e);
		}
	}
	
}
