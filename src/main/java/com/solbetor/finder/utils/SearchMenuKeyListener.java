/*
 * Dialog key handler that consumes the Search and Menu keys by returning true; all other keys pass
 * through.
 */
package com.solbetor.finder.utils;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class SearchMenuKeyListener implements android.content.DialogInterface.OnKeyListener {
	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return (keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_MENU);
	}
}
