/*
 * Reacts to each edit of the autocomplete field by storing the trimmed text as filterText. It then
 * either hides the drop-down, reloads city names or refilters the list.
 */
package com.solbetor.finder.utils;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.regex.Pattern;

final class SearchTextWatcher implements TextWatcher {
	final SaferAutoCompleteTextView autoCompleteView;
	
	SearchTextWatcher(SaferAutoCompleteTextView autoCompleteView) {
		this.autoCompleteView = autoCompleteView;
	}

	public final void afterTextChanged(Editable editable) {}

	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		this.autoCompleteView.filterText = s.toString().trim();
		
		// Blank or whitespace-only text hides the drop-down and marks it hidden.
		if (this.autoCompleteView.filterText.equals("")) {
			this.autoCompleteView.dismissDropDown();
			this.autoCompleteView.dropDownShowing = false;
		} else if (!Pattern.matches(".*\\p{Digit}.*", s)
				&& !(s.length() > 1 && s.toString().substring(0, 2).equalsIgnoreCase("i-"))) {
			// Reached only for text without digits that does not start with "i-" in any case.
			// Names reload by the first two characters at exactly two characters, or when a longer
			// query is dirty; e.g. "Sa" loads and "San" refilters.
			if (s.length() == 2 || (s.length() > 2 && GlobalVars.searchIsDirty)) {
				GlobalVars.searchIsDirty = false;
				this.autoCompleteView.loadCityNames(this.autoCompleteView.getText().toString().substring(0, 2));
			} else {
				this.autoCompleteView.handler.post(new DelayedSearchRunnable(this));
			}
		};
	}
}
