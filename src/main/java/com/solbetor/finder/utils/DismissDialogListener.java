/*
 * Dialog button handler that only dismisses the dialog, ignoring any exception thrown by dismiss.
 */
package com.solbetor.finder.utils;

import android.content.DialogInterface;

final class DismissDialogListener implements android.content.DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		try { dialog.dismiss(); } catch (Exception e) {}
	};
}
