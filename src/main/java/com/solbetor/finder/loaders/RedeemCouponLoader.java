/*
 * Sets up a StandardJSONLoader for the coupon redemption service. The request is kept in loadable,
 * and finish hands an Integer 2 to a CallbackObject rather than an int to a Callback.
 */
package com.solbetor.finder.loaders;

import JSONSerializer.JSONSerializer.JSONSerializable;

import android.content.Context;

import com.solbetor.finder.objects.request.RedeemCouponRequest;
import com.solbetor.finder.utils.CallbackObject;
import com.solbetor.finder.utils.StagingUtils;

public class RedeemCouponLoader extends StandardJSONLoader {
	private CallbackObject callbackObject;

	public RedeemCouponLoader(JSONSerializable s, RedeemCouponRequest r, Context context, CallbackObject c) {
		super(s, context);
		callbackObject = c;
		loadable = r;
	}

	@Override
	public void finish() {
		// The code is boxed because CallbackObject takes an object; 2 is the value the receiver
		// sees.
		callbackObject.callback(Integer.valueOf(2));
	}

	@Override
	public String generateUrlString(Context context) {
		return StagingUtils.getURL() + "/SDServices/MobileAppRedeemCoupon.ashx";
	}

}
