/*
 * Turns the Campaigns list in a response map into an array of BrightIdeasCampaign objects. Each
 * object is filled from its own element map through useValues.
 */
package com.solbetor.finder.objects.response;

import android.content.Context;

import java.util.ArrayList;
import java.util.Map;

public class BrightIdeasCampaignListEntry extends StandardResponseEntry {
    public BrightIdeasCampaign[] campaigns;

    public BrightIdeasCampaignListEntry()
    {
    }

    @Override
    public void useOtherValues(Map myMap, Context ctx)
    {
        super.useOtherValues(myMap, ctx);
        ArrayList campaignList = getArrayList(myMap, "Campaigns", null);
        // If the key is missing, campaigns keeps its earlier value, which is null on a new object.
        // Otherwise the array length equals the list size and keeps the list's order; an element
        // that is not a Map throws ClassCastException.
        if (campaignList != null)
        {
            campaigns = new BrightIdeasCampaign[campaignList.size()];
            for (int i = 0; i < campaignList.size(); i++)
            {
                campaigns[i] = new BrightIdeasCampaign();
                Map campaignMap = (Map)campaignList.get(i);
                campaigns[i].useValues(campaignMap, ctx);
            }
        }
    }

}
