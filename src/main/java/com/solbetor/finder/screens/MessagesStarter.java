/*
 * Runnable that calls startMessages on its stored Intents object when run.
 */
package com.solbetor.finder.screens;

import com.solbetor.finder.Intents;

final class MessagesStarter implements Runnable {

	private Intents intents;
	
	MessagesStarter(Intents intents) {
		this.intents = intents;
	}
	
	public final void run() {
		intents.startMessages();
	}
}
