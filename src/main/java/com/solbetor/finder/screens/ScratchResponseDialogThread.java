/*
 * Shows a dialog with the title and message of the scratch screen's field s, read as a
 * StandardResponseEntry. Its OK button only dismisses it.
 */
package com.solbetor.finder.screens;

import com.solbetor.finder.objects.response.StandardResponseEntry;
import com.solbetor.finder.utils.CustomDialog;

final class ScratchResponseDialogThread extends Thread
{
	private VegasEffectScratch scratch;

	ScratchResponseDialogThread(VegasEffectScratch vegaseffectscratch)
	{
		super();
		scratch = vegaseffectscratch;
	}

	public final void run()
	{
		(new CustomDialog.Builder(scratch.thisActivity)).setTitle(((StandardResponseEntry) scratch.s).title).setMessage(((StandardResponseEntry) scratch.s).message).setPositiveButton(scratch.getString(0x7f0800d6), new ScratchResponseOkListener()).create().show();
	}
}
