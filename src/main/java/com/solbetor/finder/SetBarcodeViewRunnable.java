/*
 * Posted by RewardsCard.setBarCode; it adds the given view centred in the front view's barcode
 * container, or empties the container when the view is null.
 */
package com.solbetor.finder;

import android.view.View;
import android.widget.RelativeLayout;

final class SetBarcodeViewRunnable implements Runnable
{
	private RewardsCard card;
	private View view;
	
	SetBarcodeViewRunnable(RewardsCard card, View view)
	{
		this.card = card;
		this.view = view;
	}
	
	public final void run()
	{ 
		if (view != null)
		{
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			// -1 is RelativeLayout.TRUE; existing children are kept, so each call adds one more
			// view.
			lp.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
			RelativeLayout barcodeContainer = (RelativeLayout) card.frontView.findViewById(R.id.barcode_container);
			barcodeContainer.addView(view, lp);
		}
		else
		{
			((RelativeLayout) card.frontView.findViewById(R.id.barcode_container)).removeAllViews();
		}
	}
}
