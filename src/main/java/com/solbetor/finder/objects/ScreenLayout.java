/*
 * Wraps screen content in a styled layout whose first child is a title bar. The title bar starts
 * hidden. setTitle makes it visible, sets its text, gives it an id ending in "Title" and then
 * applies the brand style. Callers that never call setTitle get no visible title bar.
 */
package com.solbetor.finder.objects;

import BradeVik.StyledLinearLayout;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.solbetor.finder.utils.VerifyFields;

public class ScreenLayout extends StyledLinearLayout {

	public ScreenTitle screenTitle;
	
	/**
	 * Delegates with the fixed prefix "unattached" and the home button enabled.
	 */
	public ScreenLayout(String prefix, Context context, int brand) {
		this("unattached", context, brand, true);
	}

	public ScreenLayout(String prefix, Context context, int brand, boolean showHomeButton) {
		super(prefix + "screenlayout", context);
		
		// Clears the id when no prefix was given.
		if (VerifyFields.isNull(prefix)) {
			id = "";
		}
		
		screenTitle = new ScreenTitle(prefix, context, showHomeButton);
		screenTitle.brand = brand;
		addView(screenTitle);
		
		// Stays hidden until setTitle runs showTitle.
		screenTitle.setVisibility(GONE);
	}

	public ScreenLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setHomeButton(boolean showHomeButton) {
		screenTitle.setHomeButton(showHomeButton);
	}

	private void showTitle() {
		screenTitle.setVisibility(VISIBLE);
	}

	private void setTitleText(String title) {
		screenTitle.setText(title);
	}

	public void setTitle(String title, String id, int brand) {
		setTitle(title, id, brand, false, null);
	}

	public void setTitle(String title, String id, int brand, boolean showSearch, Activity activity) {
		showTitle();
		setTitleText(title);
		// The id is set before applyStyle, so the title's new id is in place when the style is
		// applied.
		screenTitle.setID(id + "Title", brand);
		screenTitle.applyStyle(brand);
	}

	/**
	 * Returns 0 until the title bar has been laid out.
	 */
	public int getTitleHeight() {
		return screenTitle.getHeight();
	}
	
}
