/*
 * Dialog button handler that dismisses the dialog and returns from the main screen with goBack,
 * even if dismiss throws.
 */
package com.solbetor.finder.screens;

import android.content.DialogInterface;

final class MainBackListener
	implements android.content.DialogInterface.OnClickListener
{
	private VegasEffectMain main;

	MainBackListener(final VegasEffectMain main)
	{
		super();
		this.main = main;
	}

	public final void onClick(DialogInterface dialogInterface, int i)
	{
		try
		{
			dialogInterface.dismiss();
		}
		catch(Exception e) { }
		main.goBack();
	}
}
