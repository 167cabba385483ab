/*
 * Background thread that waits 800 ms, loads the screen's extra images, then posts a map
 * invalidation to the screen's handler.
 */
package com.solbetor.finder.screens;

final class MapRedrawThread extends Thread{
	final MapScreen screen;
	
	MapRedrawThread(MapScreen screen) {
		super();
		this.screen=screen;
	}
	
	public void run() {
		super.run();

		try {
			Thread.sleep(800);
			screen.loadExtraImages();

			screen.handler.post(new MapInvalidateTask(this));
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
};
