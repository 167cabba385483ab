/*
 * ImageView that shows a loading image while ImageLoadThread fetches its picture, after which
 * ImageLoadedRunnable installs the result. setWebImageData starts this sequence. The
 * package-private fields are shared with those helpers: the loader thread writes drawable, and the
 * handler's thread reads it.
 */
package com.solbetor.finder.utils;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;
import com.solbetor.finder.R;

public class WebImageView extends ImageView {
	/**
	 * The handler is created in setWebImageData, and loaded images are posted back to its thread.
	 */
	Handler handler;
	Drawable drawable;
	
	Activity activity;
	
	Callback callback;
	/**
	 * Run after each load, following the callback; null skips it.
	 */
	PassObject passObject = null;
	
	AnimationDrawable animation;
	
	/**
	 * A negative value means no limit, and setImageSize then leaves the maximum width alone.
	 */
	private double maxImageWidth = -1;
	
	public WebImageView(Activity context) {
		super(context);
		activity = context;
	}
	
	public WebImageView(Activity context, AttributeSet attrs) {
		super(context, attrs);
		activity = context;
	}
	
	public WebImageView(Activity context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		activity = context;
	}
	
	public WebImageView(Activity context, WebImageView yourWebView) {
		super(context);
		activity = context;
	}

	public WebImageView(String urlPart, String urlSuffix, String imageName, Activity context, Callback callback) {
		super(context);
		activity = context;
		
		this.callback = callback;
		
		setWebImageData(urlPart, urlSuffix, imageName);
	}
	
	public WebImageView(String urlPart, String urlSuffix, String imageName, Activity context, PassObject passObject) {
		super(context);
		activity = context;
		
		this.passObject = passObject;
		
		setWebImageData(urlPart, urlSuffix, imageName);
	}
	
	public WebImageView(String urlPart, String urlSuffix, String imageName, Activity context) {
		// The cast to Callback selects the Callback constructor, because a bare null would match
		// both this overload and the PassObject one.
		this(urlPart, urlSuffix, imageName, context, (Callback) null);
	}
	
	public void setWebImageData(String urlPart, String urlSuffix, String imageName) {
		// The loading resource goes in first, so getDrawable below can detect whether it is
		// animated.
		setImageResource(R.drawable.web_image_loading);
		
		handler = new Handler();
		
		if (getDrawable() instanceof AnimationDrawable) {
			animation = (AnimationDrawable)getDrawable();
			
			setAdjustViewBounds(true);
			
			// The animation is started through the handler rather than directly.
			handler.post(new AnimationStarter(this));
		}
		
		(new ImageLoadThread(this, urlPart, urlSuffix, imageName)).start();
	}
	
	@Override
	protected boolean verifyDrawable(Drawable who) {
		// Every non-null drawable counts as this view's own, so invalidations from the loading
		// animation trigger a redraw.
		return (who != null);
	}
	
	/**
	 * Removes the drawable reference, allowing it to be garbage collected
	 */
	public void release() {
		// Only this field is cleared; the image already set on the view stays.
		if (drawable instanceof BitmapDrawable) {
			drawable = null;
		}
	}
	
	/**
	 * Sets the maximum image width and applies it.
	 * @param maxWidth The maximum width in pixels
	 */
	public void setMaxImageWidth(double maxWidth) {
		this.maxImageWidth = maxWidth;
		setImageSize();
	}
	
	/**
	 * Restricts the measured width to be the smaller of the maximum width (if set)
	 * and the images intrinsic width.
	 */
	public void setImageSize() {
		// The cap is the smaller of the limit and the intrinsic width, e.g. a 300 limit with a
		// 480-pixel image gives 300. ImageView applies setMaxWidth only with adjustViewBounds on,
		// which ImageLoadedRunnable enables.
		if (drawable != null && !(maxImageWidth < 0)) {
			double iWidth = Math.min(maxImageWidth, drawable.getIntrinsicWidth());
			super.setMaxWidth((int)iWidth);
		}
	}
}
