/*
 * Runnable that removes focus from the text field of the main screen's search bar.
 */
package com.solbetor.finder.screens;

final class SearchFocusClearer implements Runnable {

	private MainScreen mainScreen;
	
	SearchFocusClearer(MainScreen mainScreen) {
		this.mainScreen = mainScreen;
	}
	
	public final void run() {
		mainScreen.searchBar.text.clearFocus();
	}

}
