/*
 * When the bubble pop dialog is cancelled, for example by the back key, this listener finishes the
 * popup screen.
 */
package com.solbetor.finder.screens;

import android.content.DialogInterface;

final class BubblePopCancelListener implements DialogInterface.OnCancelListener {
	private VegasEffectBubblePop parent;
	
	BubblePopCancelListener(final VegasEffectBubblePop p){
		parent = p;
	}

	@Override
	public final void onCancel(final DialogInterface dialog) {
		parent.finish();
	}
}
