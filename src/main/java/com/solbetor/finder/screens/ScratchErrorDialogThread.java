/*
 * Shows an error dialog with the title and message of the main screen's stats entry. Its OK
 * button, ErrorDialogOkListener, only dismisses it, and the entry must be a StatsEntry for the
 * casts.
 */
package com.solbetor.finder.screens;

import com.solbetor.finder.objects.response.StatsEntry;
import com.solbetor.finder.utils.CustomDialog;

final class ScratchErrorDialogThread extends Thread
{
	private VegasEffectMain main;

	ScratchErrorDialogThread(final VegasEffectMain main)
	{
		super();
		this.main = main;
	}

	public final void run()
	{
		(new CustomDialog.Builder(main.thisActivity)).setTitle(((StatsEntry) main.stEntry).title).setMessage(((StatsEntry) main.stEntry).message).setPositiveButton(main.getString(0x7f0800d6), new ErrorDialogOkListener()).setID(-1, "vegaseffectmainscreenerrordialog").create().show();
	}
}
