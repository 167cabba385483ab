/*
 * Request body for a game user's prize list, with the widths wanted for the prize and credit
 * images; all three default to 0.
 */
package com.solbetor.finder.objects.request;

import android.content.Context;

public class PrizesRequestObject extends StandardRequestObject {
	
	public PrizesRequestObject(Context context){
		super(context);
	}
	
	public int PrizeImageWidth = 0;
	
	public int CreditImageWidth = 0;
	
	public int GameUserId = 0;
	
	private static String[] prizesFieldNames = {
		"PrizeImageWidth",
		"CreditImageWidth",
		"GameUserId"
	};

	@Override
	public String[] getSpecificNames() {
		return prizesFieldNames;
	}
	
	

}
