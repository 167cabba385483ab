/*
 * Processes the init response stored on InitScreen, but only while the screen hasn't finished and
 * the app isn't quitting. It publishes the init entry globally, applies override settings and
 * saves the device id to default preferences. It then lets the screen judge the numeric action
 * code before launching the next screen, and finishes the screen if asked to. A normal pass resets
 * settings and returns early. A null init or any exception instead marks init as failed and shows
 * the init error dialog.
 */
package com.solbetor.finder.screens;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;

import com.solbetor.finder.utils.AppSettings;
import com.solbetor.finder.utils.GlobalVars;

final class InitHandler extends Handler {

	private InitScreen initScreen;
	
	InitHandler(InitScreen initScreen) {
		super();
		this.initScreen = initScreen;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		
		if(!initScreen.hasFinished && !GlobalVars.quitingApp){

			if(initScreen.init != null){

				try{

					GlobalVars.initEntry = initScreen.init;

					SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(initScreen.getApplicationContext()).edit();

					// Override values arrive as numeric strings, so "1" and "1.0" both parse to 1
					// and turn maps off; a null list skips the loop.
					for(int i=0;initScreen.init.overrideSettings != null && i < initScreen.init.overrideSettings.getLength();i++){

						int j = (int)Double.parseDouble(((String)initScreen.init.overrideSettings.get(i)));

						// override setting 1 disables maps
						if(j == 1) GlobalVars.mapsActive = false;

					}

					editor.putString("device_id", initScreen.init.deviceID);
					editor.commit();
					GlobalVars.deviceID = initScreen.init.deviceID;

					// The action arrives as a string and is parsed through double, so "2.0"
					// becomes 2.
					int action = (int)Double.parseDouble(initScreen.init.action);
					String message = initScreen.init.actionMessage;
					boolean continueAction = initScreen.handleInitError(action, message);
					if(continueAction){
						
						initScreen.setInitSucceeded(true);

						boolean finish = false;
						if(initScreen.firstInit){
							
							// Account details load first unless the start screen is rewards and
							// deals were not requested.
							if(!AppSettings.startScreen.equals("rewards") || initScreen.startDeals) initScreen.loadAccountDetails();
							finish = initScreen.launchNextScreen();
							
						} else {
							
							finish = initScreen.launchNextScreen();
						}

						if(finish){
							initScreen.hasFinished = true;
							initScreen.finish();
						}
					}

					AppSettings.resetSettings(initScreen.thisActivity);
					GlobalVars.initMessagesChecked = false;
					return;

				} catch(Exception e){
					Log.v("TAG",e.toString());
				}
			}

			initScreen.setInitSucceeded(false);
			initScreen.showInitErrorDialog();

		}

	}
}
