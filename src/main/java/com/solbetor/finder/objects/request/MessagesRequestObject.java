/*
 * Request body asking for messages, where RequestType chooses between the NEW and ALL constants.
 */
package com.solbetor.finder.objects.request;

import android.content.Context;

public class MessagesRequestObject extends StandardRequestObject {
	
	public MessagesRequestObject(Context context){
		super(context);
	}
	
	public int RequestType = 1; //NEW MESSAGES ONLY
	
	/**
	 * 	New Messages Only
        All Messages
	 */
	
	public static final int NEW = 1;
	public static final int ALL = 2;
	
	/**
	 * Sent as the only field beyond the standard device fields.
	 */
	public static final String[] names = {
		"RequestType"
	};

	@Override
	public String[] getSpecificNames() {

		return names;
		
	}
}
