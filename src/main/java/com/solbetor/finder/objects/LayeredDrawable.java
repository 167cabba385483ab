/*
 * Stacks several drawables into one, drawing them in array order so later layers sit on top.
 * Layers are given either as drawables or as resource ids loaded through the context. An optional
 * colour array tints each layer with a multiply filter and drops layers that get no colour.
 * Bounds, alpha and visibility are passed down to every layer, while size queries are answered by
 * the first layer.
 */
package com.solbetor.finder.objects;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class LayeredDrawable extends Drawable {
	/**
	 * Layers in draw order; setColours can replace this with a shorter array, and it may end up
	 * empty.
	 */
	private Drawable[] l;

	@Override
	public void draw(Canvas C) {
		for(int i=0; i<l.length; i++) {
			l[i].draw(C);
		}
	}
	
	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
	
	public LayeredDrawable(Drawable[] layers, int[] colours) {
		l=layers;
		setColours(colours);
	}

	public LayeredDrawable(Drawable... layers) {
		l=layers;
	}
	
	public LayeredDrawable(int[] layerReferences, int[] colours, Context context) {
		this(layerReferences,context);
		setColours(colours);
	}
	
	public LayeredDrawable(int[] layerReferences, Context context) {
		l=new Drawable[layerReferences.length];
		for(int i=0; i<l.length; i++) {
			l[i]=context.getResources().getDrawable(layerReferences[i]);
		}
	}
	
	
	@Override
	public void setAlpha(int alpha) {
		for(int i=0; i<l.length; i++) {
			l[i].setAlpha(alpha);
		}
	}
	@Override
	public void setColorFilter(ColorFilter cf) {
	}
	
	/**
	 * Layer i is kept only when the colours have an entry at i that is not 0, and it is then
	 * multiplied by that colour. For example, three layers with colours {0xFF0000FF, 0} keep only
	 * layer 0: layer 1 has colour 0 and layer 2 has no entry. A null array drops every layer.
	 */
	public void setColours(int[] layerColours) {
		if(layerColours==null) {
			layerColours=new int[0];
		}
		int nulls=0;
		for(int i=0; i<l.length; i++) {
			if(i<layerColours.length&&layerColours[i]!=0) {
				l[i].setColorFilter(layerColours[i], PorterDuff.Mode.MULTIPLY);
			}
			else {
				nulls++;
				l[i]=null;
			}
		}
		// Packs the remaining layers into a new array of exactly the right length, keeping their
		// order.
		if(nulls>0) {
			Drawable[] newLayers=new Drawable[l.length-nulls];
			int place=0;
			for(int i=0; i<l.length; i++) {
				if(l[i]!=null) {
					newLayers[place]=l[i];
					place++;
				}
			}
			l=newLayers;
		}
		// With no layers left the drawable hides itself.
		if(l.length==0) {
			this.setVisible(false, false);
		}
	}
	
	@Override
	public void setBounds(int left, int top, int right, int bottom) {
		super.setBounds(left, top, right, bottom);
		for(int i=0; i<l.length; i++) {
			l[i].setBounds(left, top, right, bottom);
		}
	}
	@Override
	public void setBounds(Rect r) {
		super.setBounds(r);
		for(int i=0; i<l.length; i++) {
			l[i].setBounds(r);
		}
	}
	@Override
	public boolean setVisible(boolean visible, boolean restart) {
		for(int i=0; i<l.length; i++) {
			l[i].setVisible(visible, restart);
		}
		return super.setVisible(visible, restart);
	}
	
	@Override
	public int getIntrinsicHeight() {
		// With no layers, the size queries fall back to the base Drawable values.
		return l.length==0 ? super.getIntrinsicHeight() : l[0].getIntrinsicHeight(); 
	}
	
	@Override
	public int getIntrinsicWidth() {
		return l.length==0 ? super.getIntrinsicWidth() : l[0].getIntrinsicWidth(); 
	}
	
	@Override
	public int getMinimumHeight() {
		return l.length==0 ? super.getMinimumHeight() : l[0].getMinimumHeight(); 
	}
	
	@Override
	public int getMinimumWidth() {
		return l.length==0 ? super.getMinimumWidth() : l[0].getMinimumWidth(); 
	}
}
