/*
 * Posted by RewardsCard.setBarcode; it replaces everything in the barcode container, placeholder
 * included, with one ImageView showing barcodeDrawable as it is when the runnable runs.
 */
package com.solbetor.finder;

import android.widget.ImageView;
import android.widget.RelativeLayout;

final class ShowBarcodeImageRunnable implements Runnable
{
	private RewardsCard card;

	ShowBarcodeImageRunnable(RewardsCard card)
	{
		this.card = card;
	}

	public final void run()
	{
		RelativeLayout barcodeContainer = (RelativeLayout) card.frontView.findViewById(R.id.barcode_container);
		barcodeContainer.removeAllViews();
		ImageView imageView = new ImageView(card.context);
		imageView.setImageDrawable(card.barcodeDrawable);
		barcodeContainer.addView(imageView);
	}
}
