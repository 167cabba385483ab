/*
 * A screen layout that can paint a large bitmap behind its children, cropped to the view's size.
 */
package com.solbetor.finder.objects;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;

public class MainScreenTop extends ScreenLayout {

	public MainScreenTop(Context context, AttributeSet attrs) {
		super(context, attrs);
		id="mainscreentop";
	}
	public Bitmap largeBack=null;
	
	public MainScreenTop(String id, Context con, int resID) {
		super(id, con, resID, false);
	}
	@Override
	public void draw(Canvas c) {
		if(largeBack!=null) {
			// The crop is centred horizontally and taken from the bottom of the bitmap. For
			// example, an 800x600 bitmap in a 480x200 view gives the source rectangle 160,400 to
			// 640,600.
			int dx=(largeBack.getWidth()-this.getWidth())/2;
			int dy=(largeBack.getHeight()-this.getHeight());

			Rect source=new Rect(dx,dy,dx+this.getWidth(),dy+this.getHeight());
			Rect dest=new Rect(0,0,this.getWidth(),this.getHeight());
			c.drawBitmap(largeBack, source, dest, null);
		}
		// The children are drawn after the bitmap, so they sit on top of it.
		super.draw(c);
	}
}
