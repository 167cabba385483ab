/*
 * OK handler for the scratch response dialog that dismisses the dialog and ignores any exception
 * thrown.
 */
package com.solbetor.finder.screens;

import android.content.DialogInterface;

final class ScratchResponseOkListener
	implements android.content.DialogInterface.OnClickListener
{

	public final void onClick(DialogInterface dialogInterface, int i)
	{
		try
		{
			dialogInterface.dismiss();
		}
		catch(Exception e) { }
	}
}
