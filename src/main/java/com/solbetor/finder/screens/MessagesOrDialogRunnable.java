/*
 * Sends the user to the messages screen for a response entry. With no dialog data it goes straight
 * there. Otherwise it first shows a dialog whose yes button opens the messages and whose no button
 * simply dismisses.
 */
package com.solbetor.finder.screens;

import com.solbetor.finder.Intents;
import com.solbetor.finder.objects.response.StandardResponseEntry;
import com.solbetor.finder.utils.CustomDialog.Builder;

final class MessagesOrDialogRunnable implements Runnable{
	/**
	 * Package-private so ManyDialogYesListener can read the messages and activity.
	 */
	final StandardResponseEntry entry;
	final StandardActivity activity;
	
	MessagesOrDialogRunnable(final StandardActivity a, final StandardResponseEntry s){
		entry = s;
		activity = a;
	}
	
	@Override
	public final void run() {
		// A null dialog means no confirmation is needed.
		if(entry.dialog == null) {
			final Intents intents = new Intents(activity.thisActivity);
			intents.startMessages(entry.messages);
		} else {
			// Title, text and both button labels all come from the entry's dialog data.
			new Builder(activity.thisActivity)
				.setTitle(entry.dialog.title)
				.setMessage(entry.dialog.text)
				.setPositiveButton(entry.dialog.yesText, new ManyDialogYesListener(this))
				.setNegativeButton(entry.dialog.noText, new NegativeDismissListener())
				.setID(-1, "standardscreenmanysummariesdialog")
				.create()
				.show();
		}
	}
}
