/*
 * Draws a downward arrow, centred on the screen width, with its tip just above yPos and a message
 * above it. The arrow bobs up and down. The owner calls animateStep each frame to update the
 * bounce and drawThis to paint. resetArrow moves the arrow to a new yPos and starts the bounce
 * again from rest.
 */
package com.solbetor.finder.screens;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;

import com.solbetor.finder.utils.AppSettings;
import com.solbetor.finder.utils.Display;

/**
 * The bouncing arrow with its message that points at the play button until the first play.
 */
final class VegasEffectBubblesArrow
{
	/**
	 * The bounce returns to rest every BOUNCE_FRAMES steps, because |sin| has period PI.
	 */
	public static final int BOUNCE_FRAMES = 10;
	
	private float density;
	/**
	 * Canvas y in pixels that the arrow tip hovers above.
	 */
	private int yPos;
	/**
	 * Fixed at construction from the display width, so it does not follow later size changes.
	 */
	private int centerX;
	private int step = 0;
	/**
	 * Current lift in pixels, between 0 and 10 * density.
	 */
	private float bounce = 0;
	private Paint arrowPaint;
	private Paint textPaint;
	private String message;
	
	VegasEffectBubblesArrow(float density, int yPos, Context context)
	{
		this.density = density;
		this.yPos = yPos;
		// The context must be an Activity, or this cast throws.
		centerX = Display.getWidth((Activity)context) / 2;
		message = AppSettings.vegasEffectBubbleArrowMessage;
		
		arrowPaint = new Paint();
		arrowPaint.setStyle(Paint.Style.FILL);
		arrowPaint.setAntiAlias(true);
		arrowPaint.setColor(AppSettings.VegasEffectArrowMessageColour);
		// A 2dp shadow with zero offset draws a halo around the shape.
		arrowPaint.setShadowLayer(2 * density, 0, 0, AppSettings.VegasEffectArrowMessageShadowColour);
		
		textPaint = new Paint();
		textPaint.setTextSize(20 * density);
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setAntiAlias(true);
		textPaint.setTypeface(Typeface.DEFAULT_BOLD);
		textPaint.setColor(AppSettings.VegasEffectArrowMessageColour);
		textPaint.setShadowLayer(2 * density, 0, 0, AppSettings.VegasEffectArrowMessageShadowColour);
	}
	
	void resetArrow(int yPos)
	{
		this.yPos = yPos;
		step = 0;
		bounce = 0;
	}
	
	void drawThis(Canvas canvas)
	{
		float size = 15 * density;
		// The tip sits 5dp above yPos and is raised by the current bounce.
		float tipY = yPos - 5 * density - bounce;
		
		// Seven points: the tip, the head corners one size out on each side and one size up, and a
		// shaft one size wide that reaches from tipY - size to tipY - 2 * size.
		Path path = new Path();
		path.moveTo(centerX, tipY);
		path.lineTo(centerX - size, tipY - size);
		path.lineTo(centerX - size / 2, tipY - size);
		path.lineTo(centerX - size / 2, tipY - 2 * size);
		path.lineTo(centerX + size / 2, tipY - 2 * size);
		path.lineTo(centerX + size / 2, tipY - size);
		path.lineTo(centerX + size, tipY - size);
		path.close();
		canvas.drawPath(path, arrowPaint);
		
		// Centred by its measured width, with its baseline 5dp above the top of the shaft.
		canvas.drawText(message, centerX - textPaint.measureText(message) / 2, tipY - 2 * size - 5 * density, textPaint);
	}
	
	void animateStep()
	{
		step++;
		// With BOUNCE_FRAMES 10 and density 2: step 5 gives sin(PI/2) * 20 = 20 pixels, and step
		// 10 gives 0.
		bounce = (float)(Math.abs(Math.sin(step * Math.PI / BOUNCE_FRAMES)) * 10 * density);
	}
}
