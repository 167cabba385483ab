/*
 * OK handler for the init error dialog that dismisses it, then returns from the main screen unless
 * the login type is 4.
 */
package com.solbetor.finder.screens;

import android.content.DialogInterface;

import com.solbetor.finder.utils.AppSettings;

final class InitErrorOkListener
	implements android.content.DialogInterface.OnClickListener
{
	private InitResultThread initThread;

	InitErrorOkListener(final InitResultThread initResultThread)
	{
		super();
		initThread = initResultThread;
	}

	public final void onClick(DialogInterface dialogInterface, int i)
	{
		try
		{
			dialogInterface.dismiss();
		}
		catch(Exception e) { }
		// With login type 4, the user stays on the main screen after the error.
		if(AppSettings.vegasLoginType.intValue() != 4)
			initThread.main.goBack();
	}
}
