/*
 * Request body asking for a barcode image of a loyalty number at the given width and height, which
 * stay 0 unless set.
 */
package com.solbetor.finder.objects.request;

import android.content.Context;

public class LoyaltyBarcodeRequestObject extends StandardRequestObject{

	public String LoyaltyNumber = "";
	
	public int Width = 0;
	
	public int Height = 0;
	
	public LoyaltyBarcodeRequestObject(Context context) {
		super(context);
	}
	
	public static final String[] names = {
			"LoyaltyNumber",
			"Width",
			"Height"
	};
	
	@Override
	public String[] getSpecificNames() {
		
		return names;
		
	}

}
