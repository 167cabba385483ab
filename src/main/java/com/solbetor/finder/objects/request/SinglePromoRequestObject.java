/*
 * Request body that names a single promotion by its campaign guid, which stays null until the
 * caller sets it.
 */
package com.solbetor.finder.objects.request;

import android.content.Context;

public class SinglePromoRequestObject extends StandardRequestObject{
	
	public SinglePromoRequestObject(Context context){
		
		super(context);
		
	}
	
	public String CampaignGUID;
	
	private static String[] singlePromoFieldNames = {
		"CampaignGUID"
	};


	@Override
	public String[] getSpecificNames() {
		
		return singlePromoFieldNames;
		
	}

}
