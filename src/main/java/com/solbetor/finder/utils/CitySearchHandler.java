/*
 * Handles the end of a city lookup on the handler's thread, reading the response the view keeps in
 * jsonEntry. A non-empty server message takes precedence and is shown through the holder screen.
 * Failing that, a null or empty city list shows "Search error". Separately, when the bundle flags
 * success and cities exist, they become the view's list and the drop-down is refreshed.
 */
package com.solbetor.finder.utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.solbetor.finder.objects.response.CityNameJSONEntry;
import com.solbetor.finder.screens.MapScreen;
import com.solbetor.finder.screens.StandardActivity;

import java.util.Arrays;

final class CitySearchHandler extends Handler {
	private SaferAutoCompleteTextView autoCompleteView;
	
	CitySearchHandler(SaferAutoCompleteTextView autoCompleteView) {
		this.autoCompleteView = autoCompleteView;
	}
	
	public final void handleMessage(Message msg) {
		Bundle bundle = msg.getData();
		
		// jsonEntry is cast to CityNameJSONEntry to read its message. A non-empty message
		// suppresses the empty-list error below.
		if (((CityNameJSONEntry)this.autoCompleteView.jsonEntry).message != null
				&& ((CityNameJSONEntry)this.autoCompleteView.jsonEntry).message.length() > 0) {
			// The holder is tested as MapScreen first; a holder that is neither type shows
			// nothing.
			if (this.autoCompleteView.holder instanceof MapScreen) {
				((MapScreen)this.autoCompleteView.holder).showMessage(
						((CityNameJSONEntry)this.autoCompleteView.jsonEntry).message, -1);
			} else if (this.autoCompleteView.holder instanceof StandardActivity) {
				((StandardActivity)this.autoCompleteView.holder).showMessage(
						((CityNameJSONEntry)this.autoCompleteView.jsonEntry).message, -1);
			}
		} else if (this.autoCompleteView.jsonEntry.cityList == null
				|| this.autoCompleteView.jsonEntry.cityList.length == 0) {
			if (this.autoCompleteView.holder instanceof MapScreen) {
				((MapScreen)this.autoCompleteView.holder).showMessage("Search error", -1);
			} else if (this.autoCompleteView.holder instanceof StandardActivity) {
				((StandardActivity)this.autoCompleteView.holder).showMessage("Search error", -1);
			}
		}
		
		// The message branch above does not stop this step, so a response can show a message and
		// still fill the list. Bundle.getBoolean yields false when "result" is absent.
		if (bundle.getBoolean("result")
				&& this.autoCompleteView.jsonEntry.cityList != null && this.autoCompleteView.jsonEntry.cityList.length > 0) {
			// Arrays.asList wraps the entry's array without copying it, so the list reads that
			// array's elements.
			this.autoCompleteView.cityNameList = Arrays.asList(this.autoCompleteView.jsonEntry.cityList);
			this.autoCompleteView.updateDropDown();
		}
	}
}
