/*
 * Shows a dialog with the title and message of the scratch screen's entry, with an OK button that
 * only dismisses it.
 */
package com.solbetor.finder.screens;

import com.solbetor.finder.objects.response.VegasEntry;
import com.solbetor.finder.utils.CustomDialog;

final class ScratchDialogThread extends Thread
{
	private VegasEffectScratch scratch;

	ScratchDialogThread(final VegasEffectScratch scratch)
	{
		super();
		this.scratch = scratch;
	}

	public final void run()
	{
		CustomDialog.Builder builder = new CustomDialog.Builder(scratch.thisActivity);
		// The dialog is stored in scratch.dialog so the screen keeps a reference to it, and the
		// entry must be a VegasEntry for the cast to succeed.
		scratch.dialog = builder.setTitle(((VegasEntry) scratch.entry).title).setMessage(((VegasEntry) scratch.entry).message).setPositiveButton(scratch.getString(0x7f0800d6), new ScratchOkListener()).create();
		scratch.dialog.show();
	}
}
