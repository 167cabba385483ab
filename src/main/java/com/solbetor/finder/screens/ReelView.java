/*
 * Draws one vertical slot-machine reel and animates it by moving a pixel offset through a strip of
 * symbol indices. spin() advances the offset by speed times elapsed time and, at each slot
 * crossing, shifts three strip positions (above, current, below) one step with wraparound.
 * startSpin() sets full speed and stopSpin() a slower one. After stopping, the next crossing
 * searches back for the win symbol, and the reel overshoots slightly, reverses and settles, then
 * reports to the handler. draw() paints a white band, the three symbols at the offset and the
 * overlay on top.
 */
package com.solbetor.finder.screens;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import com.solbetor.finder.R;

public class ReelView extends View {
	
	/**
	 * Speeds are in pixels per 25 ms and are multiplied by the display density when used; the
	 * negative back-stop speed runs the reel backwards while it settles.
	 */
	public static final int MAX_SPEED = 21;
	public static final double BACK_STOP_SPEED = -1.25;
	public static final int STOP_SPEED = 10;
	
	private BitmapDrawable[] images;
	private int[] strip;
	private BitmapDrawable overlay;
	private SoundPool soundPool;
	private int soundId;
	private int winSymbol, winType;
	/**
	 * Vertical shift of the current symbol; spin()'s wrap loop keeps it at or below halfHeight.
	 */
	private double offset = 0;
	private int currentIndex = 0;
	/**
	 * lowerIndex is drawn one slot above the current symbol and upperIndex one slot below, so a
	 * growing offset moves symbols down the screen.
	 */
	private int lowerIndex = 0;
	private int upperIndex = 1;
	private double speed = 0;
	private boolean spinning = false;
	private boolean targetLocked = true;
	private boolean winPending = false;
	int targetIndex;

	private float density;
	private int overlayHeight, halfHeight;
	public static final int YOFFSET_LIMIT = 5;
	public Handler handler;

	boolean started = false, soundEnabled = true;
	long currentTime, previousTime;
	
	int state;
	Thread spinThread;
	
	public ReelView(int[] symbols, BitmapDrawable[] images, int targetIndex, SoundPool soundPool, int soundId, Context context) {	
		super(context);
		this.images = images;
		strip = symbols;
		this.soundPool = soundPool;
		this.soundId = soundId;
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metrics);

		density = metrics.density;
				
		overlay = (BitmapDrawable)this.getResources().getDrawable(R.drawable.reel_view_overlay);
		overlayHeight = overlay.getIntrinsicHeight();
		halfHeight = overlayHeight / 2;
		this.targetIndex = targetIndex;
		spinThread = new ReelSpinThread(this);
		spinThread.start();
	}
	
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		if(currentIndex >= strip.length) 
			currentIndex = 0;
		// A missing image skips this frame and asks for another redraw instead of drawing.
		if(images[strip[currentIndex]] == null){
			invalidate();
			return;
	    }
		
		// Centres a symbol inside a half-overlay slot, e.g. halfHeight 200 and a 120 px image give
		// a 40 px margin.
		final int midMargin = (halfHeight - images[strip[currentIndex]].getIntrinsicHeight()) / 2;
		Paint white = new Paint();
		white.setColor(Color.WHITE);
		white.setStyle(Paint.Style.FILL);
		final float borderPadding = (this.getWidth() - overlay.getIntrinsicWidth()) / 2;
		//Draw the white background
		canvas.drawRect(borderPadding + 10*density, 0, (this.getWidth() + overlay.getIntrinsicWidth()) / 2 - 10*density, overlay.getIntrinsicHeight(), white);
		try{
			drawSymbol(images[strip[currentIndex]], offset + midMargin, canvas);
		}catch(Exception e){}
		try{		
			drawSymbol(images[strip[lowerIndex]], offset - halfHeight + midMargin, canvas);
		}catch(Exception e){}
		try{		
			drawSymbol(images[strip[upperIndex]], offset + halfHeight + midMargin, canvas);
		}catch(Exception e){}
		drawSymbol(overlay, 0, canvas);
	}
	
	private void drawSymbol(BitmapDrawable image, double location, Canvas canvas) {
		canvas.drawBitmap(image.getBitmap(), (this.getWidth() - image.getIntrinsicWidth()) / 2, (int) location, new Paint());
	}

	public void spin() {
		
		if(speed != 0) {
			// Example: speed 21 × density 1.5 = 31.5, and 25 ms elapsed moves the offset 31.5 px.
			offset += speed * ((double)(currentTime - this.previousTime)) / 25;
			while(offset > halfHeight) {
				offset -= halfHeight;
				upperIndex = currentIndex;
				currentIndex = lowerIndex;
				lowerIndex--;
				// targetLocked only becomes true later in this pass, so winPending is set on the
				// following crossing, when the found win symbol has become current.
				if(targetLocked)
					winPending = true;
				if(lowerIndex < 0)
					lowerIndex = strip.length - 1;
				if(upperIndex >= strip.length)
					upperIndex = 0;
				// Runs once after stopSpin(): it walks lowerIndex back to the win symbol so that
				// symbol becomes current at the next crossing.
				if(!spinning && !targetLocked) {
					while(strip[lowerIndex] != winSymbol) {
						lowerIndex--;
						if(lowerIndex < 0)
							lowerIndex = strip.length - 1;
					}
					targetLocked = true;
				}
			}
			int massivePrizeAdjust = 0;
			// For win type 2 the reel rests half a slot lower.
			if(winType == 2)
				massivePrizeAdjust = halfHeight / 2;
			// Overshoots the resting point by YOFFSET_LIMIT × density, then reverses and plays the
			// stop sound once.
			if(!spinning && speed > 0 && winPending && offset > massivePrizeAdjust + YOFFSET_LIMIT * density) {
				offset = massivePrizeAdjust + YOFFSET_LIMIT * density;
				speed = BACK_STOP_SPEED * density;
				if(soundEnabled)
					soundPool.play(soundId, 1, 1, 0, 0, 1);
			}	
			// The reverse run ends below the resting point, snaps back to it and sends the handler
			// a result of true with action 0.
			if(speed < 0 && offset < massivePrizeAdjust) {
				speed = 0;
				offset = massivePrizeAdjust;
				if(handler != null) {
					Message msg = handler.obtainMessage();
					Bundle b = new Bundle();
					b.putBoolean("result", true);
					b.putInt("action", 0);
					msg.setData(b);
					handler.sendMessage(msg);
				}
			}
			VegasEffectSpinner.mHandler.post(new ReelInvalidateThread(this));
		}
	}
	
	public void startSpin() {
		started = true;
		winPending = false;
		targetLocked = false;
		spinning = true;
		speed = MAX_SPEED * density;
		state = -1;
	}
	
	public void setWin(int selectedWin, int winType) {
		winSymbol = selectedWin;
		this.winType = winType;
		state = 0;
	}
	
	public void stopSpin() {
		spinning = false;
		targetLocked = false;
		speed = STOP_SPEED * density;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Height always matches the overlay, whatever the parent offers.
		setMeasuredDimension(getMeasuredWidth(), overlayHeight);
	}

	public void forceStopSpin() {
		// Sets state to the index passed to the constructor; startSpin() sets state to -1 and
		// setWin() sets it to 0.
		state = targetIndex;
	}

}
