/*
 * Click handler that only dismisses the dialog it belongs to, takes no other action and swallows
 * any exception.
 */
package com.solbetor.finder.screens;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

/**
 * OnClickListener that dismisses a dialog.
 */
final class NoActionDismissListener implements OnClickListener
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
