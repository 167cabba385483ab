/*
 * Fetches the given URL and keeps the whole response body as text in webContent. It then passes
 * the HTTP status to the callback.
 */
package com.solbetor.finder.loaders;

import android.content.Context;

import com.solbetor.finder.utils.Callback;
import com.solbetor.finder.utils.JSONLoadable;

import java.io.InputStream;
import java.util.Scanner;

public class WebJSONLoader extends StandardJSONLoader {
	
	private Callback callback;
	public String url;
	public String webContent = "";

	public WebJSONLoader(String url, JSONLoadable jsonObject, Callback callback, Context context) {
		super(jsonObject, context);
		this.callback = callback;
		this.url = url;
	}

	@Override
	public void finish() {
		callback.callback(getHttpStatus());
	}
	
	@Override
	public String generateUrlString(Context applicationContext) {

		return url;
	}
	
	@Override
	public void runThis() {
	    InputStream content = getInputStream();
	    if (content != null) {
	    	// The \A delimiter matches only at the start of input, so one next() returns the whole
	    	// stream. An empty stream gives "", and a null stream leaves webContent unchanged.
	    	Scanner scanner = new Scanner(content).useDelimiter("\\A");
	    	webContent = scanner.hasNext() ? scanner.next() : "";
	    }
		// finish runs even when no stream was obtained, so the callback always receives the
		// status.
		this.finish();
	}
}
