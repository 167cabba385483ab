package com.solbetor.finder.screens;

import com.solbetor.finder.Intents;

/**
 * Close the popup and start the Vegas effect bubbles screen
 *
 */
final class BubblePopThread extends Thread {
	private VegasEffectBubblePop parent;
	
	BubblePopThread(final VegasEffectBubblePop s){
		parent = s;		
	}
	
	@Override
	public final void run() {
		//Close the popup
		parent.finish();
		// The intent is built from the popup activity.
		final Intents intents = new Intents(parent.thisActivity);
		intents.startVegasEffectBubbles();
	}
}
