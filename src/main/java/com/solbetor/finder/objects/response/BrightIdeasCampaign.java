/*
 * Holds one campaign read from a response map: ID, name, dates, login URL and description. Each
 * field passes its own current value as the default, so a missing key leaves that field unchanged,
 * which is null on a new object.
 */
package com.solbetor.finder.objects.response;

import android.content.Context;

import java.util.Map;

public class BrightIdeasCampaign extends StandardResponseEntry
{
    public String id;
    public String campaignName;
    /**
     * These three fields are package-private, so code outside this package cannot read them
     * directly.
     */
    String campaignDate;
    String endDate;
    String loginUrl;
    public String description;

    public BrightIdeasCampaign()
    {
    }

    @Override
    public void useOtherValues(Map myMap, Context ctx)
    {
        super.useOtherValues(myMap, ctx);
        id = getString(myMap, "ID", id);
        campaignName = getString(myMap, "Name", campaignName);
        campaignDate = getString(myMap, "CampaignDate", campaignDate);
        endDate = getString(myMap, "EndDate", endDate);
        loginUrl = getString(myMap, "LoginURL", loginUrl);
        description = getString(myMap, "Description", description);
    }

}
