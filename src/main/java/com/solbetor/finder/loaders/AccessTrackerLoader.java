/*
 * Sends a tracking request to the staging host's MobileActionTracker endpoint, posting the body
 * that the given request object builds. finish does nothing, so no caller is told when the request
 * completes.
 */
package com.solbetor.finder.loaders;

import JSONSerializer.JSONSerializer.JSONSerializable;

import android.content.Context;

import com.solbetor.finder.objects.request.AccessTrackerRequestObject;
import com.solbetor.finder.utils.StagingUtils;

public class AccessTrackerLoader extends StandardJSONLoader{
	
	/**
	 * Asked for its post string each time generatePostString runs, so it must be non-null by then.
	 */
	private AccessTrackerRequestObject requestObject;
	
	public AccessTrackerLoader(JSONSerializable s,
			AccessTrackerRequestObject r, Context context) {
		super(s, context);
		requestObject = r;
	}

	@Override
	public String generateUrlString(Context context) {
		return StagingUtils.getURL() + "/sdservices/MobileActionTracker.ashx";
	}

	@Override
	public String generatePostString(Context context) {
		return requestObject.getPostString();
	}

	@Override
	public void finish() {

	}

}
