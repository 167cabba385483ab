/*
 * On a background thread, passes the parsed city, state and zip, plus the raw typed text, to
 * Intents.startCityZip for the holder activity. It then notifies the holder that a search started.
 */
package com.solbetor.finder.utils;

import android.app.Activity;

import com.solbetor.finder.Intents;

final class CitySearchThread extends Thread {
	
	private SaferAutoCompleteTextView autoCompleteView;
	
	CitySearchThread(SaferAutoCompleteTextView autoCompleteView) {
		super();
		this.autoCompleteView = autoCompleteView;
	}
	
	@Override
	public final void run() {
		(new Intents((Activity)this.autoCompleteView.holder)).startCityZip(this.autoCompleteView.city,
			this.autoCompleteView.state, this.autoCompleteView.zipCode, this.autoCompleteView.getText().toString());
		
		this.autoCompleteView.holder.searchStarted();
	}
}
