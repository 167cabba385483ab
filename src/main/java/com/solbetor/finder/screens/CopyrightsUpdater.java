package com.solbetor.finder.screens;

final class CopyrightsUpdater implements Runnable{
	private MapScreen screen;
	
	CopyrightsUpdater(MapScreen screen) {
		this.screen = screen;
	}
	
	public final void run() {
		screen.copyrightView.setText(screen.directionsEntry.copyrights);
	}
}
