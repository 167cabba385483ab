/*
 * Handles releases of the Enter key on the autocomplete view. When searching is enabled, it
 * commits any highlighted suggestion and starts a search; otherwise it moves focus to the next
 * view.
 */
package com.solbetor.finder.utils;

import android.view.KeyEvent;
import android.view.View;

final class EnterKeyListener implements android.view.View.OnKeyListener {
	private SaferAutoCompleteTextView autoCompleteView;
	
	EnterKeyListener(SaferAutoCompleteTextView autoCompleteView) {
		this.autoCompleteView = autoCompleteView;
	};

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		// Only the key-up of Enter is acted on, so one press triggers one search.
		if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
			if (this.autoCompleteView.enabled) {
				if (!VerifyFields.isNull(this.autoCompleteView.getText().toString())) {
					// A suggestion highlighted via ItemSelectedListener replaces the typed text
					// unless dismissOnSearch is set. pendingText is cleared afterwards, so it
					// applies once.
					if (this.autoCompleteView.pendingText != null && !this.autoCompleteView.dismissOnSearch) {
						this.autoCompleteView.setText(this.autoCompleteView.pendingText);
						this.autoCompleteView.pendingText = null;
					}
					this.autoCompleteView.startSearch();
				}
				// While searching is enabled the key is consumed, even when the text is empty and
				// no search starts.
				return true;
			} else if (this.autoCompleteView.nextView != null) {
				this.autoCompleteView.nextView.requestFocus();
				return true;
			}
		}
		return false;
	};
};
