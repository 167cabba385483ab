/*
 * Page number and page size nested in a promotion request; it carries no device fields, and
 * isValid always returns true.
 */
package com.solbetor.finder.objects.request;

public class PromoPagingObject extends RequestObject{
	
	public int PageNumber = 0;
	
	public int PageSize = 0;
	
	private static String[] promoPagingFieldNames = {
		"PageNumber",
		"PageSize"
	};


	@Override
	public String[] getNames() {
		
		return promoPagingFieldNames;
		
	}

	@Override
	public boolean isValid() {
		
		return true;
		
	}

}
