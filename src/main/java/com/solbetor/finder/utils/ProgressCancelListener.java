/*
 * When the progress dialog is cancelled, for example by the back key, finishes the activity held
 * by the builder.
 */
package com.solbetor.finder.utils;

import android.content.DialogInterface;

final class ProgressCancelListener implements android.content.DialogInterface.OnCancelListener {
	private CustomProgressDialog.Builder builder;

	ProgressCancelListener(CustomProgressDialog.Builder builder) {
		this.builder = builder;
	};

	public final void onCancel(DialogInterface dialog) {
		this.builder.activity.finish();
	};
};
