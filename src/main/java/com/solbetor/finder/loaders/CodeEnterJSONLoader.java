/*
 * Redeems a credit code by requesting the Vegas host's CreditCode endpoint, with the game user id,
 * network id and code in the query string, and reports code 0 to the callback when done.
 */
package com.solbetor.finder.loaders;

import JSONSerializer.JSONSerializer.JSONSerializable;

import android.content.Context;
import android.preference.PreferenceManager;

import com.solbetor.finder.controllers.GamesController;
import com.solbetor.finder.utils.Callback;
import com.solbetor.finder.utils.GlobalVars;
import com.solbetor.finder.utils.StagingUtils;

import java.net.URLEncoder;

public class CodeEnterJSONLoader extends StandardJSONLoader{
	
	private Callback callback;
	private String creditCode;

	public CodeEnterJSONLoader(JSONSerializable s, String string, Callback callback, Context context) {
		super(s, context);
		creditCode = string;
		this.callback = callback;
	}
	
	@Override
	public void finish() {
		callback.callback(0);	
	}

	@Override
	public String generateUrlString(Context context) {
		PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
		// Only the credit code is URL-encoded, so AB 12 becomes AB+12; the user id and network id
		// are appended as returned.
		return StagingUtils.getVegasURL() + "/CreditCode.ashx?game_user_id=" + 
				GamesController.getId(context, "") + "&network_id=" +
				GlobalVars.getNetworkID(context) + "&credit_code=" +
				URLEncoder.encode(creditCode);
	}

	@Override
	public String generatePostString(Context context) {
		// No POST body; every parameter travels in the URL.
		return null;
	}
}
