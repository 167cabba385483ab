/*
 * Request body for a coupon barcode image that names the coupon by id and campaign guid and gives
 * the wanted width and height; all are empty or 0 until set.
 */
package com.solbetor.finder.objects.request;

import android.content.Context;

public class CouponBarcodeRequestObject extends StandardRequestObject{
	
	public int CouponId = 0;
	
	public String CampaignGuid = "";
	
	public int Width = 0;
	
	public int Height = 0;
	
	public CouponBarcodeRequestObject(Context context){
		
		super(context);
		
	}
	
	public static final String[] names = {
			"CampaignGuid",
			"Width",
			"Height",
			"CouponId"
	};
	
	@Override
	public String[] getSpecificNames(){
		
		return names;
		
	}

}
