package com.solbetor.finder.screens;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

/**
 * A dialog dismissal listener for the Scratch screen. Finish the screen as well.
 */
final class ScratchFinishDismissListener implements OnClickListener 
{
	private VegasEffectScratch scratch;
	
	ScratchFinishDismissListener(VegasEffectScratch scratch)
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
		
		// The screen finishes after the dismiss attempt, even if dismissing threw.
		scratch.finish();
	}
}
