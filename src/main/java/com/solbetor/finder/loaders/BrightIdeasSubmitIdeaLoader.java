/*
 * Submits an idea to the staging host's BrightIdeaSubmitIdea endpoint, with the given loadable
 * handed to the superclass, and calls the callback when finished.
 */
package com.solbetor.finder.loaders;

import JSONSerializer.JSONSerializer.JSONSerializable;

import android.content.Context;

import com.solbetor.finder.utils.Callback;
import com.solbetor.finder.utils.JSONLoadable;
import com.solbetor.finder.utils.StagingUtils;

public class BrightIdeasSubmitIdeaLoader extends StandardJSONLoader {
	
	private Callback callback;
	
	public BrightIdeasSubmitIdeaLoader(JSONSerializable s, JSONLoadable l, Callback callback, Context context) {
		super(s, l, context);
		this.callback = callback;
	}

	@Override
	public void finish() {
		// Reports code 1, unlike the campaign and category loaders, which report 0; the callback
		// must be non-null.
		callback.callback(1);
	}

	@Override
	public String generateUrlString(Context context) {
		return StagingUtils.getURL() + "/SDServices/BrightIdeaSubmitIdea.ashx";
	}

}
