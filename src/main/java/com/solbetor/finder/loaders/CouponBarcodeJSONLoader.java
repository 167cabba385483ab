/*
 * Requests coupon barcode data from the staging host's BarCode/Coupon endpoint with the given
 * loadable and, when finished, hands this loader to the callback object.
 */
package com.solbetor.finder.loaders;

import JSONSerializer.JSONSerializer.JSONSerializable;

import android.content.Context;

import com.solbetor.finder.utils.CallbackObject;
import com.solbetor.finder.utils.JSONLoadable;
import com.solbetor.finder.utils.StagingUtils;

public class CouponBarcodeJSONLoader extends StandardJSONLoader {
	
	private CallbackObject callbackObject;

	public CouponBarcodeJSONLoader(JSONSerializable s, JSONLoadable o, CallbackObject callbackObject, Context context) {
		super(s, o, context);
		this.callbackObject = callbackObject;
	}
	
	public CouponBarcodeJSONLoader(JSONSerializable s, JSONLoadable o, CallbackObject callbackObject, Context context, int whichPost) {
		super(s, o, context);
		this.callbackObject = callbackObject;
	}

	@Override
	public void finish() {
		// The receiver gets the finished loader instance itself rather than the numeric code the
		// Callback-based loaders send.
		callbackObject.callback(this);
	}
	
	@Override
	public String generateUrlString(Context context) {
		return StagingUtils.getURL() + "/SDServices/BarCode/Coupon.ashx";
	}
}
