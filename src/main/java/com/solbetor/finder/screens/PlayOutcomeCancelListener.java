/*
 * Resumes the animation when the play-outcome dialog is cancelled, without posting the bubble task
 * that the OK button posts.
 */
package com.solbetor.finder.screens;

import android.content.DialogInterface;

final class PlayOutcomeCancelListener
	implements android.content.DialogInterface.OnCancelListener
{
	private PlayOutcomeDialogThread outcomeThread;

	PlayOutcomeCancelListener(final PlayOutcomeDialogThread podt)
	{
		super();
		outcomeThread = podt;
	}

	public final void onCancel(DialogInterface dialogInterface)
	{
		outcomeThread.pop.resumeAnimation();
	}
}
