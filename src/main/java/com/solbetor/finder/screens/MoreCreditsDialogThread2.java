/*
 * Builds the fixed more-credits notice for the scratch screen, stores it in the screen's dialog
 * field so other code can dismiss it, and shows it. Its single button only dismisses it.
 */
package com.solbetor.finder.screens;

import com.solbetor.finder.R;
import com.solbetor.finder.utils.CustomDialog;

/**
 * Show the dialog for more credits
 *
 */
final class MoreCreditsDialogThread2 extends Thread 
{
	private VegasEffectScratch scratch;
	
	MoreCreditsDialogThread2(VegasEffectScratch scratch)
	{
		this.scratch = scratch;
	}
	
	public final void run()
	{
		CustomDialog.Builder builder = new CustomDialog.Builder(scratch.thisActivity);
		scratch.dialog = builder.setTitle("Need more credits?").setMessage("Come back tomorrow for more free credits.").setPositiveButton(scratch.getString(R.string.vegasettingsmoredialogbutton), new MoreCreditsDismissListener()).create();
		scratch.dialog.show();
	}
}
