/*
 * General-purpose loader: the caller supplies the URL, the loadable and an optional callback, and
 * finish signals code 0 only when a callback was given.
 */
package com.solbetor.finder.loaders;

import JSONSerializer.JSONSerializer.JSONSerializable;

import android.content.Context;

import com.solbetor.finder.utils.Callback;
import com.solbetor.finder.utils.JSONLoadable;

public class BasicJSONLoader extends StandardJSONLoader{
	
	private Callback callback;

	public BasicJSONLoader(JSONSerializable s, String u, JSONLoadable o,
			Callback callback, Context context) {
		super(s, context);
		// Fills the inherited fields directly rather than through the three-argument super
		// constructor; conString is what generateUrlString returns.
		this.context = context;
		this.loadable = o;
		this.conString = u;
		this.callback = callback;
	}

	@Override
	public void finish() {
		if(callback != null){
			callback.callback(0);
		}
	}

	@Override
	public String generateUrlString(Context context) {
		return conString;
	}

}
