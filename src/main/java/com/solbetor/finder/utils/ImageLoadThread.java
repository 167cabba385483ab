/*
 * Fetches the view's image off the main thread and stores it in the view's drawable field. It then
 * posts ImageLoadedRunnable to the view's handler to apply the image.
 */
package com.solbetor.finder.utils;

import android.preference.PreferenceManager;

final class ImageLoadThread extends Thread {
	final WebImageView imageView;
	
	private String urlPart;
	private String urlSuffix;
	private String imageName;
	
	ImageLoadThread(WebImageView imageView, String urlPart, String urlSuffix, String imageName) {
		super();
		
		this.imageView = imageView;
		
		this.urlPart = urlPart;
		this.urlSuffix = urlSuffix;
		this.imageName = imageName;
	}
	
	public final void run() {
		super.run();
		
		int brand = PreferenceManager.getDefaultSharedPreferences(imageView.activity.getApplicationContext()).getInt("current_brand", 0);
		
		// The image name gets the current brand appended, so "logo" with brand 2 becomes "logo_2".
		// The brand defaults to 0 when the preference is unset.
		imageView.drawable = UIUtils.getDrawableFromWeb(urlPart + urlSuffix, imageName + "_" + brand, imageView.activity);
		
		imageView.handler.post(new ImageLoadedRunnable(this));
	}
}
