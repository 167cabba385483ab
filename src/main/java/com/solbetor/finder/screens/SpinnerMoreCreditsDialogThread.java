/*
 * Shows the spinner's more-credits dialog with its title, message and OK label taken from
 * AppSettings, tagged spinandwinscreenmorecreditsdialog, and keeps it in the spinner's dialog
 * field. Its one button only dismisses it.
 */
package com.solbetor.finder.screens;

import com.solbetor.finder.utils.AppSettings;
import com.solbetor.finder.utils.CustomDialog;

/**
 * Show the dialog for more credits
 *
 */
final class SpinnerMoreCreditsDialogThread extends Thread 
{
	private VegasEffectSpinner spinner;
	
	SpinnerMoreCreditsDialogThread(VegasEffectSpinner spinner)
	{
		super();
		this.spinner = spinner;
	}
	
	public final void run()
	{
		CustomDialog.Builder builder = new CustomDialog.Builder(((VegasEffectSpinner) spinner).thisActivity);
		spinner.dialog = builder.setTitle(AppSettings.vegasEffectBubblePopMoreCreditsTitle).setMessage(AppSettings.vegasEffectBubblePopMoreCreditsMessage).setPositiveButton(AppSettings.okString, new SpinnerMoreCreditsDismissListener()).setID(-1, "spinandwinscreenmorecreditsdialog").create();
		spinner.dialog.show();
	}
}
