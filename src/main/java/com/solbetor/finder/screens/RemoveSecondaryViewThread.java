/*
 * Thread that removes the search progress view from the map layout and then calls
 * onSearchProgressRemoved on the screen.
 */
package com.solbetor.finder.screens;

final class RemoveSecondaryViewThread extends Thread{
	private MapScreen screen;
	
	RemoveSecondaryViewThread(MapScreen screen) {
		super();
		this.screen = screen;
	}
	
	public final void run() {
		screen.mapLayout.removeView(screen.searchProgress);
		screen.onSearchProgressRemoved();
	}
}
