package com.solbetor.finder.screens;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

/**
 * A dialog dismissal listener for the Spinner screen. Finish the screen as well.
 */
final class SpinnerFinishDismissListener implements OnClickListener 
{
	private VegasEffectSpinner spinner;
	
	SpinnerFinishDismissListener(VegasEffectSpinner spinner)
	{
		this.spinner = spinner;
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
		spinner.finish();
	}
}
