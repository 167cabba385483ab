/*
 * Loads the loyalty account, or logs out, depending on the state passed in. run makes a fresh
 * RewardsEntry, publishes it in GlobalVars, and starts the loader with it. finish reads the
 * entry's response code: on success it sets the validated flag and saves the discount and points.
 * The URL depends only on whether the state is LOGOUT.
 */
package com.solbetor.finder.loaders;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.solbetor.finder.objects.request.RewardsRequestObject;
import com.solbetor.finder.objects.response.RewardsEntry;
import com.solbetor.finder.utils.Callback;
import com.solbetor.finder.utils.GlobalVars;
import com.solbetor.finder.utils.StagingUtils;

public class RewardsLoaderJSON extends StandardJSONLoader {
	/**
	 * These states pick the service URL and decide whether finish may mark rewards as validated.
	 */
	public static final int INIT = 0;
	public static final int LOGIN = 1;
	public static final int LOGOUT = 2;
	public static final int ACCOUNT_DETAILS = 3;

	private Callback callback;
	private RewardsEntry entry;
	private int state;
	private Context appContext;

	public RewardsLoaderJSON(RewardsEntry s, RewardsRequestObject r, Context context, Callback c, int state) {
		super(s, context);
		entry = s;
		callback = c;
		loadable = r;
		this.state = state;
		// The application context is kept so that finish can open preferences without the passed
		// context.
		appContext = context.getApplicationContext();
	}

	public static void run(Callback callback, int state, Activity context) {
		RewardsEntry entry = new RewardsEntry();
		// Published before the load starts, so GlobalVars.rewardsEntry is the same object this
		// loader is given.
		GlobalVars.rewardsEntry = entry;
		new RewardsLoaderJSON(entry, new RewardsRequestObject(context), context, callback, state).start();
	}

	@Override
	public void finish() {
		// Code 1.0 on any state but LOGOUT counts as success; the discount and points are saved
		// only when details exist and their has-flags are set.
		if (state != LOGOUT && entry.responseCode == 1.0) {
			GlobalVars.rewardsValidated = true;
			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(appContext).edit();
			if (entry.details != null && entry.details.hasPerGallonDiscount)
				editor.putFloat("discount", entry.details.perGallonDiscountValue);
			if (entry.details != null && entry.details.hasPointsBalance)
				editor.putString("points3", entry.details.pointsBalanceValue);
			editor.commit();
		}
		else if (entry.responseCode != -2000.0) {
			GlobalVars.rewardsValidated = false;
		}
		// The callback is optional and receives 1.
		if (callback != null)
			callback.callback(1);
	}

	@Override
	public String generateUrlString(Context context) {
		if (state == LOGOUT)
			return StagingUtils.getURL() + "/SDServices/MobileAppLoyaltyLogout.ashx";
		return StagingUtils.getURL() + "/SDServices/MobileAppLoyaltyAccount.ashx";
	}

}
