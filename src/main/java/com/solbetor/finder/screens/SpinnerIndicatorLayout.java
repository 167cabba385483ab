/*
 * Layout that first draws itself normally, then paints the spinner's indicator line bitmap
 * stretched across its full width and centred vertically.
 */
package com.solbetor.finder.screens;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.solbetor.finder.utils.StandardLinearLayout;

/**
 * Overload drawing indicator line.
 */
final class SpinnerIndicatorLayout extends StandardLinearLayout {
	private VegasEffectSpinner spinner;
	
	SpinnerIndicatorLayout(VegasEffectSpinner spinner, String name,
			int brand, Context context) {
		super(name, brand, context);
		this.spinner = spinner;
	}
	
	public final void draw(Canvas canvas)
	{
		super.draw(canvas);
		
		int h = getHeight() / 2;
		int lineheight = spinner.indicatorLine.getIntrinsicHeight();
		Bitmap i = spinner.indicatorLine.getBitmap();
		// The source is the whole bitmap and the destination is centred on the middle: with a
		// height of 200 and a 10-pixel line, it spans y 95 to 105.
		canvas.drawBitmap(i,new Rect(0,0,spinner.indicatorLine.getIntrinsicWidth(),lineheight),new Rect(0,h - (lineheight / 2),getWidth(),h + (spinner.indicatorLine.getIntrinsicHeight() / 2)),new Paint());					
	}
}
