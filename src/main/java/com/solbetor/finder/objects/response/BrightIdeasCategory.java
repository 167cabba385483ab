/*
 * Holds one category's ID, name and date read from a response map. Each field keeps its current
 * value, null on a new object, when its key is missing.
 */
package com.solbetor.finder.objects.response;

import android.content.Context;

import java.util.Map;

public class BrightIdeasCategory extends StandardResponseEntry
{
    public String id;
    public String categoryName;
    String categoryDate;

    public BrightIdeasCategory()
    {
    }

    @Override
    public void useOtherValues(Map myMap, Context ctx)
    {
        super.useOtherValues(myMap, ctx);
        id = getString(myMap, "ID", id);
        categoryName = getString(myMap, "CategoryName", categoryName);
        categoryDate = getString(myMap, "CategoryDate", categoryDate);
    }

}
