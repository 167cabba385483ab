/*
 * Shows a dialog whose title and text come from the scratch screen's current spin result, and
 * stores it in the screen's dialog field. Its one button only dismisses it.
 */
package com.solbetor.finder.screens;

import com.solbetor.finder.R;
import com.solbetor.finder.utils.CustomDialog;

/**
 * Show a message dialog thread
 */
final class ScratchMessageDialogThread extends Thread 
{
	private VegasEffectScratch scratch;
	
	ScratchMessageDialogThread(VegasEffectScratch scratch)
	{
		this.scratch = scratch;
	}
	
	public final void run()
	{
		CustomDialog.Builder builder = new CustomDialog.Builder(scratch.thisActivity);
		scratch.dialog = builder.setTitle(scratch.spin.messageTitle).setMessage(scratch.spin.message).setPositiveButton(scratch.getString(R.string.vegasettingsmoredialogbutton), new MessageDismissListener()).create();
		scratch.dialog.show();
	}
}
