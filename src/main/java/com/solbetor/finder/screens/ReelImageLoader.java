/*
 * Downloads one reel image into a given slot of a shared array. If the result is null or has zero
 * intrinsic width, it shows an error message and finishes the spinner.
 */
package com.solbetor.finder.screens;

import android.graphics.drawable.BitmapDrawable;

import com.solbetor.finder.utils.ConnectionUtils;

final class ReelImageLoader extends Thread 
{
    private VegasEffectSpinner spinner;
    private BitmapDrawable [] images;
    private int index;
    private String url;
    
    ReelImageLoader(VegasEffectSpinner theSpinner, BitmapDrawable [] theImages, int theIndex, String theUrl)
    {
        super();
        spinner = theSpinner;
        images = theImages;
        index = theIndex;
        url = theUrl;
    }
    
    
    public final void run()
    {
        // Each loader writes only its own index, so several loaders can fill one array without
        // writing the same slot.
        images[index] = ConnectionUtils.getImageFromUrl(url, "reelimage_" + index, spinner.thisActivity);
        // A zero intrinsic width is treated the same as a failed download.
        if (images[index] == null || images[index].getIntrinsicWidth() == 0)
        {
            spinner.showMessage("Error loading prizes.", -1);
            spinner.finish();
        }
    }
}
