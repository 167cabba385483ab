/*
 * Moves a five-pointed yellow star in a straight line from a start point to an end point over
 * FLIGHT_FRAMES steps. When built with a bubble bitmap, it also draws that bitmap under the star,
 * shrinking as it flies. The owner calls animateStep once per frame to advance the position and
 * drawThis to paint it. The bubble variant reports id 6 to its callback once, on the step that
 * lands the star.
 */
package com.solbetor.finder.screens;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

import com.solbetor.finder.utils.Callback;

/**
 * A star that flies from a winning bubble to the credits cloud. The star that carries the
 * bubble image reports its arrival through the callback.
 */
final class VegasEffectBubbleStar
{
	/**
	 * Number of animateStep calls from start to end; also the divisor for the bubble's shrink.
	 */
	public static final int FLIGHT_FRAMES = 15;
	/**
	 * Outer star radius in dp, turned into pixels by multiplying with the display density.
	 */
	public static final int STAR_SIZE = 8;
	
	/**
	 * The start and end points are fixed at construction; x and y are interpolated between them.
	 */
	private float startX;
	private float startY;
	private float endX;
	private float endY;
	private float x;
	private float y;
	/**
	 * Runs from 0 up to FLIGHT_FRAMES and then stays there.
	 */
	private int frame = 0;
	/**
	 * Outer star radius in pixels; the inner points use size / 2.5.
	 */
	private float size;
	/**
	 * Null for a plain star, so drawThis skips the bitmap and no arrival is reported.
	 */
	private Bitmap bubble;
	private Callback callback;
	private Paint paint;
	
	VegasEffectBubbleStar(float startX, float startY, float endX, float endY)
	{
		this.startX = startX;
		this.startY = startY;
		this.endX = endX;
		this.endY = endY;
		x = startX;
		y = startY;
		// With no Context available, the system display metrics supply the density.
		size = STAR_SIZE * Resources.getSystem().getDisplayMetrics().density;
		
		paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);
		paint.setColor(Color.YELLOW);
	}
	
	VegasEffectBubbleStar(float startX, float startY, float endX, float endY, Bitmap bubble, Context context, Callback callback)
	{
		this(startX, startY, endX, endY);
		this.bubble = bubble;
		this.callback = callback;
		// Recomputes the radius from the given context's density, replacing the system value set
		// by the plain constructor.
		size = STAR_SIZE * context.getResources().getDisplayMetrics().density;
	}
	
	void drawThis(Canvas canvas)
	{
		if (bubble != null)
		{
			// The float literal keeps this from being integer division: frame 0 gives scale 1,
			// frame 15 gives 1 - 0.7 = 0.3.
			float scale = 1 - 0.7f * frame / FLIGHT_FRAMES;
			Matrix m = new Matrix();
			// preScale is applied before the translation, so the bitmap shrinks about its own
			// corner; subtracting half the scaled size then centres it on (x, y).
			m.setTranslate(x - bubble.getWidth() * scale / 2, y - bubble.getHeight() * scale / 2);
			m.preScale(scale, scale);
			canvas.drawBitmap(bubble, m, paint);
		}
		
		Path path = new Path();
		// Ten vertices 36 degrees apart, starting straight up; even ones sit on the outer radius
		// and odd ones on the inner. For example, at density 2 the radii are 16 and 6.4 pixels.
		for (int i = 0; i < 10; i++)
		{
			double angle = Math.PI / 2 + i * Math.PI / 5;
			float radius = (i % 2 == 0) ? size : size / 2.5f;
			float pointX = x + (float)(radius * Math.cos(angle));
			// Subtracted because canvas y grows downwards, so the angle PI/2 points up.
			float pointY = y - (float)(radius * Math.sin(angle));
			if (i == 0)
				path.moveTo(pointX, pointY);
			else
				path.lineTo(pointX, pointY);
		}
		path.close();
		canvas.drawPath(path, paint);
	}
	
	void animateStep()
	{
		// Once frame reaches FLIGHT_FRAMES, further calls change nothing, so the callback fires
		// only once.
		if (frame < FLIGHT_FRAMES)
		{
			frame++;
			// Linear interpolation in floats: from 100 to 400 at frame 5 gives 100 + 300 * 5 / 15
			// = 200.
			x = startX + (endX - startX) * frame / FLIGHT_FRAMES;
			y = startY + (endY - startY) * frame / FLIGHT_FRAMES;
			if (frame == FLIGHT_FRAMES && callback != null)
				callback.callback(6);
		}
	}
}
