/*
 * Sends a delete-messages request, with the body and response handled by the base from loadable
 * and dataContainer. finish calls back with 1, where the list loader uses 0.
 */
package com.solbetor.finder.loaders;

import JSONSerializer.JSONSerializer.JSONSerializable;

import android.content.Context;

import com.solbetor.finder.utils.Callback;
import com.solbetor.finder.utils.JSONLoadable;
import com.solbetor.finder.utils.StagingUtils;

public class MessagesListDeleteLoader extends StandardJSONLoader {
	private Callback callback;

	public MessagesListDeleteLoader(JSONSerializable loadable,
			JSONLoadable dataContainer, Callback callback, Context context) {
		super(loadable, dataContainer, context);
		this.callback = callback;
	}

	@Override
	public void finish() {
		callback.callback(1);
	}

	@Override
	public String generateUrlString(Context context) {
		return StagingUtils.getURL() + "/SDServices/MobileAppDeleteMessages.ashx";
	}

}
