/*
 * Request that carries a single StationId, starting at 0, whose field name is returned by
 * getSpecificNames.
 */
package com.solbetor.finder.objects.request;

import android.content.Context;

public class StationRequestObject extends StandardRequestObject {

    public static final String[] names = new String[] {
            "StationId"

    };

    public int StationId = 0;

    public StationRequestObject(Context ctx)
    {
        super(ctx);
    }

    @Override
    public String[] getSpecificNames()
    {
        return names;
    }

}
