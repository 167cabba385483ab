/*
 * Save button handler for the name prompt. It stores the typed text as the user's authentication
 * information, closes the dialog, then starts the main screen's login.
 */
package com.solbetor.finder.screens;

import BradeVik.StyledEditTextView;

import android.content.DialogInterface;

import com.solbetor.finder.controllers.GamesController;

final class LoginSaveListener
	implements android.content.DialogInterface.OnClickListener
{
	private StyledEditTextView input;
	private VegasEffectMain main;

	LoginSaveListener(final VegasEffectMain main, final StyledEditTextView input)
	{
		super();
		this.main = main;
		this.input = input;
	}

	public final void onClick(DialogInterface dialogInterface, int i)
	{
		String s = input.getText().toString();
		// The second value is always the literal "pass"; only the first comes from the input
		// field.
		GamesController.saveAuthenticationInformation(main.thisActivity, s, "pass");
		try
		{
			dialogInterface.dismiss();
		}
		catch(Exception e) { }
		main.login();
	}
}
