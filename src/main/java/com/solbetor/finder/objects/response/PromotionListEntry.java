/*
 * Splits a promotions response into coupon and deal lists plus a paging entry for each.
 * loadEntries builds one list per key, creating a CouponEntry or PromotionEntry for each map and
 * filling it through useValues.
 */
package com.solbetor.finder.objects.response;

import android.content.Context;

import com.solbetor.finder.utils.PArray;

import java.util.ArrayList;
import java.util.Map;

public class PromotionListEntry extends StandardResponseEntry
{
	/**
	 * Stay null when the response lacks that key.
	 */
	public PArray coupons = null;
	public PArray deals = null;
	public PromotionPagingEntry couponsPage = null;
	public PromotionPagingEntry dealsPage = null;
	public String disclaimer = "";
	public String disclaimer2 = "";
	
	@SuppressWarnings("rawtypes")
	@Override
	public void useOtherValues(Map mapEntry, Context context)
	{		
		super.useOtherValues(mapEntry, context);
		
		@SuppressWarnings("unchecked")
		Map<String,Object> entry = mapEntry;
		
		loadEntries("Coupons", entry, context);
		loadEntries("Deals", entry, context);		
		
		// Both paging entries are always created, and useValues is called on them even when the
		// page map is absent and null.
		couponsPage = new PromotionPagingEntry();
		Map couponsPageData = getMap(entry, "CouponsPage", null);
		couponsPage.useValues(couponsPageData, context);
		
		dealsPage = new PromotionPagingEntry();
		Map dealsPageData = getMap(entry, "DealsPage", null);
		dealsPage.useValues(dealsPageData, context);
	}
	
	@SuppressWarnings("rawtypes")	
	private void loadEntries(String type, Map entry, Context context)
	{
		ArrayList entries = getArrayList(entry, type, null);
		
		if(entries != null)
		{			
			PArray list;
			// The key string decides which field is replaced; any key other than Coupons fills
			// deals.
			if(type.equals("Coupons"))
			{
				coupons = new PArray(entries.size());
				list = coupons;
			}
			else
			{				
				deals = new PArray(entries.size());
				list = deals;
			}
			
			for(int i = 0; i < entries.size(); i++)
			{
				// Comparing by identity with coupons picks the element class: CouponEntry for
				// coupons, PromotionEntry otherwise.
				if(list == coupons)
					list.add(new CouponEntry());
				else
					list.add(new PromotionEntry());
				
				// The cast below needs CouponEntry to be a PromotionEntry, and get(i) relies on
				// the fresh list holding exactly the i entries added so far.
				Map couponMap = (Map) entries.get(i);
				((PromotionEntry) list.get(i)).useValues(couponMap, context);
			}
		}
	}
}
