/*
 * Turns the Categories list in a response map into an array of BrightIdeasCategory objects,
 * filling each from its own element map through useValues.
 */
package com.solbetor.finder.objects.response;

import android.content.Context;

import java.util.ArrayList;
import java.util.Map;

public class BrightIdeasCategoryListEntry extends StandardResponseEntry {
    public BrightIdeasCategory[] categories;

    public BrightIdeasCategoryListEntry()
    {
    }

    @Override
    public void useOtherValues(Map myMap, Context ctx)
    {
        super.useOtherValues(myMap, ctx);
        ArrayList categoryList = getArrayList(myMap, "Categories", null);
        // A missing list leaves categories as it was, null on a new object. A present list
        // rebuilds the array at the same size and in the same order, and each element must be a
        // Map or the cast throws.
        if (categoryList != null)
        {
            categories = new BrightIdeasCategory[categoryList.size()];
            for (int i = 0; i < categoryList.size(); i++)
            {
                categories[i] = new BrightIdeasCategory();
                Map categoryMap = (Map)categoryList.get(i);
                categories[i].useValues(categoryMap, ctx);
            }
        }
    }


}
