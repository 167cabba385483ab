/*
 * Runnable wrapper that calls fillScreen on the history screen it was given.
 */
package com.solbetor.finder.screens;

final class HistoryFillRunnable implements Runnable {

	private HistoryScreen historyScreen;
	
	HistoryFillRunnable(HistoryScreen historyScreen) {
		this.historyScreen = historyScreen;
	}
	
	public final void run() {
		historyScreen.fillScreen();
	}
}
