/*
 * Sends a player's chosen leaderboard name to the leaderboard service as a signed GET request.
 * When the loader completes, it posts a message with action code 3 to the supplied handler. The sh
 * parameter is a GBAuthKey hash over the user id, the raw name, the security date string and a
 * shared key.
 */
package com.solbetor.finder.loaders;

import JSONSerializer.JSONSerializer.JSONSerializable;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.solbetor.finder.R;
import com.solbetor.finder.controllers.GamesController;
import com.solbetor.finder.utils.GBSecurity;
import com.solbetor.finder.utils.GlobalVars;
import com.solbetor.finder.utils.StagingUtils;

import java.net.URLEncoder;

public class SetLeaderboardNameJSONLoader extends StandardJSONLoader {
	private String playerName;
	private final Handler handler;
	
	public SetLeaderboardNameJSONLoader(JSONSerializable o, String playerName, Context context, Handler handler){
		super(o, context);
		this.playerName = playerName;
		this.handler = handler;
	}

	/**
	 * Reports success unconditionally. The result flag is always true, and action 3 lets a shared
	 * handler tell this reply from others, such as the spin loader's action 1.
	 */
	@Override
	public void finish() {
		Message message = handler.obtainMessage();
		Bundle b = new Bundle();
		b.putBoolean("result", true);
		b.putInt("action", 3);
		message.setData(b);
		handler.sendMessage(message);
	}

	@Override
	public String generateUrlString(Context context) {
		String sharedSecretKey = "SECRET_KEY";
		// The name goes into the hash as typed but into the query URL-encoded. Fields are joined
		// by underscores in a fixed order, and changing that order changes the hash.
		String sh = "SECRET_PREFIX_" + GamesController.getId(context, "") + "_" + playerName +"_" + GBSecurity.getSecurityDateString() +"_"+ sharedSecretKey;
		String url = StagingUtils.getVegasURL() + "/SetLeaderBoardName.ashx?game_user_id=" + GamesController.getId(context, "") + 
		"&device_type_id=" + context.getString(R.string.device_type) + "&network_id=" + GlobalVars.getNetworkID(context) + 
		"&name=" + URLEncoder.encode(playerName) + "&sh=" + GBSecurity.GBAuthKey(sh, false).toUpperCase();

		return url;
	}
	
	/**
	 * Returning null makes the base loader issue a plain GET rather than a POST.
	 */
	@Override
	public String generatePostString(Context context) {
		return null;
	}
}
