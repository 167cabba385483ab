/*
 * Request body that adds a single ModeId, 0 by default, to the standard device fields.
 */
package com.solbetor.finder.objects.request;

import android.content.Context;

public class ModeRequestObject extends StandardRequestObject {
	
	public int ModeId = 0;
	
	public ModeRequestObject(Context context){
		
		super(context);
		
	}
	
	public static final String[] names = {
			"ModeId"
	};
	
	@Override
	public String[] getSpecificNames(){
		
		return names;
		
	}

}
