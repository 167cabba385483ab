/*
 * Holds a barcode image delivered as Base64 text in a response map. useOtherValues decodes that
 * text into raw bytes for display.
 */
package com.solbetor.finder.objects.response;

import JSONSerializer.JSONSerializer.JSONSerializable;

import android.content.Context;

import com.solbetor.finder.utils.Base64;

import java.io.Serializable;
import java.util.Map;

public class BarcodeImageEntry extends StandardResponseEntry implements JSONSerializable, Serializable {

    public byte[] imageBytes;
    public String memberNumber;
	
    @Override
    public String JSONSerialize()
    {
        return null;
    }

	@Override
	public void useOtherValues(Map myMap, Context ctx) {

		// Only imageBytes is filled here. The Base64EncodedImageBytes value is decoded into bytes
		// on every call, replacing any earlier image.
		imageBytes = Base64.decode(getString(myMap, "Base64EncodedImageBytes", ""));

	}
	
}
