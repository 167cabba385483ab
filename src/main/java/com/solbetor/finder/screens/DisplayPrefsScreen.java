/*
 * Builds a display-preferences screen with a Miles/Kilometers radio choice. The screen is built
 * directly in onCreate, and createScreenSpecific stays empty. Each change to the choice opens a
 * SharedPreferences editor and commits it. A child result of 1 for request 1 is passed upward and
 * closes this screen too.
 */
package com.solbetor.finder.screens;

import BradeVik.StyledLinearLayout;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.solbetor.finder.objects.Action;
import com.solbetor.finder.utils.AppSettings;
import com.solbetor.finder.utils.UIUtils;

public class DisplayPrefsScreen extends StandardActivity implements RadioGroup.OnCheckedChangeListener{

	TextView[] checkTexts;
	RadioButton miles;
	RadioButton kilometers;
	SharedPreferences prefs;
	
	@Override
	protected void onCreate(Bundle icicle){
		super.onCreate(icicle);
		// Preferences are loaded before the radio listener is registered, since onCheckedChanged
		// edits them.
		prefs = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
		topLayout.setBackgroundColor(Color.WHITE);
		topLayout.setWillNotDraw(false);
		topLayout.setTitle("Display Preferences", "PreferencesScreen", brand, true, this);
		
		scrolly.removeAllViews();
		
		StyledLinearLayout theLayout = UIUtils.addLinearToLayout(false, "display_pref_vert", brand, scrolly, this);
		
		UIUtils.addTextToLayout(AppSettings.displayPrefsScreenDistanceUnitText, "distanceunittext", brand, theLayout, this);
		
		// Neither button is checked at first, so the screen does not show any earlier choice.
		RadioGroup radio = new RadioGroup(this);
		radio.setOrientation(LinearLayout.VERTICAL);
		
		miles = new RadioButton(this);
		miles.setText("Miles");
		radio.addView(miles);
		
		kilometers = new RadioButton(this);
		kilometers.setText("Kilometers");
		radio.addView(kilometers);
		
		theLayout.addView(radio);
		
		// The listener is attached after both buttons are added, so it fires only when the user
		// changes the choice.
		radio.setOnCheckedChangeListener(this);
	}

	@Override
	protected void createScreenSpecific(Bundle bundle, Action action) {
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// When request 1 returns result 1, that result is passed on and this screen also closes,
		// so it reaches the screen that opened this one.
		if(requestCode == 1 && resultCode == 1){
			setResult(resultCode);
			finish();
		}
	}

	@Override
	public boolean onCreatePanelMenu(int featureId, Menu menu) {
		// Returning false stops the options panel from being shown.
		return false;
	}
	
	@Override
	public boolean hasHomeButton() {
		return false;
	}



	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId){
		SharedPreferences.Editor ed = prefs.edit();
		// no preference value is written for either choice
		if(checkedId == kilometers.getId()){
		} else if(checkedId == miles.getId()){
		}
		// The editor is committed synchronously on every change.
		ed.commit();
	}




	@Override
	public String getID() {
		return "DisplayPrefsScreen";
	}

}
