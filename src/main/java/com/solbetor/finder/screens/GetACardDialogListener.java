/*
 * Closes the clicked dialog and replaces it with a non-cancelable, untitled message dialog. Its
 * only button, handled by GetACardOkListener, sends the main screen back.
 */
package com.solbetor.finder.screens;

import android.content.DialogInterface;

import com.solbetor.finder.utils.AppSettings;
import com.solbetor.finder.utils.CustomDialog;

final class GetACardDialogListener
	implements android.content.DialogInterface.OnClickListener
{
	final VegasEffectMain main;

	GetACardDialogListener(final VegasEffectMain main)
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
		CustomDialog.Builder builder = new CustomDialog.Builder(main.thisActivity);
		// The dialog is stored in main.dialog2 so the OK handler can dismiss it by reference, and
		// setCancelable(false) forces the user through that button.
		main.dialog2 = builder.setMessage(AppSettings.vegasEffectMainGetACardMessage).setCancelable(false).noTitleBar().setPositiveButton(AppSettings.okString, new GetACardOkListener(this)).setID(-1, "vegaseffectmainscreengetacarddialog").create();
		main.dialog2.show();
	}
}
