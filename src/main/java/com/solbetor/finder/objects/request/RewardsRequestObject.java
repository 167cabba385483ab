/*
 * Base request for rewards calls that fills the account number and passwords from the default
 * shared preferences when it is built.
 */
package com.solbetor.finder.objects.request;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.solbetor.finder.utils.AppSettings;
import com.solbetor.finder.utils.GBSecurity;
import com.solbetor.finder.utils.VerifyFields;

public class RewardsRequestObject extends StandardWebviewRequestObject {
	
	public String AccountNumber = "";
	
	public String Password = "";
	
	public String Password2 = "";
	
	/**
	 * Package-visible, so QRScannerRequest can put these names ahead of its own.
	 */
	static final String[] rewardsFieldNames = {
		"AccountNumber",
		"Password",
		"Password2"
	};

	public RewardsRequestObject(Activity context){
		super(context);
		
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
		
		// Defaults to null, not an empty string, when no account number is stored.
		AccountNumber = settings.getString("member_number_string", null);
		
		String p = settings.getString("pin_number", "");
        
        Password2 = settings.getString("password2", "");
        
        Password = p; 
        
        // With rewards hash type 2 and a PIN that VerifyFields.isNull does not reject, the PIN is
        // replaced by the upper-cased result of GBSecurity.generateSessionVal; otherwise it is
        // sent as stored.
        if (AppSettings.rewards.hashType == 2 && !VerifyFields.isNull(Password)){
        	Password = GBSecurity.generateSessionVal(Password).toUpperCase();
        }
        
        Password2 = settings.getString("password2", "");
        
        
	}

	@Override
	public String[] getSpecificNames() {
		
		return rewardsFieldNames;
		
	}
}
