/*
 * Runnable that makes the menu index screen fill its menu.
 */
package com.solbetor.finder.screens;

final class MenuFillTask implements Runnable {
	private MenuIndexScreen screen;
	
	MenuFillTask(MenuIndexScreen screen) {
		this.screen = screen;
	}
	
	public final void run() {
		screen.fillMenu();
	}
}
