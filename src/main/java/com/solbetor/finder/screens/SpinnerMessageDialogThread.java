/*
 * Shows a dialog whose title and text come from the spinner's current spin result, tagged
 * spinandwinscreenmessage2dialog, and keeps it in the spinner's dialog field. Its single button
 * only dismisses it.
 */
package com.solbetor.finder.screens;

import com.solbetor.finder.R;
import com.solbetor.finder.utils.CustomDialog;

/**
 * Show a message dialog thread
 */
final class SpinnerMessageDialogThread extends Thread 
{
	private VegasEffectSpinner spinner;
	
	SpinnerMessageDialogThread(VegasEffectSpinner spinner)
	{
		super();
		this.spinner = spinner;
	}
	
	public final void run()
	{
		CustomDialog.Builder builder = new CustomDialog.Builder(((VegasEffectSpinner) spinner).thisActivity);
		spinner.dialog = builder.setTitle(spinner.spin.messageTitle).setMessage(spinner.spin.message).setPositiveButton(spinner.getString(R.string.vegasettingsmoredialogbutton), new SpinnerMessageDismissListener()).setID(-1, "spinandwinscreenmessage2dialog").create();
		spinner.dialog.show();
	}
}
