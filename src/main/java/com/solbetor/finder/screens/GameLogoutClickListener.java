/*
 * Logout button handler for the game activity: it signs out through GamesController and hides the
 * button. Outside the main game screen, it also sets the static exitOnSignOut flag and closes the
 * activity.
 */
package com.solbetor.finder.screens;

import android.view.View;

import com.solbetor.finder.controllers.GamesController;

final class GameLogoutClickListener implements View.OnClickListener {
		
		private GameActivity gameActivity;
		
		GameLogoutClickListener(GameActivity gameActivity) {
			this.gameActivity = gameActivity;
		}
		
		@Override
		public final void onClick(View v) {
			GamesController.logout(gameActivity.thisActivity);
			// INVISIBLE hides the button but keeps its space in the layout, so the views around it
			// do not shift.
			gameActivity.logoutButton.setVisibility(View.INVISIBLE);
			if (!gameActivity.mainGameScreen)
			{
				GameActivity.exitOnSignOut = true;
				gameActivity.finish();
			}
		}
}
