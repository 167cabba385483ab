/*
 * Sets up a StandardJSONLoader for the PIN reset service. The request is kept in loadable, the
 * response target goes to the superclass, and finish reports code 0 to the callback.
 */
package com.solbetor.finder.loaders;

import JSONSerializer.JSONSerializer.JSONSerializable;

import android.content.Context;

import com.solbetor.finder.objects.request.ResetPINRequestObject;
import com.solbetor.finder.utils.Callback;
import com.solbetor.finder.utils.StagingUtils;

public class ResetPINLoader extends StandardJSONLoader {
	private Callback callback;

	public ResetPINLoader(JSONSerializable s, ResetPINRequestObject r, Context context, Callback c) {
		super(s, context);
		callback = c;
		// Set after super so the inherited field holds this request object.
		loadable = r;
	}

	@Override
	public void finish() {
		callback.callback(0);
	}

	@Override
	public String generateUrlString(Context context) {
		return StagingUtils.getURL() + "/SDServices/MobileAppResetPIN.ashx";
	}

}
