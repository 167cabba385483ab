/*
 * Queries the staging host's MobileAutoComplete endpoint for city names, with the request object
 * as the loadable, then tells the handler through a "result" boolean whether any cities came back.
 */
package com.solbetor.finder.loaders;

import JSONSerializer.JSONSerializer.JSONSerializable;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.solbetor.finder.objects.request.CityNameRequestObject;
import com.solbetor.finder.objects.response.CityNameJSONEntry;
import com.solbetor.finder.utils.StagingUtils;

public class CityNameJSONLoader extends StandardJSONLoader{
	
	private Handler handler;
	private CityNameJSONEntry entry;

	public CityNameJSONLoader(JSONSerializable s, CityNameRequestObject r, Handler h, Context context) {
		super(s, context);
		// The serializable must be a CityNameJSONEntry or this cast throws; it is the same object
		// handed to super, so finish reads its cities as they stand then.
		entry = (CityNameJSONEntry)s;
		
		handler = h;
		loadable = r;
	}

	@Override
	public void finish() {
		Message msg = handler.obtainMessage();
		Bundle b = new Bundle();
		
		// For example, one or more cities gives result true, and an empty cities list gives false.
		if(entry.cities.getLength() > 0){
			b.putBoolean("result", true);
		}
		else{
			b.putBoolean("result", false);
		}
		
		msg.setData(b);
		handler.sendMessage(msg);

	}

	@Override
	public String generateUrlString(Context context) {
		return StagingUtils.getURL() + "/sdservices/MobileAutoComplete.ashx";
	}

}
