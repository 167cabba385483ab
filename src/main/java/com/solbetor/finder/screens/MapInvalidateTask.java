/*
 * Runnable that invalidates the map view of the screen held by the given redraw thread.
 */
package com.solbetor.finder.screens;

final class MapInvalidateTask implements Runnable{
	private MapRedrawThread thread;
	
	MapInvalidateTask(MapRedrawThread thread) {
		this.thread = thread;
	}
	
	public final void run() {
		thread.screen.mapView.invalidate();
	}
}
