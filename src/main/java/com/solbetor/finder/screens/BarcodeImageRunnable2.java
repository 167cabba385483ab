/*
 * Turns the barcode bytes held by BarcodeScreen into a drawable, shows it in the barcode view and
 * caches it under the screen's cache name. It then reports 1 to the screen's callback, or 0 when
 * there was no image.
 */
package com.solbetor.finder.screens;

import android.graphics.drawable.BitmapDrawable;

import com.solbetor.finder.utils.UIUtils;

final class BarcodeImageRunnable2 implements Runnable {	
	private BarcodeScreen parent;
	
	BarcodeImageRunnable2(final BarcodeScreen b){
		parent = b;		
	}

    @Override
    public final void run(){
		// The image object and its byte array must both be present; if either is null, nothing is
		// decoded and the callback gets 0.
		if(parent.barcodeImage!=null && parent.barcodeImage.imageBytes!=null){
			final BitmapDrawable d1 = new BitmapDrawable(parent.getResources(), parent.thisActivity.decodeByteArray(
					parent.barcodeImage.imageBytes, 0, parent.barcodeImage.imageBytes.length, false));			
			parent.barcodeView.setImageDrawable(d1);
			
			//Put drawable in cache
			UIUtils.putDrawableInCache(d1, parent.cacheName, "none", parent.thisActivity);	
			parent.callback(Integer.valueOf(1));
		}
		else 
			parent.callback(Integer.valueOf(0));
    }
}
