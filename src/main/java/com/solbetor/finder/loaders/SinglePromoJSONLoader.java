/*
 * Loads one promo through the campaign lookup service, with the request body taken from the
 * loadable, and then calls the callback with 0.
 */
package com.solbetor.finder.loaders;

import JSONSerializer.JSONSerializer.JSONSerializable;

import android.content.Context;

import com.solbetor.finder.utils.Callback;
import com.solbetor.finder.utils.JSONLoadable;
import com.solbetor.finder.utils.StagingUtils;

public class SinglePromoJSONLoader extends StandardJSONLoader {
	private Callback callback;

	public SinglePromoJSONLoader(
			JSONSerializable o, JSONLoadable loadable,
			Callback callback, Context context) {
		super(o, loadable, context);
		this.callback = callback;
	}

	/**
	 * The base class calls finish after an empty or failed reply as well, so this callback signals
	 * completion rather than success.
	 */
	@Override
	public void finish() {
		callback.callback(0);
	}

	@Override
	public String generateUrlString(Context context) {
		return StagingUtils.getURL() + "/SDServices/MobileAppPromoByCampaignGuid.ashx";
	}
}
