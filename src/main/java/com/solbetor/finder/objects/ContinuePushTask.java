/*
 * Runnable that, when run, asks the DealsService it was built with to continue pushing.
 */
package com.solbetor.finder.objects;

final class ContinuePushTask implements Runnable {

	@Override
	final public void run() {
		service.continuePush();
	}
	private DealsService service;
	
	ContinuePushTask(DealsService service){
		this.service = service;
	}
}
