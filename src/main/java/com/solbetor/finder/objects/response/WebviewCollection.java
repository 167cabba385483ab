/*
 * Parses the WebViewList array into WebviewDescription objects, one for each element and in order,
 * after the base parsing. Each element must be a map, or the cast throws ClassCastException.
 */
package com.solbetor.finder.objects.response;

import android.content.Context;

import com.solbetor.finder.objects.WebviewDescription;

import java.util.ArrayList;
import java.util.Map;

public class WebviewCollection 
extends StandardResponseEntry {
	public WebviewDescription[] webviews;

	@Override
	public void useOtherValues(Map data, Context context) {
		super.useOtherValues(data, context);
		ArrayList list=getArrayList(data,"WebViewList",null);
		if (list!=null) {
			webviews = new WebviewDescription[list.size()];
			for (int x=0; x<webviews.length; x++) {
				webviews[x] = new WebviewDescription();
				Map map=(Map)list.get(x);
				webviews[x].useValues(map,context);
			}
		}
	}
}
