package com.solbetor.finder.screens;

import android.content.DialogInterface;
import android.view.View;

import com.solbetor.finder.controllers.GamesController;
import com.solbetor.finder.loaders.SocialMediaSignoutLoader;
import com.solbetor.finder.objects.request.SocialMediaSignoutRequestObject;
import com.solbetor.finder.utils.GlobalVars;

/**
 * An onclick listener for the signout dialog
 *
 */
final class SocialNetworkSignoutListener implements DialogInterface.OnClickListener{
	private SocialNetworksScreen parent;
	
	SocialNetworkSignoutListener(SocialNetworksScreen p){
		parent = p;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		//Set buttons
		parent.buttons[parent.itemRemove].setVisibility(View.INVISIBLE);
		parent.signInButtons[parent.itemRemove].setVisibility(View.VISIBLE);
		// Local state changes before the backend call and is not rolled back if the signout fails.
		GlobalVars.initEntry.socialNetworks[parent.itemRemove].loggedIn = false;//Set appropriate login status
		
		//Perform signout from backend
		SocialMediaSignoutRequestObject smro = new SocialMediaSignoutRequestObject(parent.thisActivity);
		// The request always carries exactly one network id, the one being removed.
		smro.SocialMediaNetworks = new int[1];
		smro.SocialMediaNetworks[0] = GlobalVars.initEntry.socialNetworks[parent.itemRemove].id;
		
		//If the user was signed in to a gaming network for achievements, attempt to signout of that network
		if(GamesController.getSocialNetwork(parent.thisActivity) == GlobalVars.initEntry.socialNetworks[parent.itemRemove].id){
			GamesController.resetGamesAuthenticationInformation(parent.thisActivity);
		}
		
		// Started with a null first argument; nothing here waits for its result.
		SocialMediaSignoutLoader sml = new SocialMediaSignoutLoader(null, smro, parent.thisActivity);
		sml.start();
		
		//Dismiss the dialog, ignoring any failure
		try{
			dialog.dismiss();
		} catch(final Exception e){ 
		}
	}

}
