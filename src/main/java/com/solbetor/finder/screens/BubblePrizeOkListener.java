/*
 * Button handler for the prize dialog that closes it and resumes the bubble-pop animation the
 * prize thread paused.
 */
package com.solbetor.finder.screens;

import android.content.DialogInterface;

final class BubblePrizeOkListener
	implements android.content.DialogInterface.OnClickListener
{
	private BubblePrizeThread prizeThread;

	BubblePrizeOkListener(final BubblePrizeThread prizeThread)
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
		// This comes after the catch, so it runs even if dismiss fails.
		prizeThread.pop.resumeAnimation();
	}
}
