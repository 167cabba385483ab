/*
 * Reads a loyalty reward reply element by element. useElement keeps the Discount and Points
 * values, and finish saves whichever arrived to default preferences. It then sets the global
 * rewards flag and calls back with 0. The request URL carries the network and device IDs and the
 * stored member number and PIN.
 */
package com.solbetor.finder.loaders;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.solbetor.finder.utils.Callback;
import com.solbetor.finder.utils.GlobalVars;
import com.solbetor.finder.utils.StagingUtils;

public class RewardLoader extends StandardLoader 
{
	/**
	 * -1 means no discount was received; finish saves only values of 0 or more.
	 */
	private float discount = -1;
	private String points = null;
	private Callback callback;
	
	public RewardLoader(Context context, Callback callback)
	{
		super(context);
		this.callback = callback;
	}
	
	@Override
	public void useElement(String elementName, String elementValue)
	{
		if (elementName.equals("Discount"))
		{
			try
			{
				// An unparsable value is ignored, which leaves discount at -1 so it is not saved.
				discount = Float.parseFloat(elementValue);
			} catch (Exception e) {}
		}
		else if (elementName.equals("Points"))
		{
			points = elementValue;
		}
	}
	
	@Override
	public void finish()
	{
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
		if (discount >= 0)
			editor.putFloat("discount", discount);
		if (points != null)
			editor.putString("points3", points);
		editor.commit();
		
		// True when either value arrived; for example, a reply with only Points gives true.
		GlobalVars.rewardsValidated = (discount >= 0 || points != null);
		
		callback.callback(0);
	}
	
	@Override
	public String generateUrlString(Context context)
	{
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
		
		// Only the PIN is URI-encoded; the other query values are appended as they are.
		return StagingUtils.getURL() + "/SDServices/MobileAppLoyaltyRewards.ashx" + "?" + "net=" + GlobalVars.getNetworkID(context) + "&device_id=" + GlobalVars.getDeviceID(context) + 
		"&u=" + preferences.getString("member_number_string", null) + "&p=" + Uri.encode(preferences.getString("pin_number", ""));
		
	}
}
