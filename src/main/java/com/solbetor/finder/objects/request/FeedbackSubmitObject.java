/*
 * Request body for a feedback submission, with the sender's name and contact details, station and
 * department ids, and whether a reply is wanted.
 */
package com.solbetor.finder.objects.request;

import android.content.Context;

public class FeedbackSubmitObject extends StandardRequestObject {

	public String Comment = "";
	
	public String FirstName = "";
	
	public String LastName = "";
	
	/**
	 * StationId and DepartmentId both default to -1, unlike the 0 defaults used elsewhere, until
	 * the caller sets them.
	 */
	public int StationId = -1;
	
	public int DepartmentId = -1;
	
	public String Email = "";
	
	public String PhoneNumber = "";
	
	public String PhoneExtension = "";
	
	public boolean ReplyRequested = false;
	
	public FeedbackSubmitObject(Context context) {
		super(context);
	}
	
	public static final String[] names = {
		"Comment",
		"FirstName",
		"LastName",
		"StationId",
		"DepartmentId",
		"Email",
		"PhoneNumber",
		"PhoneExtension",
		"ReplyRequested"
	};

	@Override
	public String[] getSpecificNames() {
		
		return names;
		
	}

}
