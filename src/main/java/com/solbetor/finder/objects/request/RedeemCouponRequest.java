/*
 * Request body that redeems one coupon, named by campaign, list detail and promo link guids plus a
 * coupon id; the guids start null and CouponID starts at 0.
 */
package com.solbetor.finder.objects.request;

import android.content.Context;

public class RedeemCouponRequest extends StandardRequestObject{
	
	public RedeemCouponRequest(Context context){
		super(context);
	}
	
	public String CampaignGUID;
	
	public String ListDetailGUID;
	
	public String PromoLinkGUID;
	
	public int CouponID;
	
	private static String[] redeemCouponFieldNames = {
		"CampaignGUID",
		"ListDetailGUID",
		"PromoLinkGUID",
		"CouponID"
	};

	@Override
	public String[] getSpecificNames() {
		
		return redeemCouponFieldNames;
		
	}
	
}
