/*
 * Builds a list of in-store promotions from named elements. "Promos" or "Disclaimer" starts a new
 * DealEntry, and the promo and disclaimer field names map onto the same setters. Entries are added
 * to the base list when the next one starts and once more in finish. The public stationId and
 * callback must be set before loading: with no stationId the URL is empty, and finish calls the
 * callback.
 */
package com.solbetor.finder.loaders;

import android.app.Activity;
import android.content.Context;

import com.solbetor.finder.objects.response.DealEntry;
import com.solbetor.finder.utils.Callback;
import com.solbetor.finder.utils.Display;
import com.solbetor.finder.utils.StagingUtils;

public class PromotionLoader extends StandardLoader
{
	private int dealCount = 0;
	private DealEntry deal = null;
	/**
	 * Without it, generateUrlString returns an empty string.
	 */
	public String stationId = null;
	public double latitude = 0.0, longitude = 0.0;
	public Callback callback = null;
	
	public PromotionLoader(Context context)
	{
		super(context);
	}

	// Reads the element name and text kept by StandardLoader
	@Override
	public void useElement(String currentElementName, String currentElementValue)
	{
		// A field element that arrives before either start element would find deal null.
		if (currentElementName.equals("Promos") || currentElementName.equals("Disclaimer"))
		{
			if (deal != null)
			{
				getTheList().add(deal, dealCount);
				dealCount++;
			}

			deal = new DealEntry();
		}
		else if (currentElementName.equals("title") || currentElementName.equals("disclaimer"))
		{
			deal.setTitle(currentElementValue);
		}
		else if (currentElementName.equals("subtitle") || currentElementName.equals("disclaimer2"))
			deal.setAvailableDate(currentElementValue);
		else if (currentElementName.equals("image_url"))
			deal.setBigImageURL(currentElementValue);
		else if (currentElementName.equals("terms_and_conditions"))
			deal.setDealDetails(currentElementValue);
		else if (currentElementName.equals("end_date"))
		{
			// A non-empty value v is stored as "Expires: v". An empty value stays empty, so no
			// bare prefix is shown.
			if (!currentElementValue.equals(""))
				deal.setEndDate("Expires: " + currentElementValue);
			else
				deal.setEndDate("");
		}
	}
	
	@Override
	public void finish()
	{
		if (deal != null)
			getTheList().add(deal, dealCount);
		
		callback.callback(0);
	}
	
	@Override
	public String generateUrlString(Context context)
	{
		if (stationId == null)
			return "";
		else
		{
			// image_temp_name is "w" followed by the smaller of the screen width and full height,
			// so 1080 by 1920 gives "w1080". context must be an Activity.
			return StagingUtils.getURL() + "/MobileInStorePromotions.aspx?id=" + stationId + 
			"&image_temp_name=w" + Math.min(Display.getWidth((Activity)context), Display.getFullHeight((Activity)context)) + "&promo_temp_id=0";
		}
	}
}
