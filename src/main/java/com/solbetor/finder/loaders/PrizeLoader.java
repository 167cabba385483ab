/*
 * Fetches a game's prize and credit legend as JSON. It picks the service path by gameIndex in the
 * same way LeadersLoader does, and calls back with 0 when finished.
 */
package com.solbetor.finder.loaders;

import JSONSerializer.JSONSerializer.JSONSerializable;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import com.solbetor.finder.utils.Callback;
import com.solbetor.finder.utils.GlobalVars;
import com.solbetor.finder.utils.JSONLoadable;
import com.solbetor.finder.utils.StagingUtils;

public class PrizeLoader extends StandardJSONLoader
{
	private Callback callback;
	/**
	 * Must be a valid index into GlobalVars.gameServicesNames.
	 */
	private int gameIndex = 0;

	public PrizeLoader(JSONSerializable loadable, JSONLoadable dataContainer, int gameIndex, Context context, Callback callback)
	{
		super(loadable,dataContainer, context);
		this.callback = callback;
		this.gameIndex = gameIndex;
	}

	@Override
	public void finish()
	{
		callback.callback(0);
	}

	@Override
	public String generateUrlString(Context context)
	{
		// The cast below requires context to be an Activity.
		DisplayMetrics displayMetrics = new DisplayMetrics();
		((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		return StagingUtils.getVegasURL2() + "/WebServices" + GlobalVars.gameServicesNames[gameIndex] + "/PrizeAndCreditLegend.ashx";

	}

}
