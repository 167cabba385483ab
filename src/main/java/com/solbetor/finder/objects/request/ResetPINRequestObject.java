/*
 * Request body that changes an account's password by sending the account number with the current
 * and new passwords, all empty strings until set.
 */
package com.solbetor.finder.objects.request;

import android.content.Context;

public class ResetPINRequestObject extends StandardRequestObject {
	
	public ResetPINRequestObject(Context context) {
		super(context);
	}
	
	public String NewPassword = "";
	
	public String AccountNumber = "";
	
	public String Password = "";
	
	private static String[] resetPinFieldNames = {
		"NewPassword",
		"AccountNumber",
		"Password"
	};

	@Override
	public String[] getSpecificNames() {
		
		return resetPinFieldNames;
		
	}
	
	

}
