/*
 * Requests one page of a game leaderboard as JSON. generateUrlString picks the game's service path
 * from GlobalVars.gameServicesNames by gameIndex. generatePostString fills a
 * LeaderboardRequestObject with the board type, page and user id, and finish calls the callback
 * with 0.
 */
package com.solbetor.finder.loaders;

import JSONSerializer.JSONSerializer.JSONSerializable;

import android.content.Context;

import com.solbetor.finder.controllers.GamesController;
import com.solbetor.finder.objects.request.LeaderboardRequestObject;
import com.solbetor.finder.utils.Callback;
import com.solbetor.finder.utils.GlobalVars;
import com.solbetor.finder.utils.StagingUtils;

public class LeadersLoader extends StandardJSONLoader
{

	private Callback callback;
	private boolean monthly;
	private int pageNumber;
	/**
	 * Must be a valid index into GlobalVars.gameServicesNames, or building the URL throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private int gameIndex = 0;

	public LeadersLoader(JSONSerializable loadable, boolean monthly, int pageNumber, int gameIndex, Callback callback, Context context)
	{
		super(loadable,context);
		this.callback = callback;
		this.pageNumber = pageNumber;
		this.monthly = monthly;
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
		return StagingUtils.getVegasURL2() + "/WebServices" + GlobalVars.gameServicesNames[gameIndex]  + "/LeaderBoard.ashx";
	}

	/**
	 * Codes sent as TypeOfLeaderBoard: MONTHLY (1) is chosen when monthly is true, ALL_TIME (2)
	 * otherwise.
	 */
	public static int MONTHLY = 1;
	public static int ALL_TIME = 2;
	
	@Override
	public String generatePostString(Context context)
	{
		LeaderboardRequestObject request = new LeaderboardRequestObject(context);
	
		request.TypeOfLeaderBoard = (monthly) ? MONTHLY : ALL_TIME;
		
		request.PageNumber = pageNumber;
		
		// The stored id text is parsed as a double and truncated, so "42" gives 42 and the default
		// "-1" gives -1. Non-numeric text throws NumberFormatException.
		request.GameUserId = (int)Double.parseDouble(GamesController.getId(context, "-1"));
		
		return request.getPostString();
	}

}
