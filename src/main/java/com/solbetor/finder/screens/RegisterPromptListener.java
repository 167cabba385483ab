/*
 * Closes the clicked dialog and starts registration. If the init entry has no loyalty registration
 * web URL, the rewards screen opens at once. Otherwise a non-cancelable question asks whether the
 * user is already registered: yes leads to rewards and no leads to the registration web view.
 */
package com.solbetor.finder.screens;

import android.content.DialogInterface;

import com.solbetor.finder.Intents;
import com.solbetor.finder.utils.AppSettings;
import com.solbetor.finder.utils.CustomDialog;
import com.solbetor.finder.utils.GlobalVars;
import com.solbetor.finder.utils.VerifyFields;

final class RegisterPromptListener
	implements android.content.DialogInterface.OnClickListener
{
	final VegasEffectMain main;

	RegisterPromptListener(final VegasEffectMain main)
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
		if(VerifyFields.isNull(GlobalVars.initEntry.loyaltyRegistrationWebViewUrl))
		{
			(new Intents(main.thisActivity)).startRewards(main.thisActivity);
		} else
		{
			CustomDialog.Builder builder = new CustomDialog.Builder(main.thisActivity);
			// The question dialog is kept in main.dialog2 so both answer handlers can dismiss it.
			main.dialog2 = builder.setMessage(AppSettings.vegasEffectMainRegisteredQuestion).setCancelable(false).noTitleBar().setPositiveButton(AppSettings.vegasEffectMainRegisteredQuestionYes, new RegisterRewardsListener(this)).setNegativeButton(AppSettings.vegasEffectMainRegisteredQuestionNo, new RegisterWebviewListener(this)).setID(-1, "vegaseffectmainscreenregistereddialog").create();
			main.dialog2.show();
		}
	}
}
