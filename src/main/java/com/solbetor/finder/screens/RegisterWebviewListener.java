/*
 * Handles the no answer to the registered question. It dismisses the question, opens the loyalty
 * registration web view with the init entry's URL and its success and cancel URL substrings, then
 * finishes the main screen.
 */
package com.solbetor.finder.screens;

import android.content.DialogInterface;

import com.solbetor.finder.objects.request.StandardWebviewRequestObject;
import com.solbetor.finder.utils.GlobalVars;

final class RegisterWebviewListener
	implements android.content.DialogInterface.OnClickListener
{
	private RegisterPromptListener promptListener;

	RegisterWebviewListener(final RegisterPromptListener registerPromptListener)
	{
		super();
		promptListener = registerPromptListener;
	}

	public final void onClick(DialogInterface dialogInterface, int i)
	{
		try
		{
			promptListener.main.dialog2.dismiss();
		}
		catch(Exception e) { }
		CancellingWebviewActivity.showCancellingWebView(GlobalVars.initEntry.loyaltyRegistrationWebViewUrl, GlobalVars.initEntry.loyaltyRegistrationSuccessUrlSubstring, GlobalVars.initEntry.loyaltyRegistrationCancelUrlSubstring, new StandardWebviewRequestObject(promptListener.main.thisActivity), true, true, promptListener.main.thisActivity, promptListener.main.thisActivity);
		// The main screen is finished right after the web view call returns.
		promptListener.main.finish();
	}
}
