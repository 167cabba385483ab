/*
 * Submits customer feedback by posting the caller's prebuilt body string to the staging host's
 * MobileAppSubmitCustomerFeedback endpoint, and reports code 0 to the callback when finished.
 */
package com.solbetor.finder.loaders;

import JSONSerializer.JSONSerializer.JSONSerializable;

import android.content.Context;

import com.solbetor.finder.utils.Callback;
import com.solbetor.finder.utils.StagingUtils;

public class FeedbackSubmitLoader extends StandardJSONLoader {
	
	/**
	 * Returned unchanged by generatePostString; the callback must be non-null for finish.
	 */
	private String postString;
	private Callback callback;

	public FeedbackSubmitLoader(JSONSerializable s, String string, Context context, Callback c) {
		super(s, context);
		callback = c;
		postString = string;
	}

	@Override
	public void finish() {
		callback.callback(0);
	}

	@Override
	public String generatePostString(Context context) {
		return postString;
	}

	@Override
	public String generateUrlString(Context context) {
		return StagingUtils.getURL() + "/SDServices/MobileAppSubmitCustomerFeedback.ashx";
	}

}
