/*
 * Thread that runs the leader screen's continueLoad, then closes its progress dialog and makes the
 * spinner clickable again; any exception skips whatever steps remain.
 */
package com.solbetor.finder.screens;

final class LeaderLoadThread extends Thread {

	private LeaderScreen leaderScreen;
	
	LeaderLoadThread(LeaderScreen leaderScreen) {
		super();
		this.leaderScreen = leaderScreen;
	}

	public final void run() {
		try {
			leaderScreen.continueLoad();
			leaderScreen.progressDialog.dismiss();
			leaderScreen.theSpinner.setClickable(true);
		} catch(Exception e) { e.printStackTrace(); }
	}
}
