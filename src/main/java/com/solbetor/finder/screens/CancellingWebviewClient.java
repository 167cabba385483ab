/*
 * Watches each URL the web view starts or follows, and returns to the WebActivity the first time
 * one contains the success or the error URL. After that it blocks further loads. Once a page has
 * finished loading and stacking is on, each followed link opens a new CancellingWebviewActivity
 * with the same URLs.
 */
package com.solbetor.finder.screens;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solbetor.finder.utils.VerifyFields;

/**
 * Watches the URLs of a CancellingWebview: reaching the success or the error URL
 * returns to the web activity; when navigation stacks, a followed link opens in a new web screen.
 */
final class CancellingWebviewClient extends WebViewClient {
	private String successUrl;
	private String errorUrl;
	private String title;
	private CancellingWebview webview;
	private WebActivity webActivity;
	private boolean stack;
	private Context context;
	/**
	 * Makes sure webActivityReturn runs only once; after that, every URL is overridden.
	 */
	private boolean returned = false;
	/**
	 * Stacking waits for the first page to finish, so links followed before then still load in
	 * this view.
	 */
	private boolean pageLoaded = false;

	CancellingWebviewClient(String successUrl, String errorUrl, String title, CancellingWebview webview, WebActivity webActivity, boolean stack, Context context) {
		super();
		this.successUrl = successUrl;
		this.errorUrl = errorUrl;
		this.title = title;
		this.webview = webview;
		this.webActivity = webActivity;
		this.stack = stack;
		this.context = context;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning true keeps the web view from loading the URL.
		if (returnOn(url))
			return true;
		if (stack && pageLoaded) {
			// The new screen keeps the success and error URLs and stacks further, but sends no
			// request object.
			CancellingWebviewActivity.showCancellingWebView(url, successUrl, errorUrl, null, title, true, false, false, webActivity, context);
			return true;
		}
		return false;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		// Also checked here, because loads the view starts itself, such as its first URL, reach
		// onPageStarted.
		returnOn(url);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		pageLoaded = true;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		Log.v("TAG", "error " + errorCode + " " + description);
		super.onReceivedError(view, errorCode, description, failingUrl);
	}

	private boolean returnOn(String url) {
		if (returned)
			return true;
		// A match is any URL that contains the value; a success or error URL that
		// VerifyFields.isNull rejects never matches.
		boolean success = !VerifyFields.isNull(successUrl) && url.contains(successUrl);
		if (success || (!VerifyFields.isNull(errorUrl) && url.contains(errorUrl))) {
			returned = true;
			webview.stopLoading();
			// Passes code 0 and whether the success URL, rather than the error URL, matched.
			webActivity.webActivityReturn(0, success);
			return true;
		}
		return false;
	}
}
