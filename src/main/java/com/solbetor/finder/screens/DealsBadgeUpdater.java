/*
 * Sets the main screen's deals button badge to the number of non-null messages whose status and
 * type both equal 1. When the list or its array is null, the badge is left as it was.
 */
package com.solbetor.finder.screens;

final class DealsBadgeUpdater implements Runnable {

	private MainScreen mainScreen;
	
	DealsBadgeUpdater(MainScreen mainScreen) {
		this.mainScreen = mainScreen;
	}

	public final void run() {
		if(mainScreen.messageList != null && mainScreen.messageList.messages != null){
			int count = 0;
			for(int i=0;i<mainScreen.messageList.messages.length;i++){
				// counts messages with status 1 and type 1
				if(mainScreen.messageList.messages[i] != null &&
						mainScreen.messageList.messages[i].status == 1 &&
						mainScreen.messageList.messages[i].type == 1) {
					count++;
				}
			}
			
			// An empty messages array sets the badge to 0.
			mainScreen.buttonDeals.setBadgeNumber(count);
		}
	}
}
