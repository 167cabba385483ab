/*
 * Handles the yes answer to the registered question by dismissing the question dialog held in
 * main.dialog2 and opening the rewards screen.
 */
package com.solbetor.finder.screens;

import android.content.DialogInterface;

import com.solbetor.finder.Intents;

final class RegisterRewardsListener
	implements android.content.DialogInterface.OnClickListener
{
	private RegisterPromptListener promptListener;

	RegisterRewardsListener(final RegisterPromptListener registerPromptListener)
	{
		super();
		promptListener = registerPromptListener;
	}

	public final void onClick(DialogInterface dialogInterface, int i)
	{
		try
		{
			// This uses the stored dialog, reached through the prompt listener, and ignores errors
			// so rewards still opens.
			promptListener.main.dialog2.dismiss();
		}
		catch (Exception e) { }
		(new Intents(promptListener.main.thisActivity)).startRewards(promptListener.main.thisActivity);
	}
}
