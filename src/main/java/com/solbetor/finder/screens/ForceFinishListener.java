package com.solbetor.finder.screens;

import android.content.DialogInterface;

/**
 * Dialog click listener that finishes its StandardActivity with forceFinish set.
 */
final class ForceFinishListener implements DialogInterface.OnClickListener {
	private StandardActivity parent;
	ForceFinishListener(final StandardActivity s){
		parent = s;
	}

	@Override
	public final void onClick(final DialogInterface arg0, final int arg1) {
		// The flag is set before finish(), and any exception from either step is dropped.
		try {
			parent.forceFinish = true;
			parent.finish();
		} catch(final Exception e){}
	}
}
