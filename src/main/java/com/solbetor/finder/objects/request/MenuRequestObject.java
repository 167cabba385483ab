/*
 * Request body that asks for a food menu by id for one station; FoodMenuId defaults to -1 and
 * StationId to 0 until set.
 */
package com.solbetor.finder.objects.request;

import android.content.Context;

public class MenuRequestObject extends StandardRequestObject {
    
    public int FoodMenuId = -1;

    public int StationId = 0;

    public MenuRequestObject(Context context) {
        super(context);
    }

    public static final String[] names = {
        "FoodMenuId",
        "StationId"
    };

    @Override
    public String[] getSpecificNames() {
        return names;
    }

    
}
