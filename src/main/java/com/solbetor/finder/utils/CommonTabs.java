/*
 * Static helpers for tab mode. isTabsOn returns the global AppSettings.usesTabs flag whatever
 * activity is passed; showKeyboard sets the window to always show the soft keyboard; hideKeyboard
 * closes it.
 */
package com.solbetor.finder.utils;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

/**
 * Helpers shared by the screens of the tab-bar mode
 */
public final class CommonTabs {

	public static boolean isTabsOn(Activity activity) {
		return AppSettings.usesTabs;
	}

	public static void showKeyboard(Activity activity) {
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}

	public static void hideKeyboard(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The decor view's window token hides the keyboard whichever view holds focus.
		imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
	}
}
