/*
 * A spinner whose background is a layered drawable built from the drop-down drawables, padding and
 * the normal, focused and pressed colours held in AppSettings.
 */
package com.solbetor.finder.objects;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

import com.solbetor.finder.screens.StandardActivity;
import com.solbetor.finder.utils.AppSettings;

public class LayeredSpinner extends Spinner {
	public LayeredSpinner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setup(context,attrs,defStyle);
	}
	public LayeredSpinner(Context context) {
		super(context);
		setup(context,null,0);
	}
	public LayeredSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		setup(context,attrs,0);
	}
	
	public void setup(Context c, AttributeSet attr, int defStyle) {
		Action action=null;
		// The action comes from the hosting StandardActivity when there is one, and stays null for
		// any other context.
		if(c instanceof StandardActivity) {
			action=((StandardActivity)c).thisAction;
		}
		this.setBackgroundDrawable(LayeredButton.createImageLayers(AppSettings.dropDownDrawables,-1,AppSettings.dropDownColoursNormal,AppSettings.dropDownColoursFocus,AppSettings.dropDownColoursPress,AppSettings.dropDownPadding,c,"spinner_back5",action));
	}
}
