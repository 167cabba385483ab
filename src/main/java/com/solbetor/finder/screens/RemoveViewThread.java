/*
 * Thread that removes the loading progress view from the map layout, then calls
 * onLoadingProgressRemoved on the screen.
 */
package com.solbetor.finder.screens;

final class RemoveViewThread extends Thread{
	private MapScreen screen;
	
	RemoveViewThread(MapScreen screen) {
		super();
		this.screen = screen;
	}
	
	public final void run() {
		screen.mapLayout.removeView(screen.loadingProgress);
		screen.onLoadingProgressRemoved();
	}
}
