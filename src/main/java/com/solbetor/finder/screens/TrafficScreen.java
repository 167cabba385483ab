/*
 * Shows a traffic map in a WebView that fills the screen below the title, in place of the usual
 * scrolling content. fillScreen builds the WebView only while the map field is null; promptOnBack
 * clears the field so the next fillScreen builds a fresh one. refreshMap sends a POST from
 * TrafficMapRequestObject, which carries the map size and a display type chosen from screen
 * density, to a page on the traffic host. setStrings URL-encodes the text of the two edit fields
 * for use elsewhere.
 */
package com.solbetor.finder.screens;

import BradeVik.StyledEditTextView;
import BradeVik.StyledLinearLayout;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.solbetor.finder.R;
import com.solbetor.finder.objects.Action;
import com.solbetor.finder.objects.StandardButton;
import com.solbetor.finder.objects.request.TrafficMapRequestObject;
import com.solbetor.finder.utils.CustomProgressDialog;
import com.solbetor.finder.utils.Display;
import com.solbetor.finder.utils.UIUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class TrafficScreen extends StandardActivity implements View.OnClickListener
{	
	public static int taskId = -1;
	SharedPreferences prefs;

	/**
	 * Both strings start empty and are filled only by setStrings.
	 */
	public String fromStringEncoded = "";
	public String toStringEncoded = "";
	
	WebView map;
	
	int width;
	int height;
	
	int orientation;
	
	StyledEditTextView fromText;
	StyledEditTextView toText;
	
	Button refreshButton;
	StandardButton callButton;
	
	StyledLinearLayout mapLayout;
	
	/** Called when the activity is first created. */
	@Override 
    protected void onCreate(Bundle savedInstanceState) 
	{
		if(taskId == -1 || (getIntent().getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) > 0)
		{
			taskId = this.getTaskId();
		}
		
        super.onCreate(savedInstanceState);
        
        prefs = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
        progressDialog = new CustomProgressDialog(this);
        
        fillScreen();
    }
    
	@Override
	protected void createScreenSpecific(Bundle savedInstanceState, Action action)
	{		 
		fillScreen();
	}
	
	/**
	 * Clearing map makes the next fillScreen rebuild the WebView and tabs instead of skipping the
	 * block that builds them.
	 */
	@Override
	public boolean promptOnBack()
	{
		map = null;
		return super.promptOnBack();
	}
	
	
	public void fillScreen()
	{
		topLayout.setBackgroundResource(R.drawable.gradient_background);
		topLayout.setWillNotDraw(false);

		topLayout.setTitle("Traffic", "TrafficScreen", brand);
		
		// Clears old content so that rebuilding the screen does not stack a second copy of the
		// layout.
		scrolly.removeAllViews();
		
		StyledLinearLayout layout = UIUtils.addLinearToLayout(false, "traffic_scrolly", brand, scrolly,  new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT), this);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		
		if (map == null)
		{
			// The map container is created once and reused, with weight 1 so it takes the space
			// left in topLayout; on later rebuilds only its old WebView is removed.
			if (mapLayout == null) mapLayout = UIUtils.addLinearToLayout(true, "traffic_map", brand, topLayout, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT, 1), this);
			else mapLayout.removeAllViews();
			map = new TrafficWebView(this, this);
			// JavaScript is enabled for the map page, and TrafficWebviewClient keeps link loads
			// inside this view.
			map.getSettings().setJavaScriptEnabled(true);
			map.setWebViewClient(new TrafficWebviewClient());
			map.getSettings().setSupportZoom(true);
			mapLayout.addView(map, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
			
			// Removing scrolly from topLayout leaves the weighted map container as the main
			// content, so the map fills the screen rather than scrolling.
			topLayout.removeView(scrolly);
	
			mapLayout.requestFocus();
			
			addTabs();
		}
	}
	
	public void refreshMap()
	{
		TrafficMapRequestObject requestObj = new TrafficMapRequestObject(this);
		requestObj.Width = width;
		requestObj.Height = height;
		
		// Picks the display type from screen density, for example 0.75 gives 3, exactly 1.0 gives
		// 4, and 1.5 or 2.0 give 5.
		if(metrics.density < 1.0)
		{
			requestObj.DisplayType = 3;
		}
		else if(metrics.density == 1.0)
		{
			requestObj.DisplayType = 4;
		}
		else
		{
			requestObj.DisplayType = 5;
		}
		
		// The request fields go as a POST body from getPostString; getBytes uses the platform
		// default charset.
		map.postUrl("http://" + getString(R.string.traffic_host) + "/MobileAppTrafficMap.aspx", requestObj.getPostString().getBytes());
	}
	
    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data)
    {
    	if(resultCode == 1)
    	{
    		fillScreen();
    	}
    }
    
    /**
     * Form-encodes both entries as UTF-8, for example "Main St & 5th" becomes "Main+St+%26+5th";
     * if encoding fails, the earlier values are kept.
     */
    public void setStrings()
    {
    	try 
    	{
			fromStringEncoded = URLEncoder.encode(fromText.getText().toString(), "UTF-8");
			toStringEncoded = URLEncoder.encode(toText.getText().toString(), "UTF-8");
    	}
    	catch (UnsupportedEncodingException e) {
			e.printStackTrace();
    	}    	
    }

	@Override
	public void onClick(View v)
	{
		// Only the refresh button triggers a map reload; clicks on any other view are ignored.
		if(v == refreshButton)
		{
            refreshMap();
		}	
	}
	
	@Override
	public int getScreenOrientation()
	{
		// Returns portrait when Display.autorotates is true for this activity; otherwise it uses
		// the base class choice.
		return Display.autorotates(this) ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : super.getScreenOrientation();
	}
	
	@Override
	public String getID()
	{
		return "TrafficScreen";
	}

}
