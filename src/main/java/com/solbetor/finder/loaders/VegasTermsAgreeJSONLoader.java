/*
 * Records the game user's agreement to the terms through a URL holding the user id, device type,
 * network id and a hash. It supplies no post string and calls the public callback with 1 when
 * done.
 */
package com.solbetor.finder.loaders;

import JSONSerializer.JSONSerializer.JSONSerializable;

import android.content.Context;
import android.preference.PreferenceManager;

import com.solbetor.finder.R;
import com.solbetor.finder.controllers.GamesController;
import com.solbetor.finder.utils.Callback;
import com.solbetor.finder.utils.GBSecurity;
import com.solbetor.finder.utils.GlobalVars;
import com.solbetor.finder.utils.StagingUtils;
import com.solbetor.finder.utils.VerifyFields;

public class VegasTermsAgreeJSONLoader extends StandardJSONLoader {
	
	/**
	 * The constructor does not set this, so it must be assigned before finish runs or finish
	 * throws NullPointerException.
	 */
	public Callback callback;

	public VegasTermsAgreeJSONLoader(JSONSerializable jsonObject, Context context) {
		super(jsonObject, context);
	}

	@Override
	public void finish() {
		callback.callback(1);
	}
	
	@Override
	public String generateUrlString(Context applicationContext) {
		String url = "";
		PreferenceManager.getDefaultSharedPreferences(applicationContext.getApplicationContext());
		String userID = GamesController.getId(applicationContext, "");
		
		// Without a user id the URL is empty. Hash input is the salt prefix, user id and security
		// date string joined by underscores, then uppercased.
		if(!VerifyFields.isNull(userID)) {
			url = StagingUtils.getVegasURL() + "/AgreeTermsAndConditions.ashx?game_user_id=" + userID + "&device_type_id=" +
					applicationContext.getString(R.string.device_type_code) + "&network_id=" + GlobalVars.getNetworkID(applicationContext) + "&sh="
					+ GBSecurity.GBAuthKey("SALT_PREFIX_" + GamesController.getId(applicationContext,"") + "_" + GBSecurity.getSecurityDateString() + "_SALT_SUFFIX",false).toUpperCase();
		}
		return url;
	}

	@Override
	public String generatePostString(Context applicationContext) {
		return null;
	}
}
