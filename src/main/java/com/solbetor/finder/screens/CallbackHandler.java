/*
 * Handler that calls the screen's callback method on every message it receives and ignores the
 * message's contents.
 */
package com.solbetor.finder.screens;

import android.os.Handler;
import android.os.Message;

final class CallbackHandler extends Handler {
	private MapScreen screen;
	
	CallbackHandler(MapScreen screen) {
		super();
		this.screen = screen;
	}

	public final void handleMessage(Message message) {
		screen.callback();
	}
}
