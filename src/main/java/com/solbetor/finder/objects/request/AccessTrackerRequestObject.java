/*
 * Request body that reports one tracked user action, adding ActionType to the standard device
 * fields that the base class sends.
 */
package com.solbetor.finder.objects.request;

import android.content.Context;

public class AccessTrackerRequestObject extends StandardRequestObject{
	
	/**
	 * Stays 0 unless the caller assigns one of the id constants below.
	 */
	public int ActionType = 0;
	
	public AccessTrackerRequestObject(Context context){
		
		super(context);
		
	}
	
	// Access type ids sent as ActionType
	public static final int LoyaltyCardUpdate = 2;
	public static final int TireCarePageClick = 10;
	public static final int TireCarePhoneClick = 11;
	public static final int ShareEmail = 23;
	public static final int ShareSms = 24;
	
	String[] names = {
			"ActionType"
	};
	
	public String[] getSpecificNames(){
		
		return names;
		
	}

}
