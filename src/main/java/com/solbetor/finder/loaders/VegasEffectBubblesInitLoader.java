/*
 * Targets the pop-bubble init path under the second Vegas base URL and passes the loadable on to
 * the superclass. On finish it calls the callback with 1, where the card loader passes 0.
 */
package com.solbetor.finder.loaders;

import JSONSerializer.JSONSerializer.JSONSerializable;

import android.content.Context;

import com.solbetor.finder.utils.Callback;
import com.solbetor.finder.utils.JSONLoadable;
import com.solbetor.finder.utils.StagingUtils;

public class VegasEffectBubblesInitLoader extends StandardJSONLoader {
	
	private Callback callback;

	public VegasEffectBubblesInitLoader(JSONSerializable jsonObject, JSONLoadable loadable, Callback callback, Context context) {
		super(jsonObject, loadable, context);
		this.callback = callback;
	}

	@Override
	public void finish() {
		callback.callback(1);
	}
	
	@Override
	public String generateUrlString(Context applicationContext) {

		String url = StagingUtils.getVegasURL2() + "/WebServices/PopBubble/Init.ashx";
		
		return url;
	}
}
