/*
 * Text view that draws normally and, when built with the icon flag set, also draws the arrow
 * drawable just right of the text and centred vertically.
 */
package com.solbetor.finder.screens;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

import com.solbetor.finder.R;
import com.solbetor.finder.objects.StandardTextView;

final class IconTextView extends StandardTextView {	
	private MoreScreen screen;
	private boolean showIcon;
	
	IconTextView(MoreScreen screen,String text,int textSize,Context context, boolean icon) {
		super(text, textSize, context);
		this.screen = screen;
		showIcon = icon;
	}
			
	public void draw(Canvas canvas) {
		super.draw(canvas);
		if (showIcon) {
			BitmapDrawable arrow = (BitmapDrawable)screen.res.getDrawable(R.drawable.arrow);
			Rect bounds = new Rect();
			this.getPaint().getTextBounds(this.getText().toString(),0,this.getText().length(),bounds);	
			int width = bounds.width();
		
			// The x value (text width + view width) / 2 is where centred text ends; e.g. 100px of
			// text in a 300px view gives x = 200. The y value centres the arrow, e.g. (60 - 20) /
			// 2 = 20.
			canvas.drawBitmap(arrow.getBitmap(), (width + this.getWidth())/2, (this.getHeight() - arrow.getIntrinsicHeight())/2, new Paint());
		}

	}
}
