/*
 * Holds one promotion read from a response map: id, titles, image URL, end dates, terms,
 * description, store count, campaign id and whether it covers all stores.
 */
package com.solbetor.finder.objects.response;

import android.content.Context;

import java.util.Map;

@SuppressWarnings("rawtypes")
public class PromotionEntry extends StandardResponseEntry
{
	/**
	 * Every field starts at an empty or zero value and each getter falls back to the current
	 * value, so keys absent from the map keep these.
	 */
	public int id = 0;
	public String title = "";
    public String subtitle = "";
    public String imageURL = "";
    public String endDate = "";
    public String shortEndDate = "";
    public String termsAndConditions = "";
    public String description = "";
    public int storeCount = 0;
    public String campaignGUID = "";
    public boolean isAllStores = false;
    
	@Override
	public void useOtherValues(Map mapEntry, Context context)
	{
		@SuppressWarnings("unchecked")
		Map<String,Object> entry = mapEntry;
		
		// Numeric fields go through getDouble and are cast to int, which drops any fraction.
		id = (int) getDouble(entry, "ID", id);
		title = getString(entry, "Title", title);
		subtitle = getString(entry, "Subtitle", subtitle);
		imageURL = getString(entry, "ImageURL", imageURL);
		endDate = getString(entry, "EndDateStr", endDate);
		shortEndDate = getString(entry, "ExpiresIn", shortEndDate);
		termsAndConditions = getString(entry, "TermsAndConditions", termsAndConditions);
		description = getString(entry, "ProductDetailDescription", description);
		storeCount = (int) getDouble(entry, "StoreCount", storeCount);
		campaignGUID = getString(entry, "CampaignGUID", campaignGUID);	
		isAllStores = getBoolean(entry, "IsAllStoresInNetwork", isAllStores);	
	}
    
}
