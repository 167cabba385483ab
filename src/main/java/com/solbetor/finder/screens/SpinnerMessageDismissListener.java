/*
 * Button handler for the spinner message dialog that only dismisses it and ignores any exception
 * raised.
 */
package com.solbetor.finder.screens;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

/**
 * Dismiss a message dialog
 */
final class SpinnerMessageDismissListener implements OnClickListener 
{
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
	}
}
