/*
 * Sends the given serializable object to a fixed idea-submission path under the staging base URL.
 * finish is empty, so callers get no completion signal.
 */
package com.solbetor.finder.loaders;

import JSONSerializer.JSONSerializer.JSONSerializable;

import android.content.Context;

import com.solbetor.finder.utils.StagingUtils;

public class SubmitIdeaJSONLoader extends StandardJSONLoader {
	
	public SubmitIdeaJSONLoader(JSONSerializable jsonObject, Context context) {
		super(jsonObject, context);
	}

	@Override
	public void finish() {

	}
	
	@Override
	public String generateUrlString(Context applicationContext) {

		String url = StagingUtils.getURL() + "/SDServices/BrightIdeaSubmitIdea.ashx";
		
		return url;
	}
}
