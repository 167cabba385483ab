/*
 * A registration row with a drop-down of the given items, where the first item counts as no
 * choice. getError fails while position 0 or nothing is selected, and it names itemName when that
 * is set. getInfo returns the selected text, or, with zeroBased, the position less one, so the
 * first real item gives "0".
 */
package com.solbetor.finder.objects;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.solbetor.finder.R;
import com.solbetor.finder.utils.VerifyFields;

public class RegisterSpinner extends RegisterEntry {
	private CharSequence[] items;
	/**
	 * The noun used in the "Please select a" message; the two shorter constructors set it to
	 * empty.
	 */
	private String itemName = "";
	private Spinner spinner;
	private boolean zeroBased;

	public RegisterSpinner(String title, boolean required, CharSequence[] items,String value) {
		this(title, required, items, value, "");
	}
	
	public RegisterSpinner(String title, boolean required, CharSequence[] items, String value, String dummyValue) {
		this(title, required, items, value, dummyValue, false, 0);
	}
	
	public RegisterSpinner(String title, boolean required, CharSequence[] items, String value, String dummyValue, boolean zeroBased, int dummy2) {
		this.title = title;
		this.required = required;
		this.items = items;
		this.value = value;
		this.itemName = dummyValue;
		this.zeroBased = zeroBased;
	}

	@Override
	public View makeThisView(Context context) {
		spinner = new LayeredSpinner(context);
		spinner.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		CustomArrayAdapter<CharSequence> adapter = new CustomArrayAdapter<CharSequence>(context, android.R.layout.simple_spinner_item, items);
		adapter.setDropDownViewResource(R.layout.standard_profile_spinner);
		spinner.setAdapter(adapter);
		return spinner;
	}

	@Override
	String getError() {
		// INVALID_POSITION covers an empty list or no selection.
		if (spinner.getSelectedItemPosition() == 0 || spinner.getSelectedItemPosition() == AdapterView.INVALID_POSITION) {
			if (!VerifyFields.isNull(itemName)) {
				return "Please select a " + itemName;
			} else if (!VerifyFields.isNull("")) {
				return "Please select a " + title;
			} else {
				return "Please select a " + value;
			}
		} else {
			return null;
		}
	}

	@Override
	public String getInfo() {
		// For items "Select", "A", "B" with "B" chosen, position 2 gives "1".
		if (zeroBased)
			return "" + (spinner.getSelectedItemPosition() - 1);
		else
			return (String) spinner.getSelectedItem();
	}

}
