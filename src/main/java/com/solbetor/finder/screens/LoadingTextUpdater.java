/*
 * Puts the loaded response's title and message on the loading text screen, reading the entry as a
 * StandardResponseEntry. It then closes the progress dialog if it is still showing.
 */
package com.solbetor.finder.screens;

import com.solbetor.finder.objects.response.StandardResponseEntry;

final class LoadingTextUpdater implements Runnable {

	private LoadingTextScreen screen;
	
	LoadingTextUpdater(LoadingTextScreen screen) {
		this.screen = screen;
	}

	public final void run() {

		screen.setScreenTitle(((StandardResponseEntry)screen.responseEntry).title);
		screen.setText(((StandardResponseEntry)screen.responseEntry).message);
		
		if(screen.progressDialog.isShowing()){
			try{
				screen.progressDialog.dismiss();
			} catch(Exception e){}
		}
	}
}
