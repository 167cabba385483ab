/*
 * Builds a static About page inside the scroll view inherited from StandardActivity. The page
 * shows an image, the app version reformatted from getVersion(), an optional branding icon, the
 * device ID and a Contact button, plus a Get Log button when AppSettings.runEventLog is set.
 * onClick sends the Contact button to the support intent and the log button to a send chooser
 * carrying Event.getAllEvents(). The options menu, tabs and home button are turned off, and a
 * result of 1 from request code 1 is passed back to the caller before the screen closes.
 */
package com.solbetor.finder.screens;

import BradeVik.StyledButtonView;
import BradeVik.StyledLinearLayout;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solbetor.finder.Intents;
import com.solbetor.finder.R;
import com.solbetor.finder.objects.Action;
import com.solbetor.finder.objects.Event;
import com.solbetor.finder.objects.StandardButton;
import com.solbetor.finder.objects.StandardTextView;
import com.solbetor.finder.utils.AppSettings;
import com.solbetor.finder.utils.GlobalVars;
import com.solbetor.finder.utils.UIUtils;

public class AboutScreen extends StandardActivity implements View.OnClickListener {

	/**
	 * logButton stays null unless runEventLog is set; onClick compares views by reference, so a
	 * null field matches no clicked view.
	 */
	private StyledButtonView contactButton, logButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
    	topLayout.setWillNotDraw(false);
    	topLayout.setBackgroundColor(Color.WHITE);
    	topLayout.setTitle(getString(R.string.About), "AboutScreen", brand, true, this);
    	
    	scrolly.setFillViewport(true);
		// Clears the inherited scroll content so mergedLayout is its only child; with fill
		// viewport on, that column stretches to at least the screen height.
		scrolly.removeAllViews();
		
		StyledLinearLayout mergedLayout = UIUtils.addLinearToLayout(false, "about_top", brand, scrolly, 1, this);
    	
		ImageView aboutImage  = new ImageView(this);
    	aboutImage.setImageDrawable(getResources().getDrawable(R.drawable.about_image));
    	// Top padding of 20 dp converted to pixels by the screen density, e.g. 40 px at density
    	// 2.0.
    	aboutImage.setPadding(0, (int)(20 * metrics.density), 0, 0);
		
    	mergedLayout.addView(aboutImage);
    	
    	StandardTextView spacer = new StandardTextView("spacer", brand, this);
		
		mergedLayout.addView(spacer);
		
		StandardTextView version = new StandardTextView("version", brand, this);
		
		String fullAppVersion = getVersion();
		// expects at least three dot-separated parts
		int firstDotIndex = fullAppVersion.indexOf('.');
		
		int secondDotIndex = fullAppVersion.indexOf('.', firstDotIndex + 1);
		
		
		//cut off at the second dot
		String appVersion = fullAppVersion.substring(0, secondDotIndex); //now only has one period inside of it
		
		String buildVersion = fullAppVersion.substring(secondDotIndex + 1);
		int platformBuild = Integer.parseInt(buildVersion.substring(buildVersion.indexOf('.') + 1));
		
		version.setDefaultText("StoreFinder v" + appVersion+".0." + platformBuild);
		// getTextSize returns pixels, so the unit here is pixels too; e.g. 20 px becomes 30 px.
		version.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(version.getTextSize() * 1.5));
		
		version.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		mergedLayout.addView(version);
		
		StandardTextView spacerx = new StandardTextView("spacer2", brand, this);
		
		mergedLayout.addView(spacerx);
		// The icon is added only when AppSettings enables it, and it draws the resource id held in
		// AppSettings.aboutImage.
		if (AppSettings.hasSolbetorIcon) {
			ImageView solbetorIcon = new ImageView(this);
			solbetorIcon.setImageDrawable(getResources().getDrawable(AppSettings.aboutImage));
			mergedLayout.addView(solbetorIcon);
		}
		
    	StandardTextView spacery = new StandardTextView("spacer3", brand, this);
		
		mergedLayout.addView(spacery);
    	
    	PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
    	String tDeviceID = GlobalVars.getDeviceID(this);
    	
    	StandardTextView deviceID = new StandardTextView("deviceid", brand, this);
    	deviceID.setDefaultText(tDeviceID);
    	
    	deviceID.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
    	mergedLayout.addView(deviceID);
    	
    	StandardTextView spacerz = new StandardTextView("spacer4", brand, this);
		
		mergedLayout.addView(spacerz);
    	
        // Kept in a field so onClick can recognise the clicked view by reference.
        contactButton = new StandardButton("Contact", -1, this);
    	contactButton.setDefaultText(getString(R.string.contact));
    	contactButton.setOnClickListener(this);
    	contactButton.setLayoutParams(
    			new LinearLayout.LayoutParams(
    					LinearLayout.LayoutParams.WRAP_CONTENT, 
    		    			LinearLayout.LayoutParams.WRAP_CONTENT));

    	mergedLayout.addView(contactButton);
    	
    	if (AppSettings.runEventLog) {
    		StandardTextView spacerq = new StandardTextView("spacer5", brand, this);
    		mergedLayout.addView(spacerq);
    		
    		logButton = new StandardButton("Log", -1, this);
    		logButton.setDefaultText("Get Log");
    		logButton.setOnClickListener(this);
    		logButton.setLayoutParams(
    				new LinearLayout.LayoutParams(
    						LinearLayout.LayoutParams.WRAP_CONTENT, 
    			    			LinearLayout.LayoutParams.WRAP_CONTENT));

    		mergedLayout.addView(logButton);	
    	}
    	
    	
	}

	@Override
	protected void createScreenSpecific(Bundle savedInstanceState, Action action) {
		
	}
	


	@Override
	public void onClick(View v) {
		if (v == contactButton) {
			new Intents(this).startSupport(this);
		} else if (v == logButton) {
			Intent myIntent = new Intent(Intent.ACTION_SEND);
		    myIntent.setType("plain/text");
		    myIntent.putExtra(Intent.EXTRA_SUBJECT, "Events Log");
		    myIntent.putExtra(Intent.EXTRA_TEXT, Event.getAllEvents());
		    // The chooser title comes from AppSettings.shareAppSendMail; the log text is read at
		    // click time, so it includes the events recorded up to that moment.
		    startActivity(Intent.createChooser(myIntent, AppSettings.shareAppSendMail));
		}
		
	}
	
	
	/**
	 * Returning false keeps the options menu from being shown on this screen.
	 */
	public boolean onPrepareOptionsMenu(Menu pMenu) {
		return false;
	}
	
	public String getID() {
		return "AboutScreen";
	}
	public boolean hasHomeButton () {
		return false;
	}

	public void applyStyle() {
		
	}
	@Override
	protected void onActivityResult( final int requestCode, final int resultCode, final Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Only result code 1 on request code 1 is forwarded: the same code becomes this screen's
		// result and the screen closes, so its caller sees it too; any other result leaves the
		// screen open.
		if (requestCode == 1) {
			if (resultCode == 1) {
				setResult(resultCode);
				finish();
			}
		}
	}
	@Override
	protected boolean isTabsOn() {
		return false;
	}
}
