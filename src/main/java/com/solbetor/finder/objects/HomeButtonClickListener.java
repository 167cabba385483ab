/*
 * Click listener that goes to the main screen through Intents, using the context of the
 * ScreenTitle it was given.
 */
package com.solbetor.finder.objects;

import android.view.View;

import com.solbetor.finder.Intents;

final class HomeButtonClickListener implements View.OnClickListener {
	private ScreenTitle title;

	HomeButtonClickListener(ScreenTitle title) {
		this.title = title;
	}

	@Override
	public final void onClick(View v) {
		new Intents(title.context).startMain(null, true);
	}
}
