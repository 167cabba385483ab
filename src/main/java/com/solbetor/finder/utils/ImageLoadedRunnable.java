/*
 * Applies a finished download to WebImageView on the handler's thread. It substitutes a fallback
 * via UIUtils.checkFailedImage, displays the result, reports the outcome and reruns sizing.
 */
package com.solbetor.finder.utils;

import android.util.DisplayMetrics;

final class ImageLoadedRunnable implements Runnable {
	
	private ImageLoadThread loader;
	
	ImageLoadedRunnable(ImageLoadThread loader) {
		this.loader = loader;
	}
	
	public final void run() {
		this.loader.imageView.setAdjustViewBounds(true);
		
		DisplayMetrics metrics = new DisplayMetrics();
		this.loader.imageView.activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		// Failure is taken from the raw result before checkFailedImage replaces drawable. The
		// callback then receives 0 for failure and 1 for success.
		boolean failed = (this.loader.imageView.drawable == null);
		
		this.loader.imageView.drawable = UIUtils.checkFailedImage(this.loader.imageView.drawable, 
				this.loader.imageView.getContext());
		this.loader.imageView.setImageDrawable(loader.imageView.drawable);
		
		if (this.loader.imageView.callback != null) {
			if (failed) {
				this.loader.imageView.callback.callback(0);
			} else {
				this.loader.imageView.callback.callback(1);
			}
		}
		
		this.loader.imageView.requestLayout();
		
		// passObject runs after the callback and after the layout request.
		if (this.loader.imageView.passObject != null) {
			this.loader.imageView.passObject.run();
		}
		
		// Sizing runs last, against the drawable now shown, so that any maximum width set earlier
		// takes effect.
		this.loader.imageView.setImageSize();
	}
}
