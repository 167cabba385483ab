/*
 * Builds a sliding panel from a handle and a content view. PanelState steps change the way it is
 * drawn and the way input is handled. A tap, setOpen or a touch through initChange makes the
 * content visible and then posts startAnimation. While a change waits or a drag is under way,
 * dispatchDraw shifts the canvas by an offset. The posted runnable runs a TranslateAnimation, and
 * when it ends the state returns to READY and closed content is hidden. onLayout records the
 * content size that every offset is based on.
 */
package com.solbetor.finder.objects;

import BradeVik.StyledLinearLayout;

import android.content.Context;
import android.graphics.Canvas;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Sliding panel: a handle and a content view that slides in and out behind it.
 * Position 0 = top, 1 = bottom, 2 = left, 3 = right.
 */
public class Panel extends LinearLayout {

	View handle;
	View content;
	int position;
	int orientation;
	int contentWidth;
	int contentHeight;
	/**
	 * setOpen and initChange start a change only from READY; any other state means a change is
	 * already under way.
	 */
	PanelState state = PanelState.READY;
	boolean shouldBringToFront = true;
	public boolean startOpen = false;
	GestureDetector gestureDetector;
	PanelOnGestureListener gestureListener;
	/**
	 * True when the current change closes the panel.
	 */
	private boolean isShrinking;
	/**
	 * Offset along the slide axis during a drag or fling, kept between 0 and closedOffset().
	 */
	private float track;
	private float velocity;
	/**
	 * Milliseconds for a full slide; a partial slide gets a proportional share.
	 */
	private int duration = 500;

	public Panel(Context context) {
		super(context);
		gestureListener = new PanelOnGestureListener();
		gestureDetector = new GestureDetector(context, gestureListener);
		gestureDetector.setIsLongpressEnabled(false);
	}

	public void setViews(Button handle, StyledLinearLayout content, int position) {
		this.handle = handle;
		this.content = content;
		this.position = position;
		// Positions 0 and 1 slide vertically, and 2 and 3 slide horizontally.
		orientation = position < 2 ? VERTICAL : HORIZONTAL;
		setOrientation(orientation);
		LinearLayout.LayoutParams params = orientation == VERTICAL
				? new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT)
				: new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
		// Top and left panels put the content before the handle; bottom and right put the handle
		// first.
		if (position == 0 || position == 2) {
			addView(content, params);
			addView(handle, params);
		} else {
			addView(handle, params);
			addView(content, params);
		}
		// startOpen is read only here, so it must be set before setViews.
		content.setVisibility(startOpen ? VISIBLE : GONE);
		handle.setOnTouchListener(new PanelTouchListener(this));
		handle.setOnClickListener(new PanelClickListener(this));
	}

	public boolean isOpen() {
		return content.getVisibility() == VISIBLE;
	}

	public boolean setOpen(boolean open, boolean animate) {
		// Returns false and changes nothing while a change is running or when the panel is already
		// in the requested state.
		if (state == PanelState.READY && isOpen() != open) {
			isShrinking = !open;
			if (animate) {
				state = PanelState.ABOUT_TO_ANIMATE;
				// The content is shown before the posted animation runs, so it is laid out and has
				// a size; while it waits, dispatchDraw draws an opening panel at the closed
				// offset.
				content.setVisibility(VISIBLE);
				post(startAnimation);
			} else {
				content.setVisibility(open ? VISIBLE : GONE);
			}
			return true;
		}
		return false;
	}

	/**
	 * Opens or closes the panel as a tap on the handle does.
	 */
	public void createTap() {
		if (initChange()) {
			post(startAnimation);
		}
	}

	boolean initChange() {
		if (state != PanelState.READY) {
			return false;
		}
		state = PanelState.ABOUT_TO_ANIMATE;
		// A tap closes an open panel and opens a closed one.
		isShrinking = isOpen();
		content.setVisibility(VISIBLE);
		return true;
	}

	/** Offset of the panel when the content is hidden. */
	private int closedOffset() {
		int size = orientation == VERTICAL ? contentHeight : contentWidth;
		// Top and left content hides toward negative offsets: content 120 px high gives -120 at
		// the top and +120 at the bottom.
		return position == 0 || position == 2 ? -size : size;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		contentWidth = content.getWidth();
		contentHeight = content.getHeight();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		float offset = 0;
		// An opening panel whose content was just made visible is drawn at the closed offset until
		// the animation takes over.
		if (state == PanelState.ABOUT_TO_ANIMATE && !isShrinking) {
			offset = closedOffset();
		} else if (state == PanelState.TRACKING || state == PanelState.FLYING) {
			offset = track;
		}
		if (orientation == VERTICAL) {
			canvas.translate(0, offset);
		} else {
			canvas.translate(offset, 0);
		}
		super.dispatchDraw(canvas);
	}

	Runnable startAnimation = new Runnable() {
		@Override
		public void run() {
			int closed = closedOffset();
			float from;
			if (state == PanelState.TRACKING) {
				// After a drag the panel closes when track is nearer the closed offset than 0;
				// with closed -120 and track -80, 40 < 80, so it closes.
				isShrinking = Math.abs(track - closed) < Math.abs(track);
				from = track;
			} else if (state == PanelState.FLYING) {
				// A fling closes the panel when its velocity points toward the closed side; with
				// closed < 0, a negative velocity closes it.
				isShrinking = closed < 0 ? velocity < 0 : velocity > 0;
				from = track;
			} else {
				// A tap or setOpen travels the full distance from one end to the other.
				from = isShrinking ? 0 : closed;
			}
			float to = isShrinking ? closed : 0;
			TranslateAnimation animation = orientation == VERTICAL
					? new TranslateAnimation(0, 0, from, to)
					: new TranslateAnimation(from, to, 0, 0);
			// Time scales with distance: from -30 to 0 with closed -120 gives 500*30/120 = 125 ms;
			// a closed offset of 0 (content size still 0) gives 0 and avoids dividing by zero.
			animation.setDuration(closed == 0 ? 0 : (long) (duration * Math.abs(to - from) / Math.abs(closed)));
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// The content is hidden only after a closing animation ends, so it stays
					// visible while sliding out.
					state = PanelState.READY;
					if (isShrinking) {
						content.setVisibility(GONE);
					}
				}
			});
			// In ANIMATING, dispatchDraw adds no offset, so the TranslateAnimation alone moves the
			// panel.
			state = PanelState.ANIMATING;
			startAnimation(animation);
		}
	};

	class PanelOnGestureListener implements GestureDetector.OnGestureListener {
		private float start;

		void setScroll(int initScrollX, int initScrollY) {
			// Sets the base that onScroll adds the finger movement to.
			start = orientation == VERTICAL ? initScrollY : initScrollX;
		}

		@Override
		public boolean onDown(MotionEvent e) {
			// Each touch resets the base to 0 and tries to start a change; if one is already
			// running, initChange does nothing.
			start = 0;
			initChange();
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			state = PanelState.TRACKING;
			float moved = orientation == VERTICAL ? e2.getRawY() - e1.getRawY() : e2.getRawX() - e1.getRawX();
			int closed = closedOffset();
			// The value is clamped between 0 and closed: with closed -120 and a drag of -200,
			// track becomes -120.
			track = Math.max(Math.min(start + moved, Math.max(closed, 0)), Math.min(closed, 0));
			invalidate();
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			state = PanelState.FLYING;
			velocity = orientation == VERTICAL ? velocityY : velocityX;
			post(startAnimation);
			return true;
		}

		@Override
		public void onLongPress(MotionEvent e) {
		}

		@Override
		public void onShowPress(MotionEvent e) {
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			// Returns false, so the detector does not consume single taps.
			return false;
		}
	}
}
