/*
 * OK handler for the get-a-card message that dismisses the dialog held in main.dialog2 and then
 * leaves through goBack.
 */
package com.solbetor.finder.screens;

import android.content.DialogInterface;

final class GetACardOkListener
	implements android.content.DialogInterface.OnClickListener
{
	private GetACardDialogListener getACardListener;

	GetACardOkListener(final GetACardDialogListener getACardDialogListener)
	{
		super();
		getACardListener = getACardDialogListener;
	}

	public final void onClick(DialogInterface dialogInterface, int i)
	{
		try
		{
			// This dismisses through the stored field, not the passed interface, and ignores
			// failures so goBack still runs.
			getACardListener.main.dialog2.dismiss();
		}
		catch(Exception e) { }
		getACardListener.main.goBack();
	}
}
