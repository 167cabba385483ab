/*
 * Retry-dialog handler for the scratch screen. It dismisses the dialog, ignoring exceptions, then
 * calls postResultUpdate, so the result update runs even when dismissing fails.
 */
package com.solbetor.finder.screens;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

/**
 * Dismisses the dialog and posts the result update
 */
final class ScratchRetryDismissListener implements OnClickListener 
{
	private VegasEffectScratch scratch;
	
	ScratchRetryDismissListener(VegasEffectScratch scratch)
	{
		this.scratch = scratch;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		try 
		{
			dialog.dismiss();
		} 
		catch (Exception e) 
		{
		}
		
		scratch.postResultUpdate();
	}
}
