/*
 * Dialog click listener that dismisses the dialog, ignoring any exception from that, and then
 * shows the main screen's leave-feedback dialog.
 */
package com.solbetor.finder.screens;

import android.content.DialogInterface;

final class MainScreenSecondListener implements DialogInterface.OnClickListener {
	private MainScreen screen;

	MainScreenSecondListener(MainScreen screen) {
		this.screen = screen;
	}

	public final void onClick(DialogInterface dialogInterface, int n) {
		try{
			dialogInterface.dismiss();
		} catch (Exception e) {}
		screen.showLeaveFeedbackDialog();
	}
}
