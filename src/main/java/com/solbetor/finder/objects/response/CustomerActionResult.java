/*
 * Reads a customer action result and turns its RewardSummaries list into an array of
 * CustomerActionRewardSummary objects, each filled through JSONUtils.deserialize.
 */
package com.solbetor.finder.objects.response;

import android.content.Context;

import com.solbetor.finder.utils.JSONUtils;

import java.util.ArrayList;
import java.util.Map;

public class CustomerActionResult extends StandardResponseEntry {
	public CustomerActionRewardSummary[] rewardSummaries;

	@Override
	public String JSONSerialize()
	{
		return null;
	}
	
	@Override
	public void useOtherValues(Map myMap, Context ctx)
	{
		super.useOtherValues(myMap, ctx);
		
		ArrayList items = getArrayList(myMap, "RewardSummaries", null);
		// When the list is missing, rewardSummaries keeps its earlier value, null on a new object.
		if (items != null)
		{
			rewardSummaries = new CustomerActionRewardSummary[items.size()];
			
			for (int i = 0; i < rewardSummaries.length; i++)
			{
				rewardSummaries[i] = new CustomerActionRewardSummary();
				// Each element must be a Map or the cast throws ClassCastException. Array
				// positions follow list order.
				JSONUtils.deserialize((Map)items.get(i), rewardSummaries[i], ctx);
			}
		}
	}
	
}
