/*
 * Thread whose run calls its DealsService's goSleep, passing itself as the thread.
 */
package com.solbetor.finder.objects;

final class SleepThread extends Thread {

	@Override
	final public void run() {
		service.goSleep(this);
	}
	private DealsService service;
	
	SleepThread(DealsService service){
		super();
		this.service = service;
	}
}
