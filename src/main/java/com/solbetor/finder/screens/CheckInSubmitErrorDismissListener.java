/*
 * Handles OK on the check-in submit error dialog by dismissing it and ignoring any exception,
 * which leaves the check-in screen open.
 */
package com.solbetor.finder.screens;

import android.content.DialogInterface;

final class CheckInSubmitErrorDismissListener implements DialogInterface.OnClickListener 
{	
	CheckInSubmitErrorDismissListener()
	{
		super();
	}
	
	public final void onClick(DialogInterface arg0, int arg1) 
	{
		try 
		{
			arg0.dismiss();
		} 
		catch (Exception e) 
		{
			
		}
	}
}
