/*
 * Records the suggestion currently highlighted in the drop-down as the view's pendingText, leaving
 * the field's text unchanged. EnterKeyListener later copies pendingText into the field when Enter
 * is released.
 */
package com.solbetor.finder.utils;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.solbetor.finder.R;

final class ItemSelectedListener implements AdapterView.OnItemSelectedListener {
	
	private SaferAutoCompleteTextView autoCompleteView;
	
	ItemSelectedListener(SaferAutoCompleteTextView autoCompleteView) {
		this.autoCompleteView = autoCompleteView;
	}
	
	@Override
	public final void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		if (arg1 != null) {
			TextView tv = (TextView)arg1.findViewById(R.id.cityName);
			if (tv != null && tv.getText() != null) {
				// Parsing works as in ItemClickListener, so the pending text reads "City, State",
				// or just the state when the city is empty.
				this.autoCompleteView.parseCityState(tv.getText().toString());
				if (this.autoCompleteView.city.length() > 0) {
					this.autoCompleteView.pendingText = this.autoCompleteView.city + ", " + this.autoCompleteView.state;
				} else {
					this.autoCompleteView.pendingText = this.autoCompleteView.state;
				}
			}
		}
	}

	@Override
	public final void onNothingSelected(AdapterView<?> arg0) {
		// Losing the highlight clears pendingText, so Enter keeps what was typed.
		this.autoCompleteView.pendingText = null;
	}
}
