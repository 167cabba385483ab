/*
 * A registration row that holds a checkbox with a text label beside it, used as a required
 * acceptance. makeThisView creates the checkbox that getError and getInfo read, so those two work
 * only after the view is built.
 */
package com.solbetor.finder.objects;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbetor.finder.R;
import com.solbetor.finder.utils.StandardLinearLayout;

public class RegisterCheckmark extends RegisterEntry {
	private CheckBox checkBox;
	private String label;
	
	public RegisterCheckmark(String _label, boolean _required) {
		label = _label;
		required = _required;
		// An empty title makes RegisterEntry.getLayout leave the title column out of this row.
		title = "";
	}

	@Override
	String getError() {
		if (!checkBox.isChecked()) return "Please accept Term and Conditions before registering";
		else return null;	
	} 
	
	@Override
	public String getInfo() {
		// Reports "1" when ticked and null otherwise, so an unticked box contributes no value.
		if (checkBox.isChecked()) return "1";
		else return null;
	}

	@Override
	public View makeThisView(Context context) {
		LinearLayout layout = new StandardLinearLayout("registercheck_horiz", LinearLayout.LayoutParams.FILL_PARENT, context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.setPadding(0, 5, 0, 5);

		checkBox = (CheckBox) View.inflate(context, R.layout.standard_register_checkbox, null);
		checkBox.setChecked(false);
		layout.addView(checkBox);

		TextView checkInfo = new StandardTextView("checkmark", LinearLayout.LayoutParams.FILL_PARENT, context);
		checkInfo.setText(label);
		checkInfo.setGravity(Gravity.LEFT);
		layout.addView(checkInfo);
		
		return layout;
	}
}
