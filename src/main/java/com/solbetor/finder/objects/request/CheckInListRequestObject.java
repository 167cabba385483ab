/*
 * Serializable request body that sends a position as two strings, longitude and latitude, beside
 * the standard device fields; both are "0" until the caller sets them.
 */
package com.solbetor.finder.objects.request;

import android.content.Context;

import java.io.Serializable;

public class CheckInListRequestObject extends StandardRequestObject implements Serializable{
	
	public CheckInListRequestObject(Context context){
		super(context);
	}
	
	public String longitude = "0";
	
	public String latitude = "0";
	
	public static final String[] names = {
			"longitude",
			"latitude"
			};
	

	@Override
	public String[] getSpecificNames() {
		
		return names;
		
	}

}
