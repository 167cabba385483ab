/*
 * Layer drawable whose draw paints every layer onto the canvas in index order, so later layers
 * cover earlier ones.
 */
package com.solbetor.finder.utils;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

final class DrawAllLayersDrawable extends LayerDrawable {
	DrawAllLayersDrawable(Drawable[] layers) {
		super(layers);
	};
	
	public final void draw(Canvas canvas) {
		for (int i = 0 ; i < this.getNumberOfLayers() ; i++) {
			Drawable drawable = this.getDrawable(i);
			drawable.draw(canvas);
		}
	}
}
