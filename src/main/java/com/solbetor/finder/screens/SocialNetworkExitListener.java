/*
 * Handles OK in the social network chooser. It dismisses the dialog, saves 100 and "-1" through
 * GamesController, sets result 1337 and finishes the chooser.
 */
package com.solbetor.finder.screens;

import android.content.DialogInterface;

import com.solbetor.finder.controllers.GamesController;

final class SocialNetworkExitListener implements DialogInterface.OnClickListener 
{	
    private VegasSocialNetworkChooser chooser;
    
	SocialNetworkExitListener(VegasSocialNetworkChooser theChooser
							 )
	{
		super();
		chooser = theChooser;
	}

	public final void onClick(DialogInterface arg0, int arg1) 
	{
		// All steps share one try block, so an exception stops the remaining steps and the chooser
		// stays open.
		try 
		{
			arg0.dismiss();
			GamesController.saveSocialNetwork(chooser.thisActivity, 100);
			GamesController.saveId(chooser.thisActivity, "-1");
			chooser.setResult(1337);
			chooser.finish();
		} 
		catch (Exception e) 
		{
			
		}
	}
}
