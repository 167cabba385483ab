/*
 * Request body listing the social network ids to sign out of, an empty array by default, beside
 * the standard device fields.
 */
package com.solbetor.finder.objects.request;

import android.content.Context;

public class SocialMediaSignoutRequestObject extends StandardRequestObject {
	
	public int[] SocialMediaNetworks = new int[0];
	
	public SocialMediaSignoutRequestObject(Context context){
		super(context);
	}

	private static String[] socialMediaSignoutFieldNames = {
		"SocialMediaNetworks"
	};


	@Override
	public String[] getSpecificNames() {
		
		return socialMediaSignoutFieldNames;
		
	}
}
