/*
 * Base class for one labelled row of the registration form. getLayout builds a horizontal row from
 * a required-marker asterisk, an optional title and the subclass's own input from makeThisView.
 * isValid asks the subclass's getError only for required rows, and getInfo returns the entered
 * data. The title view is created in getLayout, so getTitleSize and setTitleSize work only after
 * that, which lets a form measure every title and give all rows one width.
 */
package com.solbetor.finder.objects;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbetor.finder.utils.StandardLinearLayout;

public abstract class RegisterEntry {
	String title;
	String value;
	private TextView titleView;
	boolean required;
	private boolean showTitle = true;
	
	public LinearLayout getLayout(Context context) {
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		LinearLayout layout = new StandardLinearLayout("registerentry_horiz", LinearLayout.LayoutParams.FILL_PARENT, context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0F);
		lp.setMargins((int) (5 * metrics.density), (int) (5 * metrics.density), (int) (6.0F * metrics.density), (int) (5 * metrics.density));
		layout.setLayoutParams(lp);

		TextView asterisk = new StandardTextView("asterisk", LinearLayout.LayoutParams.FILL_PARENT, context);
		asterisk.setText("* ");
		if (required) asterisk.setVisibility(View.VISIBLE);
		else asterisk.setVisibility(View.INVISIBLE);
		asterisk.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT));
		asterisk.setGravity(Gravity.CENTER_VERTICAL);
		layout.addView(asterisk);

		titleView = new StandardTextView("title", LinearLayout.LayoutParams.FILL_PARENT, context);
		// A title view is added only for a non-empty title; with showTitle false it still takes up
		// space but shows nothing.
		if (title.length() > 0) {
			if (showTitle) titleView.setText(title + ":");
			else titleView.setText("");
			titleView.setGravity(Gravity.CENTER_VERTICAL);
			LinearLayout.LayoutParams tlp = new LinearLayout.LayoutParams(20, LinearLayout.LayoutParams.WRAP_CONTENT, 0F);
			titleView.setLayoutParams(tlp);
			layout.addView(titleView);
		} else titleView.setText("");
		
		layout.addView(makeThisView(context));

		return layout;
	}
	
	public int getTitleSize() {
		return (int) (Math.ceil(titleView.getPaint().measureText(titleView.getText().toString())));
	}
	
	public void setTitleSize(int width) {
		titleView.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.FILL_PARENT));
	}
	
	public abstract View makeThisView(Context context);
	
	abstract String getError();

	public String isValid()
	{
		if(!required) {
			return null;
		}
		else {
			return getError();
		}
	}
	
    public String getValue() {
	    return value == null ? null : value.trim();
	}
    
    public abstract String getInfo();
}
