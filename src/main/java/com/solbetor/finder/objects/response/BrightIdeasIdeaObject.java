/*
 * Request object for submitting an idea, with a title, description, category ID, campaign ID and
 * tags. It overrides getNames rather than getSpecificNames, so these five names form its whole
 * field list.
 */
package com.solbetor.finder.objects.response;

import android.content.Context;

import com.solbetor.finder.objects.request.StandardRequestObject;

public class BrightIdeasIdeaObject extends StandardRequestObject {

    public static final String[] names = new String[] {
            "Title",
            "Description",
            "CategoryId",
            "CampaignId",
            "Tags"
    };

    public String Tags[];
    public String Title;
    public String Description;
    public String CategoryId;
    public String CampaignId;

    public BrightIdeasIdeaObject(Context ctx)
    {
        super(ctx);
    }

    /**
     * Reports the request as valid in every case, whatever the fields hold.
     */
    @Override
    public boolean isValid()
    {
        return true;

    }
    
    
    
    /**
     * Returns the shared static array, so each instance reports the same five names.
     */
    @Override
    public String[] getNames()
    {
        return names;
    }

}
