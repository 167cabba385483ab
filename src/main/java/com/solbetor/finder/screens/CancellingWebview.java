/*
 * A WebView that, when constructed, clears its cache, optionally removes all cookies, installs its
 * own clients and loads its page. The page is a plain GET of url, or a POST of the request's form
 * string when a request object is given. For a POST, the MAC header of the post data is appended
 * to the URL as a query parameter. A reinit request closes the hosting CancellingWebviewActivity.
 */
package com.solbetor.finder.screens;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.solbetor.finder.objects.ReinitReloader;
import com.solbetor.finder.objects.request.StandardRequestObject;
import com.solbetor.finder.objects.request.StandardWebviewRequestObject;
import com.solbetor.finder.utils.AppSettings;
import com.solbetor.finder.utils.HttpRequest;

public class CancellingWebview extends WebView implements ReinitReloader {

	private String url;	
	private StandardRequestObject postRequest;
	private String successUrl;
	private boolean stack;
	private boolean removeCookies;
	private String errorUrl;
	private WebActivity webActivity;
	private String title;
	Context context;
	
	

	public CancellingWebview(String url, String successUrl, String errorUrl, String title, StandardWebviewRequestObject postRequest, boolean stack, boolean removeCookies, WebActivity webActivity, Context context) {
		super(context);
		this.postRequest = postRequest;
		this.url = url;	
		this.successUrl = successUrl;
		this.errorUrl = errorUrl;
		this.title = title;
		this.stack = stack;	
		this.removeCookies = removeCookies;
		this.webActivity = webActivity;
		this.context = context;
		loadView();
		
		
	}

	public CancellingWebview(String url, String successUrl, String errorUrl, String title, boolean stack, boolean removeCookies, WebActivity webActivity, Context context) {
		this(url, successUrl, errorUrl, title, null, stack, removeCookies, webActivity, context);		
		
	}
	
	/**
	 * Hands the URL to whatever app handles ACTION_VIEW; startActivity throws
	 * ActivityNotFoundException if no app does.
	 */
	public static void openExternally(Context ctx, String entry){

		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(entry));
		ctx.startActivity(i);
		
	}
	
	/**
	 * Static, so the count is shared across all instances and grows by 2 per altered load. With
	 * badTokenNumber 3, loads append 0 and then 2; once the offset reaches 4 it no longer exceeds
	 * 3 and headers are left unchanged.
	 */
	private static int badTokenOffset = 0;
	public void loadView(){
	    this.clearCache(true);
		setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		if (removeCookies) {
			// The sync manager instance is created before CookieManager is used.
			CookieSyncManager.createInstance(context);
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.removeAllCookie();
		}
		setWebViewClient(new CancellingWebviewClient(successUrl, errorUrl, title, this, webActivity, stack, context));
		setWebChromeClient(new CancellingWebChromeClient(this));
		WebSettings settings = getSettings();
		settings.setJavaScriptEnabled(true);
		if(postRequest==null){
			loadUrl(url);
		}else{
			String postData = postRequest.getPostString();

			Uri.Builder targetBuilder = Uri.parse(url).buildUpon();
			String macHeader = HttpRequest.getMacHeader(postData);
			
			// Corrupts the auth token while badTokenNumber allows, to test bad-token handling
			if(AppSettings.badTokenNumber > badTokenOffset){
				macHeader += badTokenOffset;
				badTokenOffset += 2;
			}
			targetBuilder.appendQueryParameter("X-OpenStore-Auth", macHeader);

			// The post data is sent as bytes in the platform default charset.
			postUrl(targetBuilder.build().toString(), postData.getBytes());
			
		}
	}

	public void reinitReload() {
		CancellingWebviewActivity.close();
	}

	public int getReinitNumber() {		
		return 0;
	}

}
