/*
 * OK handler for the play-outcome dialog that closes it, posts the screen's bubble task, then
 * resumes the animation.
 */
package com.solbetor.finder.screens;

import android.content.DialogInterface;

final class PlayOutcomeOkListener
	implements android.content.DialogInterface.OnClickListener
{
	private PlayOutcomeDialogThread outcomeThread;

	PlayOutcomeOkListener(final PlayOutcomeDialogThread podt)
	{
		super();
		outcomeThread = podt;
	}

	public final void onClick(DialogInterface dialogInterface, int i)
	{
		try
		{
			dialogInterface.dismiss();
		}
		catch(Exception exception) { }
		// The task is posted before resuming, and the cancel listener skips this step.
		outcomeThread.pop.postBubbleTask();
		outcomeThread.pop.resumeAnimation();
	}
}
