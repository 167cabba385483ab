/*
 * Reads the UserAuthenticationResult flag after the base parsing. The field is package-private, so
 * only code in this package can read it.
 */
package com.solbetor.finder.objects.response;

import android.content.Context;

import java.util.Map;

public class UserAuthenticationResultEntry
extends StandardResponseEntry {

	boolean userAuthenticationResult;

	public void useOtherValues(Map map, Context context) {
		super.useOtherValues(map, context);
		userAuthenticationResult = getBoolean(map,"UserAuthenticationResult",userAuthenticationResult);
	}
}
