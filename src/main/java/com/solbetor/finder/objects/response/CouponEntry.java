/*
 * Reads a coupon's links, barcode data, display time, remaining uses and tracking IDs from a
 * response map, then lets PromotionEntry read its own values from the same map.
 */
package com.solbetor.finder.objects.response;

import android.content.Context;

import java.util.Map;

public class CouponEntry extends PromotionEntry {
	public String openURL = "";
	public String clickURL = "";

	public int displayTime = 0;
	public int uses = 0;

	public String upcCode = "";
	public String lookupCode = "";
	/**
	 * Barcode kind starts as "upca" until UPCTypeName supplies another.
	 */
	public String upcKind = "upca";
    public String listDetailGUID;
    public String promoLinkGUID;
	
	@Override
	public void useOtherValues(Map myMap, Context ctx)
	{
		openURL = getString(myMap, "OpenURL", openURL);
		clickURL = getString(myMap, "ClickURL", clickURL);
		// The numbers come in as doubles and the cast to int drops any fraction, so 2.9 becomes 2.
		// uses is read the same way.
		displayTime = (int)getDouble(myMap, "UPCDisplayTime", displayTime);
		uses = (int)getDouble(myMap, "UsesRemaining", uses);
		upcCode = getString(myMap, "UPCCode", upcCode);
		upcKind = getString(myMap, "UPCTypeName", upcKind);
		lookupCode = getString(myMap, "LookupCode", lookupCode);
        listDetailGUID = getString(myMap, "ListDetailGUID", listDetailGUID);
        promoLinkGUID = getString(myMap, "PromoLinkGUID", promoLinkGUID);

		// The base class runs after the coupon fields are read, not before as in the other entries
		// here.
		super.useOtherValues(myMap, ctx);
	}
	
}
