/*
 * Runnable that starts one FlipImage animation on both the flipper's front and back images, so the
 * two rotate in step.
 */
package com.solbetor.finder.objects;

import com.solbetor.finder.utils.FlipImage;

final class FlipAnimationRunnable implements Runnable {
	private FlipImage image;
	private ImageFlipper flipper;
	
	FlipAnimationRunnable(ImageFlipper flipper, FlipImage image){
		this.flipper = flipper;
		this.image = image;
	}
	
	@Override
	public final void run() {
        flipper.frontImage.startAnimation(image);
        flipper.backImage.startAnimation(image);
    }
}
