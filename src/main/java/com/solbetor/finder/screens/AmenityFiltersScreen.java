/*
 * Lets the user pick amenity filters, with one checkbox for each entry in
 * GlobalVars.initEntry.amenitySearchFilters. Each state is kept in the default shared preferences
 * under the filter's displayName plus "_check". onCreate restores every box from those preferences
 * and sets RESULT_CANCELED. Any later toggle saves the new state at once, marks
 * GlobalVars.searchIsDirty and changes the result to 5, so the caller can tell the filters
 * changed.
 */
package com.solbetor.finder.screens;

import BradeVik.StyledLinearLayout;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.Menu;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.solbetor.finder.R;
import com.solbetor.finder.objects.Action;
import com.solbetor.finder.objects.StandardTextView;
import com.solbetor.finder.utils.AppSettings;
import com.solbetor.finder.utils.GlobalVars;
import com.solbetor.finder.utils.StandardLinearLayout;
import com.solbetor.finder.utils.UIUtils;

public class AmenityFiltersScreen extends StandardActivity implements CompoundButton.OnCheckedChangeListener {

	/**
	 * Parallel arrays: checkBoxes[i] and checkTexts[i] belong to the same filter index i.
	 */
	CheckBox[] checkBoxes;
	StandardTextView[] checkTexts;
	SharedPreferences prefs;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		
		
        checkBoxes = new CheckBox[GlobalVars.initEntry.amenitySearchFilters.length];
        checkTexts = new StandardTextView[checkBoxes.length];
		

        topLayout.setBackgroundColor(Color.WHITE);
		topLayout.setWillNotDraw(false);
        topLayout.setTitle("Amenities", "Amenities", brand);
		
		scrolly.removeAllViews();
		//create appropriate amount of checkboxes
	    StandardLinearLayout checkLayout = UIUtils.addLinearToLayout(false, "amenity_filters_vert", brand, scrolly, this);
	   
	    UIUtils.addTextToLayout("Only " + AppSettings.stationDescriptionPlural + " which have all of the selected amenities will be shown.", "selectedamenitieswarning", brand, checkLayout, this);
	    for(int i = 0; i < checkBoxes.length; i++) {
	    	StyledLinearLayout horizontalLayout = UIUtils.addLinearToLayout(true, "horiz", brand, checkLayout, this);
	    	checkBoxes[i] = new CheckBox (this);
	    	checkBoxes[i].setButtonDrawable(R.drawable.checkbox);
	    	checkBoxes[i].setPadding(0, (int)(5 * metrics.density), 0, (int)(5 * metrics.density));
	    	checkBoxes[i].setChecked(prefs.getBoolean(GlobalVars.initEntry.amenitySearchFilters[i].displayName + "_check", false));
	    	// The listener is attached after setChecked, so restoring saved states does not fire
	    	// onCheckedChanged, write preferences or mark the search dirty.
	    	checkBoxes[i].setOnCheckedChangeListener(this);
	    	horizontalLayout.addView(checkBoxes[i]);
	    	//do text elements
	    	checkTexts[i] = new StandardTextView("checktext", brand, this);
	    	checkTexts[i].setDefaultText(GlobalVars.initEntry.amenitySearchFilters[i].displayName);
	    	checkTexts[i].setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
	    	horizontalLayout.addView(checkTexts[i]);
	    	
	    }
	    
	    
	  // The default result; onCheckedChanged replaces it with 5 on the first toggle and nothing
	  // resets it, so unchecking back to the starting state still returns 5.
	  setResult(RESULT_CANCELED);
	
	}

	@Override
	protected void createScreenSpecific(Bundle savedInstanceState, Action action) {
		
	}
	
	protected void createScreen(Bundle savedInstanceState)  {
		
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		GlobalVars.searchIsDirty = true;
		// Linear search for the toggled box's index; break stops at the first match.
		for(int i = 0; i < checkBoxes.length; i++) {
			if(checkBoxes[i] == buttonView) {
					SharedPreferences.Editor editor = prefs.edit();
					// The key is rebuilt from the label text, which was set from displayName, so
					// it matches the key read in onCreate as long as the label shows that name
					// unchanged; two filters with the same displayName share one key.
					editor.putBoolean(checkTexts[i].getText() + "_check", isChecked);
					// commit writes synchronously, so the value is stored before the result is
					// set.
					editor.commit();
					setResult(5);
					break;
			}
		}
		
	}
	
	public boolean hasHomeButton() {
		return false;
	}

	public boolean onCreatePanelMenu(int featureId, Menu menu) {
		return false;
	}
	
	public String getID() {
		return "AmenityScreen";
	}
	@Override
	protected boolean isTabsOn() {
		return false;
	}
	
}
