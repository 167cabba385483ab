/*
 * Requests check-in candidate stations from the staging host, with the request object as the
 * loadable, and on finish posts a message to the supplied handler.
 */
package com.solbetor.finder.loaders;

import JSONSerializer.JSONSerializer.JSONSerializable;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.solbetor.finder.objects.request.CheckInListRequestObject;
import com.solbetor.finder.utils.StagingUtils;

import java.io.Serializable;

public class CheckInListJSONLoader extends StandardJSONLoader implements Serializable{
	
	Handler handler;

	public CheckInListJSONLoader(JSONSerializable s, CheckInListRequestObject r,
			Context context, Handler h) {
		super(s, context);
		// The request is stored as the inherited loadable instead of being passed to the super
		// constructor.
		this.loadable = r;
		handler = h;
	}

	@Override
	public void finish() {
		// The bundle carries no keys, so the handler learns only that loading finished and reads
		// any results from the serializable it supplied.
		Message msg = handler.obtainMessage();
		Bundle b = new Bundle();
		msg.setData(b);
		handler.sendMessage(msg);
	}

	@Override
	public String generateUrlString(Context context) {
		return StagingUtils.getURL() + "/sdservices/MobileAppGetCheckinCandidateStations.ashx";
	}

}
