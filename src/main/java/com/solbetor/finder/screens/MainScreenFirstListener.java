/*
 * Dialog click listener that dismisses the dialog, ignoring any exception from that, and then
 * opens the main screen's rate-app dialog.
 */
package com.solbetor.finder.screens;

import android.content.DialogInterface;

final class MainScreenFirstListener implements DialogInterface.OnClickListener {
	private MainScreen screen;

	MainScreenFirstListener(MainScreen screen) {
		this.screen = screen;
	}

	public final void onClick(DialogInterface dialogInterface, int n) {
		try{
			dialogInterface.dismiss();
		} catch (Exception e) {}
		screen.showRateAppDialog();
	}
}
