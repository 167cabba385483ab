/*
 * Plays a one-shot bitmap animation at a fixed position, choosing the frame from the time elapsed
 * since the effect was created, with 100 ms per frame. When the elapsed time passes the last
 * frame, draw removes the effect from the shared PArray that holds it.
 */
package com.solbetor.finder.screens;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.solbetor.finder.utils.PArray;

import java.util.Calendar;

public class VegasEffectBubbleBurst {

	public static final int FRAME_TIME = 100;
	
	private float[] positions;
	private long startTime;
	private Bitmap[] frames;
	private PArray effects;
	
	public VegasEffectBubbleBurst(float[] positions, Bitmap[] frames, PArray effects) {
		this.positions = positions;
		this.frames = frames;
		this.effects = effects;
		startTime = Calendar.getInstance().getTime().getTime();
	}
	
	public void draw(Canvas canvas, Paint paint) {
		// Frame index = elapsed ms / 100, for example 350 ms since creation gives frame 3.
		int frame = (int)((Calendar.getInstance().getTime().getTime() - startTime) / FRAME_TIME);
		if (frame < frames.length) {
			try {
				// positions[0] and positions[1] are the left and top pixel coordinates of the
				// bitmap.
				canvas.drawBitmap(frames[frame], positions[0], positions[1], paint);
				return;
			} catch (ArrayIndexOutOfBoundsException e) {
				
			}
		}
		// Animation finished or frame out of range: remove this effect
		effects.removeFast(effects.getPos(this));
	}
	
}
