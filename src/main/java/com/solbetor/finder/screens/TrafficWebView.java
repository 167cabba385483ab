/*
 * Web view for TrafficScreen that fills the area below the title and above the tab bar. On each
 * size change it measures that area in pixels, converts it to density-independent units, stores
 * the result on the screen and asks it to refresh the map.
 */
package com.solbetor.finder.screens;

import android.content.Context;
import android.webkit.WebView;

import com.solbetor.finder.utils.Display;

final class TrafficWebView extends WebView {
	private TrafficScreen parent;
	
	/**
	 * Both start at 0, so the first size change with a nonzero width refreshes the map.
	 */
	private int displayWidth = 0;
	private int displayHeight = 0;
	
	TrafficWebView(final TrafficScreen s, final Context context){
		super(context);
		parent = s;
	}
	
	@Override
	protected final void onSizeChanged(final int w, final int h, final int ow, final int oh){
		//Call super
		super.onSizeChanged(w, h, ow, oh);
		
		//Fill the layout, but don't render over the tabBar
    	final int displayHeight = Display.getHeight(parent.thisActivity) - parent.tabBar.getMeasuredHeight() - parent.topLayout.getTitleHeight();    	
    	final int displayWidth =  Display.getWidth(parent.thisActivity);
    	// Dividing by the density, floored at 1, gives dp without ever enlarging the value; e.g.
    	// 1920 px minus a 150 px tab bar and 90 px title gives 1680, which at density 3.0 becomes
    	// 560.
    	final int mapHeight = (int) (displayHeight / Math.max(parent.metrics.density, 1.0F));
    	final int mapWidth  = (int) (displayWidth / Math.max(parent.metrics.density, 1.0F));
    	
    	if(mapWidth != this.displayHeight){
        	this.displayWidth = mapHeight;
        	this.displayHeight = mapWidth;
        	// The screen's height and width are set before refreshMap is called.
        	parent.height = mapHeight;
        	parent.width = mapWidth;
        	parent.refreshMap();
    	}      
    }
}
