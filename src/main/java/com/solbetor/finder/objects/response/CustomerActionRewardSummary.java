/*
 * Holds one reward summary, with message, reward ID, type and data, read from a response map after
 * the base class reads the shared values.
 */
package com.solbetor.finder.objects.response;

import android.content.Context;

import java.util.Map;

public class CustomerActionRewardSummary extends StandardResponseEntry {

	public String message;
	public String rewardData;
	public String rewardID;
	public String rewardType;
	
	@Override
	public String JSONSerialize()
	{
		return null;
	}

	@Override
	public void useOtherValues(Map myMap, Context ctx) {
		super.useOtherValues(myMap, ctx);
		message = getString(myMap, "Message", message);
		// The map key is RewardId, and a missing key keeps the current value, null on a new
		// object.
		rewardID = getString(myMap, "RewardId", rewardID);
		rewardType = getString(myMap, "RewardType", rewardType);
		rewardData  = getString(myMap, "RewardData", rewardData);
	}
	
}
