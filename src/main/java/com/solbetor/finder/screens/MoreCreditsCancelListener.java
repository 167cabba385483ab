/*
 * Resumes the bubble-pop animation, reached through the credits dialog thread, when the
 * more-credits dialog is cancelled instead of confirmed.
 */
package com.solbetor.finder.screens;

import android.content.DialogInterface;

final class MoreCreditsCancelListener
	implements android.content.DialogInterface.OnCancelListener
{
	private MoreCreditsDialogThread creditsThread;

	MoreCreditsCancelListener(final MoreCreditsDialogThread mcdt)
	{
		super();
		creditsThread = mcdt;
	}

	public final void onCancel(DialogInterface dialogInterface)
	{
		creditsThread.pop.resumeAnimation();
	}
}
