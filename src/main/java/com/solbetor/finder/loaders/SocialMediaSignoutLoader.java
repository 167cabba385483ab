/*
 * Calls the social-media sign-out service with the loadable's post body and does nothing with the
 * outcome.
 */
package com.solbetor.finder.loaders;

import JSONSerializer.JSONSerializer.JSONSerializable;

import android.content.Context;

import com.solbetor.finder.utils.JSONLoadable;
import com.solbetor.finder.utils.StagingUtils;

public class SocialMediaSignoutLoader extends StandardJSONLoader {
	public SocialMediaSignoutLoader(
			JSONSerializable o, JSONLoadable loadable,
			Context context) {
		super(o, loadable, context);
	}

	/**
	 * The deserialized reply still lands in o. If o is a StandardResponseEntry and the context is
	 * a StandardActivity, the base class still passes it to runMessages.
	 */
	@Override
	public void finish() {
	}

	@Override
	public String generateUrlString(Context context) {
		return StagingUtils.getURL() + "/SDServices/MobileAppSocialMediaSignout.ashx";
	}
}
