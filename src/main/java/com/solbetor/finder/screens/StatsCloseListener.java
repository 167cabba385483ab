/*
 * Close-button listener for the stats dialog.
 */
package com.solbetor.finder.screens;

import android.content.DialogInterface;

final class StatsCloseListener implements DialogInterface.OnClickListener {
	private StatsScreen parent;
	
	StatsCloseListener(final StatsScreen s){
		parent = s;
	}

	@Override
	public final void onClick(final DialogInterface arg0, final int arg1) {
		// The screen itself is finished only when no stats entry was loaded; the dialog is
		// dismissed either way.
		if(parent.stEntry==null){
			parent.finish();
		}
		try { arg0.dismiss(); } catch(final Exception e){}
	}	
}
