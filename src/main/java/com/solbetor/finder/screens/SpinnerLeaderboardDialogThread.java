/*
 * Builds and shows the spinner's leaderboard dialog with its title, message and button labels
 * taken from AppSettings, tagged with the id spinandwinscreenleaderboard2dialog. A new nickname
 * text field and the dialog are stored on the spinner. OK goes to SpinnerLeaderboardOkListener,
 * which reaches the spinner through this object's field, and Cancel only dismisses.
 */
package com.solbetor.finder.screens;

import BradeVik.StyledEditTextView;

import com.solbetor.finder.utils.AppSettings;
import com.solbetor.finder.utils.CustomDialog;

/**
 * A thread to show the leaderboard additional info dialog
 *
 */
final class SpinnerLeaderboardDialogThread extends Thread 
{
	final VegasEffectSpinner spinner;
	
	SpinnerLeaderboardDialogThread(VegasEffectSpinner spinner)
	{
		super();
		this.spinner = spinner;
	}
	
	public final void run()
	{
		spinner.leaderboardName = new StyledEditTextView("leaderboardname",((VegasEffectSpinner) spinner).thisActivity);
			
		CustomDialog.Builder builder = new CustomDialog.Builder(((VegasEffectSpinner) spinner).thisActivity);
		spinner.dialog = builder.setTitle(AppSettings.vegasEffectBubblePopPostLeaderboardTitle).setMessage(AppSettings.vegasEffectBubblePopPostLeaderboardMessage).setPositiveButton(AppSettings.okString,new SpinnerLeaderboardOkListener(this)).setNegativeButton(AppSettings.cancelString,new SpinnerLeaderboardCancelListener()).setID(-1, "spinandwinscreenleaderboard2dialog").create();
		spinner.dialog.show();
	}
}
