/*
 * Handles OK on the no-stations dialog by dismissing it and then finishing the check-in screen.
 */
package com.solbetor.finder.screens;

import android.content.DialogInterface;

final class CheckInNoStationsDismissListener implements DialogInterface.OnClickListener 
{	
	private CheckInNoStationsHandler handler;
	
	CheckInNoStationsDismissListener(CheckInNoStationsHandler theHandler)
	{
		super();
		handler = theHandler;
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
		
		// Still runs when dismiss threw, since that exception is caught above.
		handler.screen.promptOnBack = false;
		handler.screen.finish();
	}
}
