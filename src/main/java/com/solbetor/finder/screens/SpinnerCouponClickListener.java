/*
 * Promotions-button handler on the spinner prize dialog. It dismisses the dialog, ignoring
 * exceptions, then starts the promotions screen through Intents built on the spinner's activity,
 * which it reaches through the owning dialog thread.
 */
package com.solbetor.finder.screens;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import com.solbetor.finder.Intents;

/**
 * Launches the promotions intent when pressed.
 */
final class SpinnerCouponClickListener implements OnClickListener
{
	private SpinnerPrizeDialogThread owner;
	
	SpinnerCouponClickListener(SpinnerPrizeDialogThread owner)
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
		
		Intents i = new Intents(owner.spinner.thisActivity);
		i.startPromotions(false, true, false, null, 0, -1, -1);
	}
}
