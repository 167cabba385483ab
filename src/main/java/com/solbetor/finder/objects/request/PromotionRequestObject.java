/*
 * Request body for deals, coupons or both at a set of stations, with an optional paging object for
 * each list; both paging objects are null until set.
 */
package com.solbetor.finder.objects.request;

import android.content.Context;

public class PromotionRequestObject extends StandardRequestObject {
	
	public int PromoType = 0;
	
	public int StationIDs[] = new int[0];
	
	public PromoPagingObject DealsPaging = null;
	
	public PromoPagingObject CouponsPaging = null;
	
	private static String[] promotionFieldNames = {
		"PromoType",
		"StationIDs",
		"DealsPaging",
		"CouponsPaging"
	};
	
	/**
	 * PromoType values, where 3 is 1 plus 2 and asks for both lists.
	 */
	public static final int BOTH_TYPE = 3;
	public static final int DEALS_TYPE = 1;
	public static final int COUPONS_TYPE = 2;
	
	public PromotionRequestObject(Context context) {
		super(context);
	}

	@Override
	public String[] getSpecificNames() {
		return promotionFieldNames;
	}

}
