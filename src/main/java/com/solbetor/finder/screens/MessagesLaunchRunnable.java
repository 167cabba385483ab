/*
 * Runnable that opens the messages screen through the Intents object it holds.
 */
package com.solbetor.finder.screens;

import com.solbetor.finder.Intents;

final class MessagesLaunchRunnable implements Runnable {

	private Intents intents;
	
	MessagesLaunchRunnable(Intents intents) {
		this.intents = intents;
	}
	
	public final void run() {
		intents.startMessages();
	}
}
