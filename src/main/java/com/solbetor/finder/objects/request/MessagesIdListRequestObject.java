/*
 * Request body carrying an array of message ids, empty by default, beside the standard device
 * fields.
 */
package com.solbetor.finder.objects.request;

import android.content.Context;

public class MessagesIdListRequestObject extends StandardRequestObject {
	
 
	public int MessageIds[] = new int[0];
	
	public MessagesIdListRequestObject(Context context){
		super(context);
	}
	
	public static final String[] names = {
		"MessageIds"
	};

	@Override
	public String[] getSpecificNames() {

		return names;
		
	}
}
