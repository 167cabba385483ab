/*
 * Builds the JSON init request for the MobileAppInit service and reports completion through a
 * Handler. generatePostString gathers the birth date, member number, a device identifier, phone
 * number, model, SDK string, app version and an auth key into an InitRequestObject. It stores that
 * object as the base class's loadable, then lets the base serialize it. Along the way it copies a
 * member number stored as a long into the string preference. finish either saves brand styles and
 * applies basic settings or resets the "confNumber" preference, then posts a result message.
 */
package com.solbetor.finder.loaders;

import JSONSerializer.JSONSerializer.JSONSerializable;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.solbetor.finder.R;
import com.solbetor.finder.objects.request.InitRequestObject;
import com.solbetor.finder.utils.AppSettings;
import com.solbetor.finder.utils.GBSecurity;
import com.solbetor.finder.utils.GlobalVars;
import com.solbetor.finder.utils.SerialID;
import com.solbetor.finder.utils.StagingUtils;
import com.solbetor.finder.utils.UIUtils;
import com.solbetor.finder.utils.VerifyFields;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;

public class InitJSONLoader extends StandardJSONLoader {
	/**
	 * Receives the completion message that finish posts.
	 */
	private Handler handler;

	public InitJSONLoader(JSONSerializable serializer, Context context,
			Handler handler) {
		super(serializer, context);
		this.handler = handler;
	}

	@Override
	public void finish() {
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(context.getApplicationContext());

		// When the stored "confNumber" is already "0", the brand styles in GlobalVars are saved to
		// a file and the basic settings are applied. Any other value, including an absent one, is
		// set to "0" and nothing else happens on this run.
		if ("0".equals(preferences.getString("confNumber", ""))) {
			UIUtils.saveFile(GlobalVars.brandStyles, "brandStyles2",
					context.getApplicationContext());
			AppSettings.setBasicSettings();
		} else
			preferences.edit().putString("confNumber", "0").commit();

		Message msg = handler.obtainMessage();
		Bundle bundle = new Bundle();
		// finish reports true on every path.
		bundle.putBoolean("result", true);
		msg.setData(bundle);
		handler.sendMessage(msg);
	}

	@Override
	public String generatePostString(Context context) {
		if (GlobalVars.initEntry != null) {
			// Clears the server token held by the previous init entry before the new request is
			// built.
			GlobalVars.initEntry.serverToken = "";
		}

		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(context.getApplicationContext());

		// -2 marks a missing birthdate, in which case dob stays empty.
		long birthdate = preferences.getLong("birthdate", -2L);

		String dob = "";
		if (birthdate != -2L) {
			Calendar d = Calendar.getInstance();
			d.setTimeInMillis(birthdate);

			// Calendar.MONTH is zero-based, hence the +1. Month and day are zero-padded, so month
			// index 2 and day 5 give "_03_05".
			String dob_month = ((d.get(Calendar.MONTH) + 1) < 10) ? "0" : "";
			String dob_day = (d.get(Calendar.DAY_OF_MONTH) < 10) ? "0" : "";

			dob = d.get(Calendar.YEAR) + "_" + dob_month
					+ (d.get(Calendar.MONTH) + 1) + "_" + dob_day
					+ d.get(Calendar.DAY_OF_MONTH);
		}

		String user = preferences.getString("member_number_string", "");
		long member_number = -1;

		// The member number may be stored as a long or as a string. getLong throws
		// ClassCastException on a string, and in that case the string value becomes the user.
		try {
			member_number = preferences.getLong("member_number", -1);
		} catch (ClassCastException exception) {
			user = preferences.getString("member_number", "");
		}

		// When only the long form exists, it is copied into "member_number_string" and the long is
		// reset to -1, so later calls read the string.
		if (VerifyFields.isNull(user) && member_number > -1) {
			user = member_number + "";

			SharedPreferences.Editor editor = preferences.edit();

			editor.putString("member_number_string", user);
			editor.putLong("member_number", -1);
			editor.commit();
		}

		preferences.getString("pin_number", "");

		String phoneID = null;
		String phone_number = null;

		TelephonyManager mTelephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		phoneID = mTelephonyManager.getDeviceId();
		
		// Fall back to the hardware serial when no device ID is available
				if (phoneID == null) {
						
						// Build.VERSION.SDK is the API level as text. At level 9 or above a
						// "Serial_"-prefixed serial is used; otherwise the device ID is queried
						// again and replaced by "" if still null.
						if (Double.parseDouble(Build.VERSION.SDK) >= 9)
						{
							phoneID = "Serial_" + SerialID.serialID();	
						}
						else
						{
							mTelephonyManager = (TelephonyManager) context
							.getSystemService(Context.TELEPHONY_SERVICE);
				
							phoneID = mTelephonyManager.getDeviceId();
							if (phoneID == null)
								phoneID = "";
						}

				}

		
		String deviceModel = Build.MODEL;
		phone_number = mTelephonyManager.getLine1Number();

		InitRequestObject request = new InitRequestObject(context);
		// The cast requires context to be an Activity, or a ClassCastException is thrown.
		DisplayMetrics displayMetrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);

		request.DisplayPixelDensity = displayMetrics.density;
		request.DeviceId = GlobalVars.getDeviceID(context) + "";
		request.DeviceTypeId = context.getString(R.string.android_device_number);

		request.DateOfBirthString = dob;

		try {
			// phoneID is non-null here after the fallback. UTF-8 is a required charset, so the
			// catch is only there for the checked exception.
			request.DeviceToken = URLEncoder.encode(phoneID, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		request.CellNumber = phone_number;
		request.LoyaltyCardNumber = user + "";
		request.Model = deviceModel;
		
		try
		{
			request.SoftwareVersion = URLEncoder.encode(Build.VERSION.SDK,"UTF-8");
		} catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			String version2 = info.versionName;

			int firstPeriod = version2.indexOf('.');
			int secondPeriod = version2.indexOf('.', firstPeriod + 1);
			
			request.OpenStoreMobileAppVersion = version2.substring(0, secondPeriod);
			
			version2 = version2.substring(secondPeriod + 1);
			int thirdPeriod = version2.indexOf('.');
			
			String buildNumberStr = version2.substring(0, thirdPeriod);
			int buildNumber = Integer.parseInt(buildNumberStr);
							
			request.OpenStoreMobileAppReleaseNumber = buildNumber;
		} catch (PackageManager.NameNotFoundException e) {
			// If the app's own package info cannot be found, the process ends.
			System.exit(0);
		}

		try {
			request.DeviceToken = URLEncoder.encode(phoneID, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		String securityKey = GBSecurity.GBAuthKey().toUpperCase();
		
		try
		{
			request.SecurityKey = URLEncoder.encode(securityKey,"UTF-8");
		} catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		
		// Handing the request to the base lets super.generatePostString serialize this object.
		loadable = request;

		return super.generatePostString(context);
	}

	@Override
	public String generateUrlString(Context context) {
		return StagingUtils.getURL() + "/SDServices/MobileAppInit.ashx";
	}

	@Override
	public int getReinitNumber() {
		return Integer.MAX_VALUE;
	}
}
