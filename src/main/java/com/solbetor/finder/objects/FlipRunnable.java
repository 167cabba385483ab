/*
 * Second half of a flip: swaps which of two views sits in its parent and is visible, then rotates
 * the newly shown view in over 500 ms with a decelerating curve. Forward moves inView into
 * inParent; backward puts outView back into outParent.
 */
package com.solbetor.finder.objects;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import com.solbetor.finder.utils.FlipImage;

final class FlipRunnable implements Runnable {
	private boolean forward;
	private View outView;
	private View inView;
	private ViewGroup outParent;
	private ViewGroup inParent;
	private int position;
	
	public FlipRunnable(boolean forward, View outView, ViewGroup outParent, View inView, ViewGroup inParent, int position){
		this.forward = forward;
		this.outView = outView;
		this.inView = inView;
		this.outParent = outParent;
		this.inParent = inParent;
		this.position = position;
	}
	
	@Override
	public void run() {
		// The pivot is taken from outView's size in both directions; a 200x100 view gives centerX
		// 100 and centerY 50.
		final float centerX = outView.getWidth() / 2.0f;
        final float centerY = outView.getHeight() / 2.0f;
        
        // Position 0 starts the turn at 90, every other position at -90.
        final int xRot = position==0 ? 90 : -90;
        FlipImage rotation;

        if (forward) {
            outParent.removeView(outView);
        	// A view that still has a parent must be detached first, because addView throws
        	// IllegalStateException for a view that already has one.
        	if(inView.getParent() != null)
            	((ViewGroup)inView.getParent()).removeView(inView);
            inParent.addView(inView);
            outView.setVisibility(View.GONE);
            inView.setVisibility(View.VISIBLE);
            inView.requestFocus();

            rotation = new FlipImage(xRot, 0, centerX,
                    centerY, 310.0f, false);
            inView.bringToFront();
        } else {
            inParent.removeView(inView);
            if(outView.getParent() != null)
            	((ViewGroup)outView.getParent()).removeView(outView);
            outParent.addView(outView);
            inView.setVisibility(View.GONE);
            outView.setVisibility(View.VISIBLE);
            outView.requestFocus();

            rotation = new FlipImage(xRot, 0, centerX,
                    centerY, 310.0f, false);
            outView.bringToFront();
        }

        rotation.setDuration(500);
        rotation.setInterpolator(new DecelerateInterpolator());

        // Both branches build the same rotation; only the view that receives it differs, and it is
        // always the one just made visible.
        if (forward) {
        	inView.startAnimation(rotation);
        } else {
        	outView.startAnimation(rotation);
        }
	}

}
