/*
 * Retry handler for the spinner. It dismisses the dialog, ignoring exceptions, then calls
 * showSpecialOutcome, which runs even when dismissing fails.
 */
package com.solbetor.finder.screens;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

/**
 * Dismisses the dialog and shows the special outcome
 *
 */
final class SpinnerRetryDismissListener implements OnClickListener 
{
	private VegasEffectSpinner spinner;
	
	SpinnerRetryDismissListener(VegasEffectSpinner spinner)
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
		
		spinner.showSpecialOutcome();
	}
}
