/*
 * Runnable that a StateIconLoader posts to set the finished state-list drawable as the icon of
 * that loader's button.
 */
package com.solbetor.finder.screens;

import android.graphics.drawable.StateListDrawable;

final class IconApplier implements Runnable {
	private StateIconLoader parent;
	private StateListDrawable drawable;

	IconApplier(StateIconLoader parent, StateListDrawable drawable) {
		this.parent = parent;
		this.drawable = drawable;
	}

	public final void run() {
		parent.button.setIcon(drawable);
	}
}
