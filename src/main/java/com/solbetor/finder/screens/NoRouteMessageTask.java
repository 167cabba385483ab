/*
 * Runnable that shows the map screen's no-route message, looked up by its key, and then opens the
 * route panel.
 */
package com.solbetor.finder.screens;

final class NoRouteMessageTask implements Runnable{
	private MapScreen screen;
	
	NoRouteMessageTask(MapScreen screen) {
		this.screen = screen;
	}
	
	public final void run() {
		screen.showMessage("mapscreen|mapScreenNoRouteMessage", -1, null);
		screen.routePanel.setOpen(true, true);
	}
}
