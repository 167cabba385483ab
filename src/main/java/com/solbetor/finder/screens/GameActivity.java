/*
 * Base for game screens that puts a logout button in the title bar and shows it only while signed
 * in to a social network or the games service. The static exitOnSignOut flag is shared by all game
 * screens: after a sign-out, non-main screens close on resume until a main game screen resumes and
 * clears it.
 */
package com.solbetor.finder.screens;

import android.os.Bundle;
import android.view.View;

import com.solbetor.finder.controllers.GamesController;
import com.solbetor.finder.objects.LayeredButton;
import com.solbetor.finder.utils.AppSettings;

public abstract class GameActivity extends StandardActivity {
	LayeredButton logoutButton;
	boolean mainGameScreen = false;
	static boolean exitOnSignOut = false;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GameLogoutClickListener listener = new GameLogoutClickListener(this);
		logoutButton = topLayout.screenTitle.setLeftButton(AppSettings.titleLogoutDrawables, -1, "LogoutButton", listener);

	}
	
	public void resetLogoutButton(){
		if(GamesController.isSignedInToSocialNetwork(this) || GamesController.isSignedIn(this)){
			logoutButton.setVisibility(View.VISIBLE);
		}
		else {
			logoutButton.setVisibility(View.INVISIBLE);
			exitOnSignOut = true;
		}
	}

	protected void onResume() {
		super.onResume();
		// Runs before the flag checks so a sign-out detected on this resume is acted on at once.
		resetLogoutButton();
		
		if(mainGameScreen){
			exitOnSignOut = false;
		}
		else if(exitOnSignOut){
			finish();
		}
	}

}
