/*
 * OK handler for the more-credits dialog that dismisses it, then resumes the animation
 * MoreCreditsDialogThread paused.
 */
package com.solbetor.finder.screens;

import android.content.DialogInterface;

final class MoreCreditsOkListener
	implements android.content.DialogInterface.OnClickListener
{
	private MoreCreditsDialogThread creditsThread;

	MoreCreditsOkListener(final MoreCreditsDialogThread mcdt)
	{
		super();
		creditsThread = mcdt;
	}

	public final void onClick(DialogInterface dialogInterface, int i)
	{
		try
		{
			dialogInterface.dismiss();
		}
		catch(Exception exception) { }
		// This runs after the catch, so it happens even if dismiss fails.
		creditsThread.pop.resumeAnimation();
	}
}
