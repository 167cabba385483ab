/*
 * OK handler for the spinner leaderboard dialog. After dismissing it, it shows the internet_error
 * message if the spinner reports no connection, and otherwise starts the stats screen through
 * Intents.
 */
package com.solbetor.finder.screens;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import com.solbetor.finder.Intents;

/**
 * Handles action after pressing the OK button when posting to the leaderboard.
 *
 */
final class SpinnerLeaderboardOkListener implements OnClickListener
{
	/**
	 * Gives access to the spinner the dialog was built for.
	 */
	private SpinnerLeaderboardDialogThread owner;
	
	SpinnerLeaderboardOkListener(SpinnerLeaderboardDialogThread owner)
	{
		this.owner = owner;
	}
	
	public final void onClick(final DialogInterface dialog, final int which)
	{
		try 
		{
			dialog.dismiss();
		} 
		catch (Exception e) 
		{
		}
		
		if (!owner.spinner.checkConnection()) 
		{
			owner.spinner.showMessage("internet_error", -1, null);
		}
		else
		{		
			Intents l = new Intents(owner.spinner);
			l.startStats(null);
		}
	}
}
