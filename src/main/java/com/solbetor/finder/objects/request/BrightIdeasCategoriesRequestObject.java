/*
 * Request body that adds a CampaignID to the standard device fields; the field starts null, so the
 * caller sets it after construction.
 */
package com.solbetor.finder.objects.request;

import android.content.Context;

public class BrightIdeasCategoriesRequestObject extends StandardRequestObject {

	public String CampaignID;

	public BrightIdeasCategoriesRequestObject(Context context) {
		super(context);
	}

	public final static String[] names = {
			"CampaignID"
	};

	@Override
	public String[] getSpecificNames() {
		return names;
	}

}
