/*
 * Requests directions as JSON from the directions host named in string resources, between the
 * caller's origin and destination, and reports code 5 to the callback when done.
 */
package com.solbetor.finder.loaders;

import JSONSerializer.JSONSerializer.JSONSerializable;

import android.content.Context;

import com.solbetor.finder.R;
import com.solbetor.finder.utils.Callback;
import com.solbetor.finder.utils.ConnectionUtils;

public class GoogleDirectionsLoader extends StandardJSONLoader {
	
	private Callback callback;
	
	private String origin, destination;

	public GoogleDirectionsLoader(String origin, String destination, JSONSerializable s, Callback callback, Context context) {
		super(s, context);
		this.callback = callback;
		this.origin = origin;
		this.destination = destination;
	}

	@Override
	public void finish() {
		// Code 5 sets this loader apart from the others here, which report 0 or 1.
		callback.callback(5);
	}

	@Override
	public String generateUrlString(Context context) {
		StringBuilder builder = new StringBuilder();
		builder.append("http://");
		builder.append(context.getString(R.string.directions_host));
		builder.append("/maps/api/directions/json?origin=");
		builder.append(ConnectionUtils.encode(origin));
		builder.append("&destination=");
		builder.append(ConnectionUtils.encode(destination));
		builder.append("&sensor=true");
		return builder.toString();
	}
}
