/*
 * Sets up a StandardJSONLoader for the QR scan service. The request is kept in loadable, the
 * response target goes to the superclass, and finish reports code 6 to the callback.
 */
package com.solbetor.finder.loaders;

import JSONSerializer.JSONSerializer.JSONSerializable;

import android.content.Context;

import com.solbetor.finder.objects.request.QRScannerRequest;
import com.solbetor.finder.utils.Callback;
import com.solbetor.finder.utils.StagingUtils;

public class QRScannerLoader extends StandardJSONLoader {
	private Callback callback;

	public QRScannerLoader(JSONSerializable s, QRScannerRequest r, Context context, Callback c) {
		super(s, context);
		callback = c;
		loadable = r;
	}

	@Override
	public void finish() {
		// Code 6 is what this loader reports; the callback receiver tells loaders apart by this
		// number.
		callback.callback(6);
	}

	@Override
	public String generateUrlString(Context context) {
		return StagingUtils.getURL() + "/SDServices/MobileAppQRScan.ashx";
	}

}
