/*
 * Click listener that opens the main screen from the owning StandardActivity.
 */
package com.solbetor.finder.screens;

import android.view.View;

import com.solbetor.finder.Intents;

final class MainMenuClickListener implements android.view.View.OnClickListener {
	private StandardActivity parent;
	
	MainMenuClickListener(final StandardActivity sa){
		parent = sa;
	}
	
	@Override
	public final void onClick(final View v) {
		final Intents intents = new Intents(parent);
		// Called with null and true, the same as MainButtonClickListener.
		intents.startMain(null, true);
	}
}
