/*
 * Pauses the bubble-pop animation and shows the current card's play outcome title and message. The
 * OK button posts the bubble task and resumes, while cancelling only resumes.
 */
package com.solbetor.finder.screens;

import com.solbetor.finder.utils.CustomDialog;

final class PlayOutcomeDialogThread extends Thread
{
	final VegasEffectBubblePop pop;

	PlayOutcomeDialogThread(final VegasEffectBubblePop pop1)
	{
		super();
		pop = pop1;
	}

	@Override
	public final void run()
	{
		// The animation is paused before show so the listeners' resumeAnimation calls have
		// something to undo.
		pop.pauseAnimation();
		(new CustomDialog.Builder(pop.thisActivity)).setTitle(pop.currentCard.playOutcomeMessageTitle).setMessage(pop.currentCard.playOutcomeMessage).setPositiveButton(pop.getString(0x7f0800d6), new PlayOutcomeOkListener(this)).setOnCancelListener(new PlayOutcomeCancelListener(this)).setID(-1, "bubblepopscreenplayoutcomedialog").create().show();
	}
}
