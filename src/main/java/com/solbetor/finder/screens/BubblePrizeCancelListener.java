/*
 * Resumes the animation of the screen that owns the prize thread when the prize dialog is
 * cancelled. The screen is reached through prizeThread.pop.
 */
package com.solbetor.finder.screens;

import android.content.DialogInterface;

final class BubblePrizeCancelListener
	implements android.content.DialogInterface.OnCancelListener
{
	private BubblePrizeThread prizeThread;

	BubblePrizeCancelListener(final BubblePrizeThread prizeThread)
	{
		super();
		this.prizeThread = prizeThread;
	}

	public final void onCancel(DialogInterface dialogInterface)
	{
		prizeThread.pop.resumeAnimation();
	}
}
