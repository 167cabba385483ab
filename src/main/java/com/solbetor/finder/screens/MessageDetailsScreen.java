/*
 * Single-message text screen: it pads the inherited text view by 15 raw pixels and turns off the
 * options menu, the home button and tabs.
 */
package com.solbetor.finder.screens;

import android.os.Bundle;
import android.view.Menu;

public class MessageDetailsScreen extends TextScreen{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		textView.setPadding(15, 15, 15, 15);
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return false;
	}

	@Override
	public boolean hasHomeButton() {
		return false;
	}

	@Override
	public String getID() {
		return "MessageDetailsScreen";
	}

	@Override
	protected boolean isTabsOn() {
		return false;
	}
}
