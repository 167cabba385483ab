/*
 * Replaces everything in the barcode screen's top layout with a single ImageView that shows the
 * screen's barcode drawable on a white background.
 */
package com.solbetor.finder.screens;

import android.graphics.Color;
import android.widget.ImageView;

final class BarcodeImageRunnable implements Runnable {
		private FullBarcodeScreen fullBarcodeScreen;
		
		BarcodeImageRunnable(FullBarcodeScreen fullBarcodeScreen) {
			this.fullBarcodeScreen = fullBarcodeScreen;
		}
		
		@Override
		public final void run() {
			fullBarcodeScreen.topLayout.setBackgroundColor(Color.WHITE);
			ImageView barcodeImage = new ImageView(fullBarcodeScreen.thisActivity);
			barcodeImage.setImageDrawable(fullBarcodeScreen.barcode);
			// Clearing first means the layout holds only the barcode, even if this runs more than
			// once.
			fullBarcodeScreen.topLayout.removeAllViews();
			fullBarcodeScreen.topLayout.addView(barcodeImage);
		}
	}
