/*
 * Thread with the same behaviour as SleepThread: run calls goSleep on its DealsService with
 * itself.
 */
package com.solbetor.finder.objects;

final class SleepThreadAlt extends Thread {

	@Override
	final public void run() {
		service.goSleep(this);
	}
	private DealsService service;
	
	SleepThreadAlt(DealsService service){
		super();
		this.service = service;
	}
}
