/*
 * Dialog button listener that dismisses its dialog and ignores any exception thrown by dismiss.
 */
package com.solbetor.finder.screens;

import android.content.DialogInterface;

final class SimpleDismissListener implements DialogInterface.OnClickListener {

	public final void onClick(DialogInterface dialog, int which) {
		try{dialog.dismiss();}catch(Exception e){}
	}
}
