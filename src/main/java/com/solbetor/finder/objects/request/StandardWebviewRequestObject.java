/*
 * Gathers the screen details a web view request carries. The constructor reads the Activity's
 * display metrics, stores the pixel density, turns that density into a three-way display type, and
 * then fills width and height through refreshSizes. getSpecificNames hands the base class the
 * names of the four fields.
 */
package com.solbetor.finder.objects.request;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.solbetor.finder.utils.Display;

public class StandardWebviewRequestObject extends StandardRequestObject {

    public static final String[] names = new String[] {
            "Width",
            "Height",
            "DisplayType",
            "DisplayPixelDensity"
    };

    public int Width = 0;
    public int Height = 0;
    public int DisplayType = 0;
    public double DisplayPixelDensity = 1.0;

    public StandardWebviewRequestObject(Activity ctx)
    {
        super(ctx);
        DisplayMetrics metrics = new DisplayMetrics();
        ctx.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        DisplayPixelDensity = metrics.density;

        // A density below 1 gives 3, exactly 1 gives 4, and anything higher gives 5. For example,
        // a density of 2.0 ends in the else branch and yields 5.
        if (metrics.density < 1)
            DisplayType = 3;
        else if (metrics.density == 1)
            DisplayType = 4;
        else
            DisplayType = 5;

        refreshSizes(ctx);
    }

    /**
     * Can be called again later. It only rereads width and height and leaves density and display
     * type as the constructor set them.
     */
    public void refreshSizes(Activity ctx)
    {
        Width = Display.getWidth(ctx);
        Height = Display.getHeight(ctx);
    }

    @Override
    public String[] getSpecificNames()
    {
        return names;
    }

}
