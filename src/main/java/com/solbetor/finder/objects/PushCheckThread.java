/*
 * Thread whose run asks its DealsService to check for pushes, passing itself along.
 */
package com.solbetor.finder.objects;

final class PushCheckThread extends Thread {

	@Override
	final public void run() {
		service.checkPush(this);
	}
	private DealsService service;
	
	PushCheckThread(DealsService service){
		super();
		this.service = service;
	}
}
