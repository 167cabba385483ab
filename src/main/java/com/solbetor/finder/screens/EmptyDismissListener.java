/*
 * Dismiss listener whose callback does nothing when the dialog closes.
 */
package com.solbetor.finder.screens;

import android.content.DialogInterface;

final class EmptyDismissListener implements DialogInterface.OnDismissListener {

	public final void onDismiss(DialogInterface dialog) {
	}
}
