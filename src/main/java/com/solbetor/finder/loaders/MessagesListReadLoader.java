/*
 * Posts the same mark-as-opened request as MessagesListOpenLoader but has no callback. finish does
 * nothing, so callers get no completion signal.
 */
package com.solbetor.finder.loaders;

import JSONSerializer.JSONSerializer.JSONSerializable;

import android.content.Context;

import com.solbetor.finder.utils.JSONLoadable;
import com.solbetor.finder.utils.StagingUtils;

public class MessagesListReadLoader extends StandardJSONLoader {

	public MessagesListReadLoader(JSONSerializable loadable,
			JSONLoadable dataContainer, Context context) {
		super(loadable, dataContainer, context);
	}

	@Override
	public void finish() {

	}

	@Override
	public String generateUrlString(Context context) {
		return StagingUtils.getURL() + "/SDServices/MobileAppMarkMessagesAsOpened.ashx";
	}
}
