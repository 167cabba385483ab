/*
 * Submits a support request to a host taken from string resources and calls the callback with 0
 * when done.
 */
package com.solbetor.finder.loaders;

import JSONSerializer.JSONSerializer.JSONSerializable;

import android.content.Context;

import com.solbetor.finder.R;
import com.solbetor.finder.objects.request.SupportRequestObject;
import com.solbetor.finder.utils.Callback;

public class SupportJSONLoader extends StandardJSONLoader {
	
	private Callback callback;
	
	public SupportJSONLoader(JSONSerializable jsonObject, SupportRequestObject callObject, Callback callback, Context context) {
		super(jsonObject, context);
		this.callback = callback;
		// The request object is stored as loadable, apart from the serialized jsonObject given to
		// the superclass.
		this.loadable = callObject;
	}

	@Override
	public void finish() {
		callback.callback(0);
	}
	
	@Override
	public String generateUrlString(Context applicationContext) {

		String url = "http://" + applicationContext.getString(R.string.support_host) + "/Services/MobileApp/SubmitSupportRequest";
		
		return url;
	}
}
