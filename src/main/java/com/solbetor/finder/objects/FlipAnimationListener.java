/*
 * Animation listener that, once a flip animation finishes, hands the view swap to a FlipRunnable
 * built from the same direction, views, parents and position. The start and repeat callbacks do
 * nothing.
 */
package com.solbetor.finder.objects;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

final class FlipAnimationListener implements Animation.AnimationListener {
	private boolean forward;
	private View outView;
	private View inView;
	private ViewGroup outParent;
	private ViewGroup inParent;
	private ImageFlipper flipper;
	private int position;
	
	FlipAnimationListener(ImageFlipper flipper, boolean forward, View outView, ViewGroup outParent, View inView, ViewGroup inParent, int position){
		this.flipper = flipper;
		this.forward = forward;
		this.outView = outView;
		this.inView = inView;
		this.outParent = outParent;
		this.inParent = inParent;
		this.position = position;
	}
	
	FlipAnimationListener(ImageFlipper flipper, boolean forward, View outView, ViewGroup outParent, View inView, ViewGroup inParent, int position, byte marker){
		this(flipper, forward, outView, outParent, inView, inParent, position);
	}
	
	
	@Override
	public void onAnimationEnd(Animation animation) {
		// The swap is queued through the flipper's post rather than done inside this callback, so
		// the layout changes happen after the finishing animation's callback has returned.
		flipper.post(new FlipRunnable(forward, outView, outParent, inView, inParent, position));

	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}
}
