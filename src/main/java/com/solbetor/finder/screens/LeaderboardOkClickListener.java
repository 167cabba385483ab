/*
 * OK handler for the leaderboard nickname dialog. It dismisses the dialog, then shows the
 * internet_error message if the scratch screen reports no connection, or otherwise starts the
 * stats screen through Intents.
 */
package com.solbetor.finder.screens;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import com.solbetor.finder.Intents;

/**
 * Handles action after pressing the OK button when posting to the leaderboard.
 *
 */
final class LeaderboardOkClickListener implements OnClickListener
{
	/**
	 * Gives access to the scratch screen the dialog was built for.
	 */
	private LeaderboardNameDialogThread owner;
	
	LeaderboardOkClickListener(LeaderboardNameDialogThread owner)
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
		
		if (!owner.scratch.checkConnection()) 
		{
			owner.scratch.showMessage("internet_error", -1, null);
		}
		else
		{		
			Intents l = new Intents(owner.scratch);
			l.startStats(null);
		}
	}
}
