/*
 * Touch handler that drives a Panel's drag through its gesture detector, doing nothing while the
 * panel is animating and always returning false so the view's own touch handling still runs.
 */
package com.solbetor.finder.objects;

import android.view.MotionEvent;
import android.view.View;

final class PanelTouchListener implements View.OnTouchListener {
	private Panel p;

	private boolean dragging;
	private int offset_x;
	private int offset_y;

	PanelTouchListener(Panel p) {
		this.p = p;
	}
	
    @Override
	public final boolean onTouch(View v, MotionEvent ev) {
		if (p.state != PanelState.ANIMATING) {
			final int action = ev.getAction();
			if (action == MotionEvent.ACTION_DOWN) {
				p.handle.setPressed(true);
				if(p.shouldBringToFront){
					p.bringToFront();
				}
				offset_x = 0;
				offset_y = 0;
				// A hidden content view starts the drag one pixel off so the gesture is seen as movement
				if(p.content.getVisibility() == View.GONE){
					if(p.orientation == 1){
						offset_y = p.position==0?-1:1;
					} else {
						offset_x = p.position==2?-1:1;
					}
				}
				dragging = true;
			} else {
				// The first event after a press turns the unit offset into a full content size:
				// vertical orientation, position 0 and contentHeight 300 give setScroll(0, -300),
				// then every later event is moved by +300.
				if (dragging){
					offset_x *= p.contentWidth;
					offset_y *= p.contentHeight;
					p.gestureListener.setScroll(offset_x,offset_y);
					dragging = false;
					offset_x = -offset_x;
					offset_y = -offset_y;
				}
				ev.offsetLocation(offset_x, offset_y);
			}
			if (p.gestureDetector.onTouchEvent(ev) == false) {
				// An UP the detector leaves unconsumed releases the handle and posts
				// startAnimation.
				if (action == MotionEvent.ACTION_UP) {
					p.handle.setPressed(false);
					p.post(p.startAnimation);
				}
			}
		}
		return false;
	}
}
