/*
 * Dialog click listener that dismisses the dialog, ignoring any exception from that, and then
 * makes the mode screen proceed.
 */
package com.solbetor.finder.screens;

import android.content.DialogInterface;

final class ModeProceedListener implements DialogInterface.OnClickListener {
	private ModeScreen screen;

	ModeProceedListener(ModeScreen screen) {
		this.screen = screen;
	}

	public final void onClick(DialogInterface dialogInterface, int n) {
		try{
			dialogInterface.dismiss();
		} catch (Exception e) {}
		screen.proceed();
	}
}
