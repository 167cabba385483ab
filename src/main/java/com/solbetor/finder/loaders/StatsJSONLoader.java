/*
 * Fetches statistics for the current game user from a URL that carries the user id and network id,
 * and supplies no post string. When done, it posts a message to the handler.
 */
package com.solbetor.finder.loaders;

import JSONSerializer.JSONSerializer.JSONSerializable;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.solbetor.finder.controllers.GamesController;
import com.solbetor.finder.utils.GlobalVars;
import com.solbetor.finder.utils.StagingUtils;

public class StatsJSONLoader extends StandardJSONLoader {
	
	private final Handler handler;
	
	public StatsJSONLoader(JSONSerializable jsonObject, Context context, Handler handler) {
		super(jsonObject, context);
		this.handler = handler;
	}

	@Override
	public void finish() {
		// The bundle always carries result true, whatever the response held.
		Message msgObj = handler.obtainMessage();
		Bundle b = new Bundle();
		b.putBoolean("result", true);
		msgObj.setData(b);
		handler.sendMessage(msgObj);
	}
	
	@Override
	public String generateUrlString(Context applicationContext) {
		// Both ids are joined into the query without escaping.
		String url = StagingUtils.getVegasURL() + "/UserStatistics.ashx?game_user_id=" + GamesController.getId(applicationContext, "") +
				"&network_id="+ GlobalVars.getNetworkID(applicationContext);
		return url;
	}

	@Override
	public String generatePostString(Context applicationContext) {
		return null;
	}
}
