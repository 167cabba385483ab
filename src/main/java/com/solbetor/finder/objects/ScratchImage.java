/*
 * An image view that works as a scratch card. It fills a bitmap with one color, paints the
 * non-transparent pixels of an optional win image centred on top, and shows the result over the
 * background drawable. Each finger move clears a brush-wide band of pixels along its path to
 * transparent and counts them. Once the cleared share passes percentThreshold, callback fires with
 * 0, and it fires again on every later move.
 */
package com.solbetor.finder.objects;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.solbetor.finder.utils.Callback;

public class ScratchImage extends ImageView {
		private Bitmap bitmap;
		
		private int height;
		private int width;
		private int clearedCount = 0;
		private int brushRadius = 3;
		/**
		 * A value of -1 turns the check off. It is compared against a fraction from 0 to 1, not a
		 * percentage.
		 */
		public double percentThreshold = -1;
		public Callback callback = null;
		
		private double lastX;
		private double lastY;
		
		public ScratchImage (int drawBackgroundWidth, int drawBackgroundHeight, Drawable background, int colorfill, Bitmap win, int radius, Context context) {
			super(context);
			
			setBackgroundDrawable(background);

			bitmap = Bitmap.createBitmap(drawBackgroundWidth, drawBackgroundHeight, Bitmap.Config.ARGB_8888);
			height = drawBackgroundHeight;
			width = drawBackgroundWidth;

			int x, y;
			for (x = 0; x < drawBackgroundWidth; x++) {
				for (y = 0; y < drawBackgroundHeight; y++) {
					bitmap.setPixel(x, y, colorfill);
				}
			}
			if (win != null) {
				int startingx = (drawBackgroundWidth - win.getWidth()) / 2;
				int startingy = (drawBackgroundHeight - win.getHeight()) / 2;
				for (x = 0; x < win.getWidth(); x++) {
					for (y = 0; y < win.getHeight(); y++) {
						int pixel = win.getPixel(x, y);
						if (pixel != 0)
							bitmap.setPixel(x + startingx, y + startingy, pixel);
					}
				}
			}
			setImageBitmap(bitmap);
			
			if (radius >= 0) brushRadius = radius;
		}
		
		public boolean onTouchEvent(MotionEvent e) {
			float currentX = e.getX();
			float currentY = e.getY();
			boolean s;
			
			if (e.getAction() == MotionEvent.ACTION_DOWN) {
				lastX = currentX;
				lastY = currentY;
				
				s =  true;
			} else if (e.getAction() == MotionEvent.ACTION_MOVE) {
				double x = currentX;
				double y = currentY;
				
				// The angle points from the new point back to the previous one, so stepping by dx
				// and dy walks the segment toward lastX and lastY.
				double angle = Math.atan2(lastY - y, lastX - x);
				// perpendicular to the stroke, used to spread the brush across its width
				double perpenangle = angle + Math.PI / 2;
				
				double dx = Math.cos(angle);
				double dy = Math.sin(angle);
				
				double pdx = Math.cos(perpenangle);
				double pdy = Math.sin(perpenangle);
				
				// Near-zero steps become zero, so an axis the stroke barely moves along gets
				// direction 0 and drops out of the loop test.
				if (Math.abs(dx) < .001) dx = 0;
				if (Math.abs(dy) < .001) dy = 0;
				
				int xDirection;
				int yDirection;
	
				if (dx == 0) xDirection = 0;
				else if (lastX > x) xDirection = 1;
				else xDirection = -1;
				
				if (dy == 0) yDirection = 0;
				else if (lastY > y) yDirection = 1;
				else yDirection = -1;
				
				// Steps one unit at a time, clearing 2*brushRadius+1 points across the stroke at
				// each step, while any moving axis still lies short of the previous point.
				while((xDirection > 0 && x < lastX) || (xDirection < 0 && x > lastX) || (yDirection > 0 && y < lastY) || (yDirection < 0 && y > lastY)) {
					for(int dist = 0 - brushRadius; dist <= brushRadius; dist++) {
						int xout = (int) (dist * pdx + x);
						int yout = (int) (dist * pdy + y);
						// Only pixels inside the bitmap that are not yet cleared are counted, so
						// clearedCount counts each pixel at most once.
						if (xout >= 0 && xout < width && 
								yout >= 0 && yout < height &&
								bitmap.getPixel(xout, yout) != 0) {
							bitmap.setPixel(xout, yout, 0);
							clearedCount++;
						}
					}
					x += dx;
					y += dy;
					Log.v("PPC", x + " " + lastX + " " + xDirection + " " + y + " " + lastY + " " + yDirection);
				}
	
				setImageBitmap(bitmap);
	                
				lastX = currentX;
				lastY = currentY;
				
				if (percentThreshold > -1 && callback != null && getPercentShown() > percentThreshold) callback.callback(0);
				
				s =  true;
			} else s = super.onTouchEvent(e);
			return s;
		}
	        
		public double getPercentShown() {
			return (1.0 * clearedCount / (height * width));
		}
	}
