/*
 * Pauses the bubble-pop animation and shows the more-credits dialog, taking its title and message
 * from AppSettings. Both the OK button and the cancel path resume the animation through the pop
 * field.
 */
package com.solbetor.finder.screens;

import com.solbetor.finder.utils.AppSettings;
import com.solbetor.finder.utils.CustomDialog;

final class MoreCreditsDialogThread extends Thread
{
	final VegasEffectBubblePop pop;

	MoreCreditsDialogThread(final VegasEffectBubblePop pop1)
	{
		super();
		pop = pop1;
	}

	@Override
	public final void run()
	{
		pop.pauseAnimation();
		(new CustomDialog.Builder(pop.thisActivity)).setTitle(AppSettings.vegasEffectBubblePopMoreCreditsTitle).setMessage(AppSettings.vegasEffectBubblePopMoreCreditsMessage).setPositiveButton(pop.getString(0x7f0800d6), new MoreCreditsOkListener(this)).setOnCancelListener(new MoreCreditsCancelListener(this)).setID(-1, "bubblepopscreenmorecreditsdialog").create().show();
	}
}
