package com.solbetor.finder.objects;

import BradeVik.StyledLinearLayout;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.LinearLayout;

import com.solbetor.finder.utils.FlipImage;

/**
 * Flips between two views that subclasses supply through setFrontImage and setBackImage. A flip
 * posts a 500 ms FlipImage animation, and its FlipAnimationListener receives both views, their
 * parents and the direction. Touch events are never consumed.
 */
public class ImageFlipper extends StyledLinearLayout implements View.OnTouchListener {
	/* Flips between a front and a back view about the vertical axis. Each view keeps
	 * its parent layout (frontParent, backParent); a flip runs a 90 or -90 degree
	 * FlipImage animation and toggles isFrontImage. */
	View frontImage, backImage;
	private Handler h;
	protected boolean flippable;
	
	/**
	 * The XML constructor leaves flippable at its default of false, while the code constructor
	 * sets it true.
	 */
	public ImageFlipper(Context c,AttributeSet a) {
		super(c,a);
		this.setOrientation(LinearLayout.VERTICAL);
		isFrontImage = false;
		
		initTouch();
		
		h = new Handler();

	}
	public ImageFlipper(Context c){
		super(c);
		isFrontImage = false;
		flippable = true;
		initTouch();
		h = new Handler();
	}
	private void initTouch() {
	        this.setOnTouchListener(this);
	}
	

	
	protected void setFrontImage(View image) {
		frontImage = image;
		// The parent is captured before removeView, since getParent returns null afterwards; the
		// view must already have a parent.
		frontParent = (ViewGroup)image.getParent();
		frontParent.removeView(image);
		if( isFrontImage){
			image.setVisibility(View.VISIBLE);
		}	else 
			image.setVisibility(View.GONE);
	}
	
	/**
	 * Unlike the front view, the back view stays in its parent. It is swapped for frontImage only
	 * when the front is showing and flipping is off, which needs setFrontImage to have run first
	 * so frontImage is set and detached.
	 */
	protected void setBackImage(View image) {
		backImage = image;
		backParent = (ViewGroup)image.getParent();
		if (isFrontImage ) {
			if (!this.flippable) {
				backParent.removeView(image);
				backParent.addView(frontImage);

			}
			image.setVisibility(View.GONE);
		}	else 
			image.setVisibility(View.VISIBLE);
	}
	
	private ViewGroup frontParent;
	private ViewGroup backParent;
	public boolean isFrontImage;
	
	protected void flipImages() {
		this.rotateToRight();
	}
	
	public void rotateToRight() {
		startFlip(90);
		// The flag flips as soon as the animation is set up; the listener got the value from
		// before the toggle.
		isFrontImage = !isFrontImage;
	}
	
	public void rotateToLeft(){
		startFlip(-90);
		isFrontImage = !isFrontImage;
	}
	
	private void startFlip(int d) {
		// The pivot is the centre of frontImage, which must have been laid out, or both values are
		// 0.
		float centerX = frontImage.getWidth() / 2.0f;
		float centerY = frontImage.getHeight() / 2.0f;
		
		FlipImage r = new FlipImage(0,d, centerX, centerY, 310.0f, true);
		r.setDuration(500);
		r.setInterpolator(new AccelerateInterpolator());

		boolean isDirectionRight = d > 0? true : false;
		// The direction is passed as 1 for right and 0 for left.
		r.setAnimationListener(new FlipAnimationListener(this,isFrontImage,frontImage,frontParent,backImage,backParent,isDirectionRight ? 1 : 0) );
		
		// Posting makes the animation start on a later pass of the handler's looper rather than
		// inside this call.
		h.post(new FlipAnimationRunnable(this,r));
	}
	
	public void setFlippable(boolean flippable) {
		this.flippable = flippable;
	}
	
	public boolean isFlippable() {
		return this.flippable;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves touch events to the view's other handling.
        return false;
	}
}
