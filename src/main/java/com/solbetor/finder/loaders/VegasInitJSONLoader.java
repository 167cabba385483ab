/*
 * Authenticates the game user. The constructor builds an init request holding the stored username,
 * both passwords, the configured login type and an uppercased security hash, then sets it as the
 * loadable. generateUrlString gives the authenticate path only for a device id that
 * VerifyFields.isNullOrZero rejects, and an empty string otherwise. finish calls the callback with
 * 1.
 */
package com.solbetor.finder.loaders;

import JSONSerializer.JSONSerializer.JSONSerializable;

import android.content.Context;
import android.preference.PreferenceManager;

import com.solbetor.finder.controllers.GamesController;
import com.solbetor.finder.objects.request.VegasEffectInitRequestObject;
import com.solbetor.finder.utils.AppSettings;
import com.solbetor.finder.utils.Callback;
import com.solbetor.finder.utils.GBSecurity;
import com.solbetor.finder.utils.GlobalVars;
import com.solbetor.finder.utils.StagingUtils;
import com.solbetor.finder.utils.VerifyFields;

public class VegasInitJSONLoader extends StandardJSONLoader {
	
	private Callback callback;

	public VegasInitJSONLoader(JSONSerializable jsonObject, Callback callback, Context context) {
		super(jsonObject, context);
		this.callback = callback;
		VegasEffectInitRequestObject initRequestObject = new VegasEffectInitRequestObject(context);
		// Hash input is the salt prefix, username, password and security date string joined by
		// underscores; the GBAuthKey result is uppercased.
		initRequestObject.SecurityHash = GBSecurity.GBAuthKey("SALT_PREFIX_" + GamesController.getUsername(context,"") + "_" + GamesController.getPassword(context, "") + "_" + GBSecurity.getSecurityDateString() + "_SALT_SUFFIX",false).toUpperCase();
		initRequestObject.LoginName = GamesController.getUsername(context,"");
		initRequestObject.LoginPassword = GamesController.getPassword(context,"");
		// The second password comes from default shared preferences and is empty when none is
		// stored.
		initRequestObject.LoginPassword2 = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).getString("password2","");
		initRequestObject.LoginType = AppSettings.vegasLoginType;
		this.loadable = initRequestObject;
	}

	@Override
	public void finish() {
		callback.callback(1);
	}
	
	@Override
	public String generateUrlString(Context applicationContext) {
		String url = "";
		// Without a usable device id, the URL stays empty.
		if(!VerifyFields.isNullOrZero(GlobalVars.getDeviceID(applicationContext))) {
			url = StagingUtils.getVegasURL2() + "/WebServices/Authenticate.ashx";
		}		
		return url;
	}
}
