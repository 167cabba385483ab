/*
 * Handles OK on the check-in success dialog by marking the screen done, clearing promptOnBack and
 * finishing the screen.
 */
package com.solbetor.finder.screens;

import android.content.DialogInterface;

final class CheckInSuccessDismissListener implements DialogInterface.OnClickListener 
{	
	private CheckInResultHandler handler;
	
	CheckInSuccessDismissListener(CheckInResultHandler theHandler)
	{
		super();
		handler = theHandler;
	}
	
    public final void onClick(DialogInterface arg0, int arg1) 
	{
		handler.screen.screenDone = true;
		handler.screen.promptOnBack = false;
		handler.screen.finish();
		
		// The dialog is dismissed only after finish has been requested, and an exception from
		// dismiss is ignored.
		try 
		{
			arg0.dismiss();
		} 
		catch (Exception e) 
		{
			
		}
	}
}
