/*
 * Dialog click listener that dismisses the dialog, ignoring any exception from that, and then
 * calls the main screen's openMarketPage.
 */
package com.solbetor.finder.screens;

import android.content.DialogInterface;

final class MainScreenThirdListener implements DialogInterface.OnClickListener {
	private MainScreen screen;

	MainScreenThirdListener(MainScreen screen) {
		this.screen = screen;
	}

	public final void onClick(DialogInterface dialogInterface, int n) {
		try{
			dialogInterface.dismiss();
		} catch (Exception e) {}
		screen.openMarketPage();
	}
}
