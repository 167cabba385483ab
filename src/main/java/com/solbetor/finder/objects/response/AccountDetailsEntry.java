/*
 * Reads an account-details response map into fields. The base class handles the shared values
 * first; then the nested account field rows, the points balance, the per-gallon discount and the
 * subtitle are read, each falling back to its current value.
 */
package com.solbetor.finder.objects.response;

import android.content.Context;

import java.util.Map;

public class AccountDetailsEntry extends StandardResponseEntry {
	
	public FieldRowEntry accountFields = null;
	public boolean hasPointsBalance = false;
	public String pointsBalanceValue = "";
	public boolean hasPerGallonDiscount = false;
	public float perGallonDiscountValue = -1;
	public String subtitle = "";
	
	@Override
	public void useOtherValues(Map myMap, Context ctx)
	{
		super.useOtherValues(myMap, ctx);

        // A fresh FieldRowEntry is made on every call, so earlier rows are dropped. It receives
        // the nested AccountFields map, or null when that key is missing.
        accountFields = new FieldRowEntry();
        accountFields.useValues(getMap(myMap, "AccountFields", null), ctx);
		hasPointsBalance = getBoolean(myMap, "HasPointsBalance", hasPointsBalance);
		pointsBalanceValue = getString(myMap, "PointsBalanceValue", pointsBalanceValue);
		hasPerGallonDiscount = getBoolean(myMap, "HasPerGallonDiscount", hasPerGallonDiscount);
		// The current value turned into text, such as "-1.0", is the default passed to getString.
		// A missing key therefore parses back to -1.0, while text that is not a number makes
		// parseFloat throw NumberFormatException.
		perGallonDiscountValue = Float.parseFloat(getString(myMap, "PerGallonDiscountValue", "" + perGallonDiscountValue));
		subtitle = getString(myMap, "Subtitle", subtitle);
	}
	
}
