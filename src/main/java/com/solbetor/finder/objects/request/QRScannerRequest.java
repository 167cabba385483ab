/*
 * Request body for a scanned barcode. It extends the rewards request with the game user id and the
 * code and type passed in. It sends the rewards field names before its own.
 */
package com.solbetor.finder.objects.request;

import android.app.Activity;
import android.preference.PreferenceManager;

import com.solbetor.finder.controllers.GamesController;

public class QRScannerRequest extends RewardsRequestObject{

	public int GameUserId = 0;
	
	public String ScannedBarcodeCode = "";
	
	public String ScannedBarcodeType = "";
	
	
	public QRScannerRequest(String code, String type,Activity context) {
		super(context);
		
		this.ScannedBarcodeCode = code;
		
		this.ScannedBarcodeType = type;
		
		PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
		
		// parseInt throws NumberFormatException when the returned id is not a whole number.
		GameUserId = Integer.parseInt(GamesController.getId(context, "-1"));
	}
	
	public static final String[] names = {
		"GameUserId",
		"ScannedBarcodeCode",
		"ScannedBarcodeType"
	};
	

	@Override
	public String[] getSpecificNames() {
		
		String[] rewardsFieldNames = RewardsRequestObject.rewardsFieldNames;
		
		return concatenateStringArray(rewardsFieldNames, names);
	}
	
}
