/*
 * Prize dialog button handler that closes the dialog, resumes the bubble-pop animation, then opens
 * the promotions screen from the bubble-pop activity.
 */
package com.solbetor.finder.screens;

import android.content.DialogInterface;

import com.solbetor.finder.Intents;

final class BubblePrizePromoClickListener
	implements android.content.DialogInterface.OnClickListener
{
	private BubblePrizeThread prizeThread;

	BubblePrizePromoClickListener(final BubblePrizeThread prizeThread)
	{
		super();
		this.prizeThread = prizeThread;
	}

	public final void onClick(DialogInterface dialogInterface, int i)
	{
		try
		{
			dialogInterface.dismiss();
		}
		catch(Exception exception) { }
		// The animation is resumed before navigating, so the paused state does not outlast the
		// dialog.
		prizeThread.pop.resumeAnimation();
		(new Intents(prizeThread.pop.thisActivity)).startPromotions(false, true, false, null, 0, -1, -1);
	}
}
