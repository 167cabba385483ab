/*
 * Sends a terms-and-conditions agreement to the second Vegas host's AgreeToTermsAndConditions
 * endpoint, with the given loadable, and reports code 1.
 */
package com.solbetor.finder.loaders;

import JSONSerializer.JSONSerializer.JSONSerializable;

import android.content.Context;

import com.solbetor.finder.utils.Callback;
import com.solbetor.finder.utils.JSONLoadable;
import com.solbetor.finder.utils.StagingUtils;

public class BubblePopTermsAgreeJSONLoader extends StandardJSONLoader {
	
	/**
	 * The constructor does not set this, so it must be assigned before finish runs.
	 */
	public Callback callback;

	public BubblePopTermsAgreeJSONLoader(JSONSerializable s, JSONLoadable l, Context context) {
		super(s, l, context);
	}
	
	@Override
	public void finish() {
		callback.callback(1);	
	}

	@Override
	public String generateUrlString(Context context) {
		return StagingUtils.getVegasURL2() + "/WebServices/AgreeToTermsAndConditions.ashx";
	}
}
