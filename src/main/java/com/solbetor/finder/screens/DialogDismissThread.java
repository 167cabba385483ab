/*
 * Dismisses the scratch screen's current dialog and swallows any exception the dismissal throws,
 * including one from a null dialog.
 */
package com.solbetor.finder.screens;

/**
 * A thread that dismisses dialogs
 *
 */
final class DialogDismissThread extends Thread 
{
	private VegasEffectScratch scratch;
	
	DialogDismissThread(VegasEffectScratch scratch)
	{
		this.scratch = scratch;
	}
	
	public final void run()
	{
		try
		{
			scratch.dialog.dismiss();
		}
		catch(Exception e)
		{}
	}
}
