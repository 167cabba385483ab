/*
 * Cancel-button handler for the leaderboard nickname dialog: it only dismisses the dialog and
 * ignores exceptions, so no stats screen starts.
 */
package com.solbetor.finder.screens;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

/**
 * Cancel button listener
 */
final class LeaderboardCancelDismissListener implements OnClickListener
{
	@Override
	public final void onClick(final DialogInterface dialog, final int which)
	{
		try 
		{
			dialog.dismiss();
		} 
		catch (Exception e) 
		{
		}
	}
}
