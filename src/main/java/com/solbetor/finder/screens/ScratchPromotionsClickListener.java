/*
 * Promotions-button handler for the scratch prize dialog. It dismisses the dialog, ignoring
 * exceptions, then starts the promotions screen through Intents built on the scratch screen's
 * activity.
 */
package com.solbetor.finder.screens;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import com.solbetor.finder.Intents;

/**
 * Launches the promotions intent when pressed.
 */
final class ScratchPromotionsClickListener implements OnClickListener
{
	private ScratchPrizeDialogThread owner;
	
	ScratchPromotionsClickListener(ScratchPrizeDialogThread owner)
	{
		this.owner = owner;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		try
		{
			dialog.dismiss();
		}
		catch(Exception e)
		{
		}
		
		Intents i = new Intents(owner.scratch.thisActivity);
		i.startPromotions(false, true, false, null, 0, -1, -1);
	}
}
