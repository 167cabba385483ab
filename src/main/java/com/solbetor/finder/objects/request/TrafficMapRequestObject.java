/*
 * Describes a traffic map request. It holds map width and height, start and end addresses, a
 * zoom-control flag and a display type, all set by the caller after construction. getSpecificNames
 * reports the six field names.
 */
package com.solbetor.finder.objects.request;

import android.content.Context;

public class TrafficMapRequestObject extends StandardRequestObject {

    public static final String[] names = new String[] {
            "Width",
            "Height",
            "FromAddress",
            "ToAddress",
            "ShowZoomControl",
            "DisplayType"
    };

    public int Width = 0;
    public int Height = 0;
    public int DisplayType = 0;
    public String FromAddress = "";
    public String ToAddress = "";
    /**
     * The zoom control is on unless a caller turns it off.
     */
    public boolean ShowZoomControl = true;

    public TrafficMapRequestObject(Context ctx)
    {
        super(ctx);
    }

    @Override
    public String[] getSpecificNames()
    {
        return names;
    }

}
