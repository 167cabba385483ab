/*
 * Button listener that opens the main screen from any StandardActivity.
 */
package com.solbetor.finder.screens;

import android.view.View;

import com.solbetor.finder.Intents;

final class MainButtonClickListener implements View.OnClickListener {
	private StandardActivity parent;
	
	MainButtonClickListener(final StandardActivity s){
		parent = s;
	}

	@Override
    public final void onClick(final View v) {
		final Intents i = new Intents(parent);
		// startMain gets null and true for every click; the view clicked is not used.
		i.startMain(null, true);
    }
}
