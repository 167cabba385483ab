/*
 * Builds an init URL from device, network, display and user values plus a hash, supplies no post
 * string, and posts a message to the handler when done.
 */
package com.solbetor.finder.loaders;

import JSONSerializer.JSONSerializer.JSONSerializable;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;

import com.solbetor.finder.R;
import com.solbetor.finder.controllers.GamesController;
import com.solbetor.finder.utils.Display;
import com.solbetor.finder.utils.GBSecurity;
import com.solbetor.finder.utils.GlobalVars;
import com.solbetor.finder.utils.StagingUtils;
import com.solbetor.finder.utils.VerifyFields;

public class VegasJSONLoader extends StandardJSONLoader {
	
	private final Handler handler;
	
	public VegasJSONLoader(JSONSerializable jsonObject, Context context, Handler handler) {
		super(jsonObject, context);
		this.handler = handler;
	}

	@Override
	public void finish() {
		// The bundle always holds result true and action 2, whatever the response held.
		Message msgObj = handler.obtainMessage();
		Bundle b = new Bundle();
		b.putBoolean("result", true);
		b.putInt("action", 2);
		msgObj.setData(b);
		handler.sendMessage(msgObj);
	}
	
	@Override
	public String generateUrlString(Context applicationContext) {
		String url = "";
		String userID = GamesController.getId(applicationContext, "");
		String deviceID = GlobalVars.getDeviceID(applicationContext);
		String str = "";
		
		// Both a device id and a user id are needed; otherwise the URL is empty.
		if(!VerifyFields.isNullOrZero(deviceID) && !VerifyFields.isNull(userID)) {
			// Hash input is the salt prefix, device id, network id and security date string joined
			// by underscores; the GBAuthKey result goes uppercased into sh.
			str = "SALT_PREFIX_" + deviceID + "_" + GlobalVars.getNetworkID(applicationContext) + "_" + GBSecurity.getSecurityDateString() + "_SALT_SUFFIX";
			
			// The context is cast to Activity here and just below, so it must be an Activity or a
			// ClassCastException is thrown.
			DisplayMetrics dm = new DisplayMetrics();
			((Activity) applicationContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
			int displayWidth = Display.getSmallerWidth((Activity)applicationContext);
			
			// reel_width is 80 scaled by display density and truncated to int, so density 1.5
			// gives 120 and 2.625 gives 210.
			url = StagingUtils.getVegasURL() + "/Init.ashx?device_id=" + deviceID + "&device_type_id=" +
					applicationContext.getString(R.string.device_type_code) +
					"&network_id=" + GlobalVars.getNetworkID(applicationContext) + "&legend_width=" + displayWidth + "&reel_width=" + (int)(80*dm.density) + "&game_user_id=" + userID +
					"&sh=" + GBSecurity.GBAuthKey(str, false).toUpperCase();
		}
		else {
			url = "";
		}
		return url;
		
	}

	@Override
	public String generatePostString(Context applicationContext) {
		return null;
	}
}
