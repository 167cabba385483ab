/*
 * Runs when posted to the view's handler: it sleeps 100 ms and starts the view's loading
 * animation, repeating until the animation reports running.
 */
package com.solbetor.finder.utils;

final class AnimationStarter implements Runnable {
	private WebImageView imageView;
	
	AnimationStarter(WebImageView imageView) {
		this.imageView = imageView;
	}
	
	@Override
	public final void run() {
		while (!imageView.animation.isRunning()) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			imageView.animation.start();
		}
	}
}
