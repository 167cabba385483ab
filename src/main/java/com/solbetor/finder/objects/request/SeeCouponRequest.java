/*
 * Request body naming one coupon by campaign, list detail and promo link guids plus a coupon id,
 * with the same fields as the redeem request; the guids start null.
 */
package com.solbetor.finder.objects.request;

import android.content.Context;

public class SeeCouponRequest extends StandardRequestObject{
	
	public SeeCouponRequest(Context context){
		super(context);
	}
	
	public String CampaignGUID;
	
	public String ListDetailGUID;
	
	public String PromoLinkGUID;
	
	public int CouponID;
	
	private static String[] seeCouponFieldNames = {
		"CampaignGUID",
		"ListDetailGUID",
		"PromoLinkGUID",
		"CouponID"
	};

	@Override
	public String[] getSpecificNames() {
		
		return seeCouponFieldNames;
		
	}
	
}
