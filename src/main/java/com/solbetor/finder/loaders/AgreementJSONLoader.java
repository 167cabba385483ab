/*
 * Loads JSON from a URL the caller supplies, with no POST body, and reports completion with code 0
 * through the public callback field.
 */
package com.solbetor.finder.loaders;

import JSONSerializer.JSONSerializer.JSONSerializable;

import android.content.Context;

import com.solbetor.finder.utils.Callback;

public class AgreementJSONLoader extends StandardJSONLoader{
	
	private String url;
	/**
	 * The constructor leaves this null, so the caller assigns it before finish runs.
	 */
	public Callback callback;

	public AgreementJSONLoader(JSONSerializable s, String u, Context context) {
		super(s, context);
		url = u;
	}
	
	@Override
	public void finish() {
		callback.callback(0);	
	}

	@Override
	public String generateUrlString(Context context) {
		return url;
	}

	@Override
	public String generatePostString(Context context) {
		return null;
	}
	

}
