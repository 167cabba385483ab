/*
 * Hosts a CancellingWebview in its own activity, launched through the showCancellingWebView
 * overloads, which all lead to the last one. That overload either opens the URL in an outside app
 * or packs the arguments into intent extras. The caller to notify travels through the static
 * thisPrevActivity, which is set before startActivity and copied in onCreate. The static
 * lastActivity and webClean let close() finish the current instance and make any instance resumed
 * afterwards finish itself. webActivityReturn finishes the activity and forwards the result to the
 * caller.
 */
package com.solbetor.finder.screens;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.solbetor.finder.objects.Action;
import com.solbetor.finder.objects.request.StandardWebviewRequestObject;
import com.solbetor.finder.utils.Display;
import com.solbetor.finder.utils.VerifyFields;

import java.io.Serializable;

public class CancellingWebviewActivity extends StandardActivity implements WebActivity {
	
	CancellingWebview cancelling;
	public WebActivity prevActivity;	
	/**
	 * Set by close() and cleared when a new instance is created.
	 */
	public static boolean webClean = false;
	/**
	 * Tracks the most recently created or resumed instance; close() dereferences it, so it must be
	 * non-null when close() is called.
	 */
	public static CancellingWebviewActivity lastActivity;
	/**
	 * Static handoff from the launcher to the new instance; each launch overwrites it.
	 */
	public static WebActivity thisPrevActivity;	
	int orientation;
	
	@Override
	protected void onResume() {
		super.onResume();
		// An instance resumed after close() finishes immediately instead of showing again.
		if (webClean) {
			lastActivity = null;
			finish();
		} else {
			lastActivity = this;
		}
	}	
	
	public static void close() {
		webClean = true;
		lastActivity.finish();
	}
	
	public void onCreate(Bundle savedInstanceState){
		
		super.onCreate(savedInstanceState);
		
		// Records the orientation at creation so onConfigurationChanged can lock to it.
		orientation = getResources().getConfiguration().orientation;
		prevActivity = thisPrevActivity;		
		webClean = false;
		lastActivity = this;
		
		StandardWebviewRequestObject post = (StandardWebviewRequestObject)getIntent().getSerializableExtra("req");
		String title = getIntent().getStringExtra("title");
		
	    // Without a title, the web view fills the whole content view; with a title, a new web view
	    // is placed under the inherited title bar instead.
	    if(cancelling == null && VerifyFields.isNull(title)){	            	    
	    	cancelling = new CancellingWebview(getIntent().getStringExtra("entry"), 
						    	    	       getIntent().getStringExtra("success"), 
						    	    	       getIntent().getStringExtra("error"), 
						    	    	       null,
						    	    	       post,
						    	    	       getIntent().getBooleanExtra("stack", true),
						    	    	       getIntent().getBooleanExtra("remove_cookies", false),
						    	    	       this, this);	    	
	    }
	    
	    if(VerifyFields.isNull(title)){
	    	setContentView(cancelling);
	    }else{	    	
	    	super.topLayout.setTitle(getIntent().getStringExtra("title"), "CancellingWebview", brand);
	    	cancelling = new CancellingWebview(getIntent().getStringExtra("entry"), 
	    	       getIntent().getStringExtra("success"), 
	    	       getIntent().getStringExtra("error"), 
	    	       title, post,
	    	       getIntent().getBooleanExtra("stack", true),
	    	       getIntent().getBooleanExtra("remove_cookies", false),
	    	       this,
	    	       this);

	    	// The height leaves 38dp for the title bar; an 800 px screen at density 1.5 gives 800
	    	// - 57 = 743 px.
	    	LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Display.getWidth(thisActivity), Display.getHeight(thisActivity)-((int)(38*metrics.density)));
	    	super.topLayout.addView(cancelling, layoutParams);
	    }
	    // Hands the web view to the inherited reinitReload field; its reinitReload closes this
	    // activity.
	    reinitReload = cancelling;

	}
	
	public static void showCancellingWebView(String entry, String success, String error, boolean stack, boolean removeCookies, WebActivity prevActivity, Context ctx){
		showCancellingWebView(entry, success,error, stack,removeCookies,null, prevActivity, ctx);
		
	}
	
	public static void showCancellingWebView(String entry, String success, String error, boolean stack, boolean removeCookies, String title, WebActivity prevActivity, Context ctx){
		showCancellingWebView(entry, success,error,null,title, stack,removeCookies,prevActivity, ctx);
		
	}
	
	public static void showCancellingWebView(String entry, String success, String error, StandardWebviewRequestObject post, boolean stack, boolean removeCookies, WebActivity prevActivity, Context ctx){
		showCancellingWebView(entry, success,error,post,null,stack,removeCookies,prevActivity, ctx);		
	}
	
	public static void showCancellingWebView(String entry, String success, String error, StandardWebviewRequestObject post, String title, boolean stack, boolean removeCookies, WebActivity prevActivity, Context ctx){
		showCancellingWebView(entry, success,error,post,title, stack, false, removeCookies, prevActivity, ctx);		
	}	
	
	
	/**
	 * Only this overload can pass external as true, because the others pass false.
	 */
	public static void showCancellingWebView(String entry, String success, String error, StandardWebviewRequestObject post, String title, boolean stack, boolean external, boolean removeCookies, WebActivity prevActivity, Context ctx){		
		

		// Opening externally ignores success, error, post, title, stack and the cookie flag, and
		// records no previous activity.
		if(external){
			CancellingWebview.openExternally(ctx, entry);
		}else{
			Intent intent = new Intent(ctx, CancellingWebviewActivity.class);
			intent.putExtra("entry", entry);
			intent.putExtra("success", success);
			intent.putExtra("error", error);
			intent.putExtra("stack", stack);
			intent.putExtra("title", title);
			intent.putExtra("remove_cookies", removeCookies);
			
			// The request is added only when present; otherwise onCreate reads null and the web
			// view does a plain GET.
			if(post != null)
				intent.putExtra("req", (Serializable)post);
			
			CancellingWebviewActivity.thisPrevActivity = prevActivity;				
			ctx.startActivity(intent);
		}
		
	}

	/**
	 * Finishes first and then forwards the result; if no previous activity was recorded, nothing
	 * is forwarded.
	 */
	public void webActivityReturn(int id, boolean fromURLOverride) {
		
		this.finish();
		
		if(prevActivity != null){
			prevActivity.webActivityReturn(id, fromURLOverride);
		}
	}

	protected void onDestroy(){
		super.onDestroy();
		System.gc();
		
	}

	@Override
	protected void createScreenSpecific(Bundle savedInstanceState,
			Action thisAction) {		
	}

	@Override
	public String getID() {
		return "CancellingWebviewActivity";
	}	
	
	public int getScreenOrientation(){
		return orientation;
	}	
	
	/**
	 * Re-applies the orientation captured in onCreate, so rotating the device keeps the starting
	 * orientation.
	 */
	public void onConfigurationChanged (Configuration newConfig){
		super.onConfigurationChanged(newConfig);
		
		if(orientation == Configuration.ORIENTATION_LANDSCAPE){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}else{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

}
