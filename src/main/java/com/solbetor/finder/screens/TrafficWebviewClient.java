/*
 * Handles load events for the traffic WebView: it keeps every navigated link inside the same view
 * and logs page and SSL errors before handing them to the default WebViewClient behavior.
 */
package com.solbetor.finder.screens;

import android.net.http.SslError;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class TrafficWebviewClient extends WebViewClient
{
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		// Loading the URL here and returning true keeps every link inside the map view instead of
		// opening an external browser.
		view.loadUrl(url);
		return true;
	}
	
	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
	{
		Log.v("TAG", "error " + errorCode + " " + description);
		super.onReceivedError(view, errorCode, description, failingUrl);
	}
	
	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
	{
		Log.v("TAG", "SSL error " + error.getPrimaryError() + " " + error.toString());
		// The default handling cancels the load, so a page with an SSL error is logged and not
		// shown.
		super.onReceivedSslError(view, handler, error);
	}
}
