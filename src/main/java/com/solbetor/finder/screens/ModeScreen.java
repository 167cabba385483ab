/*
 * Lets the user pick a driving mode from the list held by GlobalVars.initEntry and then applies
 * it. onCreate builds one clickable row per mode, tagged with its index, showing a title, a
 * subtitle and an inert radio button, then adds a bottom-aligned description. onClick stores the
 * tapped index in tag. During the init flow it calls proceed directly; otherwise it first shows a
 * yes/no confirmation dialog. proceed writes the mode's settings to the default shared
 * preferences, starts a ModeJSONLoader for the mode id and finishes with RESULT_OK.
 */
package com.solbetor.finder.screens;

import BradeVik.StyledLinearLayout;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.solbetor.finder.R;
import com.solbetor.finder.loaders.ModeJSONLoader;
import com.solbetor.finder.objects.Action;
import com.solbetor.finder.objects.StandardTextView;
import com.solbetor.finder.objects.request.ModeRequestObject;
import com.solbetor.finder.objects.response.Mode;
import com.solbetor.finder.utils.AppSettings;
import com.solbetor.finder.utils.CustomDialog;
import com.solbetor.finder.utils.GlobalVars;
import com.solbetor.finder.utils.UIUtils;

public class ModeScreen extends StandardActivity implements android.view.View.OnClickListener{
	
	/**
	 * Index into modes of the last tapped row; onClick sets it and proceed reads it, so it must be
	 * set before proceed runs from the dialog.
	 */
	int tag = 0;
	/**
	 * Stays null when initEntry or its modes are missing, and then no mode rows are built.
	 */
	Mode[] modes;
	
	public String getID(){
		return "ModeScreen";
	}

	protected void createScreenSpecific(Bundle b, Action action){
	}

	protected void onCreate(Bundle b){
		super.onCreate(b);
		if (GlobalVars.initEntry != null && GlobalVars.initEntry.modes != null){
			modes = GlobalVars.initEntry.modes;
		}
		this.topLayout.setTitle("Driving Mode", "ModeScreen", brand);
		topLayout.setWillNotDraw(false);
		if (AppSettings.hasBackgroundImage)
			topLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_screen_portrait_back));
		else
			topLayout.setBackgroundColor(Color.WHITE);
		scrolly.removeAllViews();
		
		// 5 dp converted to pixels; with density 2.0 this is 10 px.
		int padding = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
		
		StyledLinearLayout superLayout = UIUtils.addLinearToLayout(false, "mode_super", brand, scrolly, this);
		
		UIUtils.addTextToLayout("Please select your Mode:", "selectmode", brand, superLayout, this);
		View div = new View(this);
		// ceil keeps the divider at least one pixel tall; density 1.5 gives 2 px.
		div.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, (int)Math.ceil(metrics.density)));
		div.setBackgroundColor(res.getColor(R.color.separator_color));
		
		superLayout.addView(div);
		
		for (int i=0; modes != null && i<modes.length;i++){
			StyledLinearLayout buttonLayout = UIUtils.addLinearToLayout(true, "horiz", brand, superLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT), this);
			buttonLayout.setGravity(android.view.Gravity.CENTER_VERTICAL);
			buttonLayout.setBackgroundDrawable(res.getDrawable(R.drawable.mode_screen_buttons_back));
			// The Integer tag is the mode index that onClick reads back into tag.
			buttonLayout.setTag(i);
			buttonLayout.setOnClickListener(this);
			
			StyledLinearLayout textLayout = UIUtils.addLinearToLayout(false, "vert", brand, buttonLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1), this);
			textLayout.setPadding(padding, padding, padding, padding);
			
			
			StandardTextView title = UIUtils.addTextToLayout(GlobalVars.initEntry.modes[i].title, "title", brand, textLayout, this);
			title.setTypeface(Typeface.DEFAULT_BOLD);
			
			StandardTextView subtitle = UIUtils.addTextToLayout(GlobalVars.initEntry.modes[i].subtitle, "subtitle", brand, textLayout, this);
			subtitle.setLineSpacing(0, 1.2f);
			
			div = new View(this);
			div.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, (int)Math.ceil(metrics.density)));
			div.setBackgroundColor(res.getColor(R.color.separator_color));
			superLayout.addView(div);
			
			RadioButton radioButton = new RadioButton(this);
			// Not clickable, so taps fall through to the row's listener; the button is only visual
			// and nothing here checks it.
			radioButton.setClickable(false);
			radioButton.setPadding(0, 0, padding, 0);
			buttonLayout.addView(radioButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0));
		}
		
		StandardTextView text = UIUtils.addTextToLayout(AppSettings.modeScreenDescription, "desc", brand, superLayout, this);
		// Filling the remaining height with bottom gravity pushes the description to the bottom of
		// the list.
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		text.setLayoutParams(params2);
		text.setGravity(Gravity.BOTTOM);
		text.setPadding(padding, padding, padding, padding);//5dp
	
	}
	
	public boolean hasHomeButton(){
		return false;
	}
	
	public void onClick(View v) {
		tag = (Integer)v.getTag();
		// The extras must contain inInit; true means the screen is part of the init flow, and the
		// choice is applied without asking.
		boolean inInit = (Boolean)getIntent().getExtras().get("inInit");
		
		if (inInit)
			proceed();
		else{
			CustomDialog.Builder cb = new CustomDialog.Builder(thisActivity).setMessage("a").setCancelable(false).noTitleBar().setPositiveButton(AppSettings.yesString, new ModeProceedListener(this)).setNegativeButton(AppSettings.noString, new DismissNoOpListener3()).setID(-1, "modewarning");
			cb.create().show();
		}
	}
	
	public void proceed(){
		Mode mode = modes[tag];
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		SharedPreferences.Editor edit = prefs.edit();
		
		edit.putString("mode", mode.modeID+"");
		edit.putString("fuel_preference", mode.defaultFuel+"");
		
		// Every amenity filter is first unchecked and then rechecked if its featureID string
		// equals one of the mode's filter values. For example, a filter with featureID "7" ends
		// checked when mode.filters holds 7.
		for (int i=0;i<GlobalVars.initEntry.amenitySearchFilters.length;i++){
			edit.putBoolean(GlobalVars.initEntry.amenitySearchFilters[i].displayName+"_check", false);//cleared first, set again below if the mode uses it
			for (int j=0;j<mode.filters.getLength();j++){
				if (GlobalVars.initEntry.amenitySearchFilters[i].featureID.equals(mode.filters.get(j)+"")){
					edit.putBoolean(GlobalVars.initEntry.amenitySearchFilters[i].displayName+"_check", true);
					break;
				}
			}
		}
		
		edit.putString("CurrentBrand", "0");//default when the mode's brand is not listed
		
		// CurrentBrand becomes the mode's default brand only if that id appears in
		// initEntry.brands; otherwise the "0" written above stays.
		for (int i=0; GlobalVars.initEntry.brands != null && i<GlobalVars.initEntry.brands.length;i++){
			if (GlobalVars.initEntry.brands[i].brandId == mode.defaultBrand){
				edit.putString("CurrentBrand", mode.defaultBrand+"");
				break;
			}
		}
		// commit writes synchronously, so the new preferences are stored before the loader starts
		// and the screen finishes.
		edit.commit();
		
		ModeRequestObject req = new ModeRequestObject(this);
		req.ModeId = mode.modeID;
		
		ModeJSONLoader jsonLoader = new ModeJSONLoader(null, req, this);
		
		jsonLoader.start();
		
		setResult(RESULT_OK);
		finish();
	}
}
