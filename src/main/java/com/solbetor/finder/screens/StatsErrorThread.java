/*
 * Builds and shows the stats error dialog on StatsScreen, using the title and message from
 * srEntry.
 */
package com.solbetor.finder.screens;

import com.solbetor.finder.R;
import com.solbetor.finder.utils.CustomDialog.Builder;

final class StatsErrorThread extends Thread {
	private StatsScreen parent;
	
	StatsErrorThread(final StatsScreen s){
		parent = s;
	}
	
	@Override
	public final void run(){
		//Show the error dialog
		final Builder statsBuilder = new Builder(parent.thisActivity);
		// srEntry must be set before this runs, since both the title and the message are read from
		// it.
		statsBuilder.setTitle(parent.srEntry.title);
		statsBuilder.setMessage(parent.srEntry.message);
		statsBuilder.setPositiveButton(parent.getString(R.string.button_ok), new StatsErrorOkListener());
		// setID gets -1 and a fixed key naming this dialog.
		statsBuilder.setID(-1, "statsscreenerrordialog");
		statsBuilder.create().show();		
	}	
}
