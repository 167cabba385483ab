/*
 * Yes-button handler for the messages dialog: it opens the messages screen with the entry's
 * messages, then closes the dialog.
 */
package com.solbetor.finder.screens;

import android.content.DialogInterface;

import com.solbetor.finder.Intents;

/**
 * Show the messages
 *
 */
final class ManyDialogYesListener implements DialogInterface.OnClickListener {
	private MessagesOrDialogRunnable parent;
	
	ManyDialogYesListener(final MessagesOrDialogRunnable p){
		parent = p;
	}
	
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// The activity and entry come from the MessagesOrDialogRunnable that built the dialog.
		final Intents intents = new Intents(parent.activity.thisActivity);
		intents.startMessages(parent.entry.messages);
		try{
			dialog.dismiss();
		} catch(Exception e){}		
	}
}
