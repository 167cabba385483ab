/*
 * Fallback screen with a logo above buttons for retry, an optional barcode, About and Contact.
 * createScreen builds the whole view and replaces the content each time it runs, so it serves both
 * onCreate and orientation changes. onClick sends each button to the matching Intents call. The
 * barcode button is added only when a member number is stored in shared preferences and
 * FullBarcodeScreen.hasBarcode accepts it.
 */
package com.solbetor.finder.screens;

import BradeVik.StyledLinearLayout;

import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solbetor.finder.Intents;
import com.solbetor.finder.R;
import com.solbetor.finder.objects.Action;
import com.solbetor.finder.objects.StandardButton;
import com.solbetor.finder.utils.AppSettings;
import com.solbetor.finder.utils.Display;
import com.solbetor.finder.utils.UIUtils;
import com.solbetor.finder.utils.VerifyFields;

public class LimitedFunctionalityScreen extends StandardActivity implements View.OnClickListener {

	StandardButton about, contact, tryAgain, barcode;
	String memberNumberPref;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		createScreen(savedInstanceState);
	}
	
	public String getID()
	{
		return "LimitedFunctionality";
	}
	
	public void onClick(View v) 
	{
		Intents intents = new Intents(this);

    	if(v == tryAgain)
    	{
    		// Retry starts initialisation again and then finishes this screen, removing it from
    		// the back stack.
    		intents.startInit(true);
    		finish();
    	}
		else if(v == barcode)
		{
			// Only reachable when createScreen added the barcode button; otherwise barcode is null
			// and no view matches it.
			intents.startFullBarcodeScreen(memberNumberPref);
		}else if(v == about)
    	{
			intents.startAbout(this);
    	}else if(v == contact)
    	{
			intents.startSupport(this);
    	}
	}
	
	protected void createScreen(Bundle savedInstanceState) 
	{
		// Read again on every build, so the barcode button and the number passed to the barcode
		// screen follow the current stored value. It is null when nothing is stored.
		memberNumberPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("member_number_string", null);
		StyledLinearLayout top = new StyledLinearLayout("top", this);
		top.setOrientation(LinearLayout.VERTICAL);
		top.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		top.setBackgroundColor(0xFFFFFFFF);
		top.setGravity(Gravity.CENTER_HORIZONTAL);
		setContentView(top);
		ImageView logo = new ImageView(this);
		logo.setImageResource(R.drawable.posse_logo);
		top.addView(logo);
		
		// Weight 1 lets the button column take the height left under the logo, and its buttons are
		// centred in that space.
		StyledLinearLayout buttons = UIUtils.addLinearToLayout(false, "vert", 0xFFFFFFFF, top, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, 1), this);
		buttons.setGravity(Gravity.CENTER);
		
		// Every button is two thirds of Display.getSmallerWidth wide with a 5dp gap below, and
		// this one params object is shared by all of them.
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(2*Display.getSmallerWidth(this)/3, LinearLayout.LayoutParams.WRAP_CONTENT);
		lParams.setMargins(0, 0, 0, (int) (5 * metrics.density));
		tryAgain = new StandardButton("tryAgain", -1, this);
		tryAgain.setDefaultText(AppSettings.retryText);
		tryAgain.setOnClickListener(this);
		buttons.addView(tryAgain, lParams);
		
		if(!VerifyFields.isNull(memberNumberPref) && FullBarcodeScreen.hasBarcode(memberNumberPref, this))
		{
			barcode = new StandardButton("barcode", -1, this);
			barcode.setDefaultText("Barcode");
			barcode.setOnClickListener(this);
			buttons.addView(barcode, lParams);
		}
		
		about = new StandardButton("about", -1, this);
		about.setDefaultText("About");
		about.setOnClickListener(this);
		buttons.addView(about, lParams);
		contact = new StandardButton("contact", -1, this);
		contact.setDefaultText("Contact Us");
		contact.setOnClickListener(this);
		buttons.addView(contact, lParams);
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			// Invisible copy of the logo keeps the buttons centred in portrait
			ImageView bottomLogo = new ImageView(this);
			bottomLogo.setImageResource(R.drawable.posse_logo);
			top.addView(bottomLogo, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0));
			bottomLogo.setVisibility(View.INVISIBLE);
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		// Rebuilds the layout for the new orientation, which also adds or drops the invisible
		// bottom logo. null is passed because createScreen never reads the bundle.
		createScreen(null);
	}
	
	@Override
	protected void createScreenSpecific(Bundle savedInstanceState,
			Action action) {
		
	}
	
	@Override
	public int getMenuId()
	{
		return -2;
	}
}
