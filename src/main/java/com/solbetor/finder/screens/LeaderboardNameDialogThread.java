/*
 * Builds and shows the leaderboard nickname dialog on the scratch screen, and stores both a new
 * nickname text field and the dialog on that screen. OK goes to LeaderboardOkClickListener, which
 * reaches the screen through this object's scratch field; Cancel only dismisses.
 */
package com.solbetor.finder.screens;

import BradeVik.StyledEditTextView;

import com.solbetor.finder.utils.CustomDialog;

/**
 * A thread to show the leaderboard additional info dialog
 *
 */
final class LeaderboardNameDialogThread extends Thread 
{
	final VegasEffectScratch scratch;
	
	LeaderboardNameDialogThread(VegasEffectScratch scratch)
	{
		this.scratch = scratch;
	}
	
	public final void run()
	{
		scratch.leaderboardName = new StyledEditTextView("leaderboardname",scratch.thisActivity);
			
		CustomDialog.Builder builder = new CustomDialog.Builder(scratch.thisActivity);
		scratch.dialog = builder.setTitle("Congratulations!").setMessage("Please enter a nickname to post your score on the leaderboard.").setPositiveButton("Ok",new LeaderboardOkClickListener(this)).setNegativeButton("Cancel",new LeaderboardCancelDismissListener()).create();
		scratch.dialog.show();
	}
}
