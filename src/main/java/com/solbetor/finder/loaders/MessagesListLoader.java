/*
 * Fetches the message list, with the request built by the base from the data container. finish
 * calls back with 0.
 */
package com.solbetor.finder.loaders;

import JSONSerializer.JSONSerializer.JSONSerializable;

import android.content.Context;

import com.solbetor.finder.objects.request.StandardRequestObject;
import com.solbetor.finder.utils.Callback;
import com.solbetor.finder.utils.StagingUtils;
import com.solbetor.finder.utils.VerifyFields;

public class MessagesListLoader extends StandardJSONLoader
{
	private Callback callback;
	/**
	 * Kept so that generateUrlString can read DeviceId.
	 */
	private StandardRequestObject requestObject;
	
	public MessagesListLoader(JSONSerializable loadable, StandardRequestObject dataContainer, Callback callback, Context context)
	{
		super(loadable,dataContainer, context);
		this.requestObject = dataContainer;
		this.callback = callback;
	}

	@Override
	public void finish()
	{
		callback.callback(0);
		
	}

	@Override
	public String generateUrlString(Context context)
	{
		String did = requestObject.DeviceId;
		// Without a DeviceId, per VerifyFields.isNullOrZero, an empty string is returned instead
		// of the service URL.
		if (VerifyFields.isNullOrZero(did))
			return "";
		
		return StagingUtils.getURL() + "/sdservices/MobileAppListMessages.ashx";
	}

}
