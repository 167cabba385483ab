/*
 * Runnable that adds the screen's loading progress view to its map layout, using the layout params
 * given at construction.
 */
package com.solbetor.finder.screens;

import android.widget.RelativeLayout;

final class AddViewRunnable implements Runnable{
	private MapScreen screen;
	private RelativeLayout.LayoutParams params;
	
	AddViewRunnable(MapScreen screen, RelativeLayout.LayoutParams params) {
		this.screen = screen;
		this.params = params;
	}
	
	public final void run() {
		screen.mapLayout.addView(screen.loadingProgress, params);
	}
}
