/*
 * Static helpers that read screen dimensions in pixels, the content area's top offset, the
 * auto-rotate setting, and whether the screen is on or unlocked. getHeight caches the top offset
 * in topHeight the first time it measures a positive value. After that it subtracts the cached
 * offset from the full display height.
 */
package com.solbetor.finder.utils;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.graphics.Rect;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.Window;

/**
 * Display class
 * Used to encapsulate all the display methodology
 */
public class Display
{
    /**
     * North Direction
     */
    public static final int DIRECTION_NORTH = 0x01;
    /**
     * Portrait direction
     */
    public static final int DIRECTION_PORTRAIT = 0x02;
    /**
     * The Context
     */
    public static Context c;
    /**
     * Cached top offset in pixels. A value of 0 means it is not yet known, and getHeight measures
     * again on each call until the result is positive, for example once layout has happened.
     */
    public static int topHeight = 0;
    public static int getFullHeight(Activity activity)
    {
    	int height = 0;
        try
        {
            // A NullPointerException anywhere in the chain leaves the result at 0.
            height = activity.getWindowManager().getDefaultDisplay().getHeight();
        } catch (NullPointerException npe) {
        }
        return height;
    }
    
    /**
     * Get the display height
     * @return
     */
    public static int getHeight(Activity a)
    {
    	if(topHeight<=0)
    	{
    		//ensure we take status bar height into consideration
    		Rect rectangle= new Rect();
    		Window window= a.getWindow();
    		window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
    		int contentViewTop= window.findViewById(android.R.id.content).getTop();
    		// Takes the larger of the content view's top and the visible frame's top. With a full
    		// height of 800 and a top of 38, getHeight returns 762.
    		topHeight = Math.max(contentViewTop, rectangle.top);
    	}
    	return getFullHeight(a)-topHeight;
    }
    /**
     * Get the display width
     * @return
     */
    public static int getWidth(Activity activity)
    {
        int width = 0;
        try
        {
            width = activity.getWindowManager().getDefaultDisplay().getWidth();
        } catch (NullPointerException npe) {
        }
        return width;
    }
    
    /**
     * Get the smaller of the two widths (height/width)
     * @return
     */
    public static int getSmallerWidth(Activity a)
    {
        // Uses the full height, not getHeight, so the top offset is not subtracted here.
        return Math.min(getFullHeight(a), getWidth(a));
    }
    
    public static int getTop(Activity activity)
    {
    	int y = 0;
    	try
    	{
    	// Any exception, such as a missing content view, yields 0.
    	y = activity.getWindow().findViewById(android.R.id.content).getTop();
    	} catch (Exception npe) {}
    	
    	return y;
    }
    
    // Check if autorotate is enabled or disabled
    public static boolean autorotates(Context c)
	{
    	int status = 0;
		try {
			status = android.provider.Settings.System.getInt(
					c.getContentResolver(),
					Settings.System.ACCELEROMETER_ROTATION);
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}
		// true only when the setting is exactly 1. A missing setting leaves status at 0 and so
		// returns false.
		return (status != 1) ? false : true;
	}
    
    public static boolean isScreenOn(Context c)
    {
        PowerManager pm = (PowerManager)c.getSystemService(Context.POWER_SERVICE);
        return pm.isScreenOn();
    }
    
    public static boolean isScreenUnlocked(Context c)
    {
    	KeyguardManager myKM = (KeyguardManager)c.getSystemService(Context.KEYGUARD_SERVICE);
        // true when the keyguard is not restricting input.
        return !myKM.inKeyguardRestrictedInputMode();
    }
}
