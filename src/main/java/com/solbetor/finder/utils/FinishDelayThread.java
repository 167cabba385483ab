/*
 * Background thread that waits 300 ms, then finishes the given EmptyScreen. An interruption is
 * logged and the finish still happens.
 */
package com.solbetor.finder.utils;

final class FinishDelayThread extends Thread {
	
	private EmptyScreen screen;
	
	FinishDelayThread(EmptyScreen screen) {
	  super();
	  
	  this.screen = screen;
	};
	
	public final void run() {
		super.run();
		
		try {
			this.sleep(300);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		this.screen.finish();
	};
}
