/*
 * Posted by RewardsCard when signing out; it empties the front view's barcode container and puts
 * back the same placeholder text that initTouch adds when the card is built.
 */
package com.solbetor.finder;

import android.widget.RelativeLayout;

import com.solbetor.finder.utils.UIUtils;

final class ClearBarcodeRunnable implements Runnable
{
	private RewardsCard card;
	
	ClearBarcodeRunnable(RewardsCard card)
	{
		this.card = card;
	}
	
	public final void run()
	{
		RelativeLayout barcodeContainer = (RelativeLayout) card.frontView.findViewById(R.id.barcode_container);
		barcodeContainer.removeAllViews();
		UIUtils.addTextToLayout("","placeholder", -1, barcodeContainer, card.context);//placeholder text in the emptied barcode container
	}
}
