/*
 * Requests one station's details a page at a time. StationId picks the station, PageSize and
 * PageNumber pick the page, and getSpecificNames returns these three field names to the base
 * class.
 */
package com.solbetor.finder.objects.request;

import android.content.Context;

import java.io.Serializable;

public class StationDetailsRequestObject extends StandardRequestObject implements Serializable {

    public static final String[] names = new String[] {
            "StationId",
            "PageSize",
            "PageNumber"
    };

    /**
     * Starting page size, which PageSize uses until a caller changes it. Page numbering starts at
     * 1, not 0.
     */
    public static final int DEFAULT_PAGE_SIZE = 30;

    public int StationId = 0;
    public int PageSize = DEFAULT_PAGE_SIZE;
    public int PageNumber = 1;

    public StationDetailsRequestObject(Context ctx)
    {
        super(ctx);
    }

    @Override
    public String[] getSpecificNames()
    {
        return names;
    }

}
