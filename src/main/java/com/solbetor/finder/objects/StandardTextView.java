/*
 * Text view that shows gray text by default. Both setTextColor overrides record that a color was
 * chosen, and setColor applies gray only before any color has been set.
 */
package com.solbetor.finder.objects;

import BradeVik.StyledTextView;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import com.solbetor.finder.R;

public class StandardTextView extends StyledTextView {

	private boolean colorOverridden = false;

	public StandardTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setColor(context);
	}

	public StandardTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setColor(context);
	}
	
	public StandardTextView(String id, int brand, Context context) {
		super(id, brand, context);
		setColor(context);
	}
	
	/**
	 * This goes through the overridden setTextColor and sets the flag, so only the first call
	 * applies gray.
	 */
	public void setColor(Context context) {
		if (!colorOverridden) {
			setTextColor(context.getResources().getColor(R.color.solbetor_gray));
		}
	}

	@Override
	public void setTextColor(ColorStateList colors) {
		colorOverridden = true;
		super.setTextColor(colors);
	}

	@Override
	public void setTextColor(int color) {
		colorOverridden = true;
		super.setTextColor(color);
	}

}
