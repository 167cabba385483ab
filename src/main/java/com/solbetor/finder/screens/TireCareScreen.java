/*
 * Shows a tire-care help screen as a tab: a header image, a call button, the device's current
 * latitude and longitude, and a footer image, all rebuilt by fillScreen inside the scrolling area
 * the base activity provides. Opening the screen and pressing the call button each start an
 * AccessTrackerLoader with a different action type, 10 on open and 11 on call. The button press
 * then asks the system to dial AppSettings.tireCarePhoneNumber. onCreate must run the base class
 * setup before fillScreen, because fillScreen uses topLayout, scrolly, brand and metrics from the
 * base activity.
 */
package com.solbetor.finder.screens;

import BradeVik.StyledButtonView;
import BradeVik.StyledLinearLayout;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solbetor.finder.R;
import com.solbetor.finder.loaders.AccessTrackerLoader;
import com.solbetor.finder.objects.Action;
import com.solbetor.finder.objects.StandardTextView;
import com.solbetor.finder.objects.request.AccessTrackerRequestObject;
import com.solbetor.finder.objects.response.StandardResponseEntry;
import com.solbetor.finder.utils.AppSettings;
import com.solbetor.finder.utils.CustomProgressDialog;
import com.solbetor.finder.utils.GlobalVars;
import com.solbetor.finder.utils.UIUtils;

public class TireCareScreen extends StandardActivity implements View.OnClickListener
{	
	/**
	 * Shared by every instance of this screen: it holds the task id of the first instance, or of
	 * the latest one started with FLAG_ACTIVITY_NEW_TASK.
	 */
	public static int taskId = -1;
	SharedPreferences prefs;
	
	StyledButtonView callButton;
	
	/** Called when the activity is first created. */
	@Override 
    protected void onCreate(Bundle savedInstanceState) 
	{
		// The flag test is a bitwise AND, so any launch that carries FLAG_ACTIVITY_NEW_TASK
		// replaces the stored id, even when one is already set.
		if(taskId == -1 || (getIntent().getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) > 0)
		{
			taskId = this.getTaskId();
		}
		
        // Runs after the task id is recorded, so base-class setup that reads taskId sees the
        // current value.
        super.onCreate(savedInstanceState);

        prefs = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
        progressDialog = new CustomProgressDialog(this);
        
     	// Logs the screen opening as action type 10 on the loader's own thread, which does not
     	// hold up building the screen below.
     	AccessTrackerRequestObject access_tracker_request_object = new AccessTrackerRequestObject(this);
    	access_tracker_request_object.ActionType = 10;
    	StandardResponseEntry access_tracker_response_entry = new StandardResponseEntry();
    	        
        AccessTrackerLoader atloader = new AccessTrackerLoader(access_tracker_response_entry, access_tracker_request_object, this);
        atloader.start();
        
        fillScreen();
    }
    
	@Override
	protected void createScreenSpecific(Bundle savedInstanceState, Action action)
	{
		fillScreen();
	}
	
	@Override
	public boolean isTabView()
	{
		return true;
	}
	
	public void fillScreen()
	{		
		// The gradient set here does not show, because the setBackgroundDrawable call further down
		// replaces it with pump_bg.
		topLayout.setBackgroundResource(R.drawable.gradient_background);
		topLayout.setWillNotDraw(false);
		topLayout.setTitle("Tire Care", "TireCareScreen", brand);
		
		// Clearing scrolly first lets fillScreen run again from createScreenSpecific or
		// onActivityResult without stacking duplicate views.
		scrolly.removeAllViews();
		
		StyledLinearLayout layout = UIUtils.addLinearToLayout(false, "tirecare_scrolly", brand, scrolly, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT), this);
		
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		
		topLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.pump_bg));
		
		addTabs();
		
        ImageView im = new ImageView(this);
        im.setImageDrawable(getResources().getDrawable(R.drawable.waitingattire_top));
        layout.addView(im);
        
        im  = new ImageView(this);
        im.setImageDrawable(getResources().getDrawable(R.drawable.air_bg));
        layout.addView(im);
		
		// Kept in a field so onClick can tell this button apart from other views that share this
		// listener.
		callButton = new StyledButtonView("callbutton", Integer.valueOf(brand), this);
		callButton.setSingleLine(false);
		callButton.setDefaultText(AppSettings.tireCareCallButtonText);
		callButton.setOnClickListener(this);
		
		LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Converts an 8dp margin to pixels for the current screen, for example 8 × 1.5 = 12 px on
		// a density-1.5 device; the cast drops any fraction.
		ll.setMargins((int)(8 * metrics.density), (int)(8 * metrics.density), (int)(8 * metrics.density), (int)(8 * metrics.density));
		callButton.setLayoutParams(ll);
		
		layout.addView(callButton);
		
		StandardTextView locationTitle = new StandardTextView("currentlocation", brand, this);
		locationTitle.setDefaultText(AppSettings.tireCareCurrentLocation);
		locationTitle.setTypeface(Typeface.DEFAULT_BOLD);
		locationTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
		locationTitle.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		
		layout.addView(locationTitle);
		
		StandardTextView locationText = new StandardTextView("location", brand, this);
		locationText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		locationText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
		
		// The location is read once, when the screen is built, so the text changes only when
		// fillScreen runs again.
		Location loc = GlobalVars.locationHandler.getSelfLocation(this);
		
		// Latitude and longitude are each formatted through UIUtils.getStringFromDouble with 4 as
		// its second argument, and a degree sign follows each value; when there is no location,
		// dashes appear in their place.
		if(loc != null)
			locationText.setDefaultText(UIUtils.getStringFromDouble(loc.getLatitude(), 4, true) + "°  " + UIUtils.getStringFromDouble(loc.getLongitude(), 4, true) + "°");
		else
			locationText.setDefaultText("---  ---");
		
		layout.addView(locationText);
		
        im  = new ImageView(this);
        im.setImageDrawable(getResources().getDrawable(R.drawable.waitingattire_bottom));
        
        LinearLayout.LayoutParams ll2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Adds a 12dp top margin only, which separates the footer image from the location text.
        ll2.setMargins(0, (int)(12 * metrics.density), 0, 0);
        im.setLayoutParams(ll2);
        layout.addView(im);
	}
	
    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data)
    {
    	// Only result code 1 rebuilds the screen; any other result keeps the current views.
    	if(resultCode == 1)
    	{
    		fillScreen();
    	}
    }

	@Override
	public void onClick(View v)
	{
		if(v == callButton)
		{
			// Logs the call press as action type 11 before dialing, so the event is recorded even
			// when the call fails to start.
			AccessTrackerRequestObject access_tracker_request_object = new AccessTrackerRequestObject(this);
	    	access_tracker_request_object.ActionType = 11;
	    	StandardResponseEntry access_tracker_response_entry = new StandardResponseEntry();
	    	        
	        AccessTrackerLoader atloader = new AccessTrackerLoader(access_tracker_response_entry, access_tracker_request_object, this);
	        atloader.start();
			
			String phone = AppSettings.tireCarePhoneNumber;
	        
			// ACTION_CALL can throw, for example when the app lacks call permission or no activity
			// can handle the intent; the catch logs the error so a click never crashes the screen.
			try
			{
	            Intent callIntent = new Intent(Intent.ACTION_CALL);
	            callIntent.setData(Uri.parse("tel:" + phone));
	            this.startActivity(callIntent);
			}
			catch(Exception ex)
			{
				Log.e("TAG", "Failed to invoke call", ex);
			}
		}
	}
	
	@Override
	public String getID()
	{
		return "TireCareScreen";
	}
}
