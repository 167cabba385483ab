/*
 * Thread that reports a delete request's outcome. On response code 1 it deletes the marked
 * messages and shows a singular or plural confirmation; otherwise it shows the response's own
 * message.
 */
package com.solbetor.finder.screens;

import com.solbetor.finder.objects.response.StandardResponseEntry;
import com.solbetor.finder.utils.AppSettings;

final class MessageDeleteThread extends Thread{
	private MessageListScreen screen;
	
	MessageDeleteThread(MessageListScreen screen) {
		super();
		this.screen = screen;
	}
	
	public final void run() {
		String message;
		if (((StandardResponseEntry)screen.deleteEntry).responseCode == 1.0) {
			int numDeleted = 0;
			for(int i = 0; i < screen.deletingList.length; ++i)
				if(screen.deletingList[i] != 0)
					++numDeleted;
			// The singular text is used only when exactly one entry of deletingList is non-zero;
			// e.g. {0, 5, 0} counts as one.
			if(numDeleted == 1)
			     message = AppSettings.messageListScreenDeletedMessageSingular;
			else
			message = AppSettings.messageListScreenDeletedMessage;	
			screen.deleteMessages();
		} else {
			message = ((StandardResponseEntry)screen.deleteEntry).message;
		}
		screen.showMessage(message, -1);
	}
}
