/*
 * Routes a click on the custom dialog's negative button to the builder's negativeListener. It
 * passes the dialog and -2, the platform's value for DialogInterface.BUTTON_NEGATIVE.
 */
package com.solbetor.finder.utils;

import android.view.View;

import com.solbetor.finder.objects.SafeDialog;

final class NegativeButtonListener implements android.view.View.OnClickListener {
	
	private CustomDialog.Builder builder;
	private SafeDialog dialog;
	
	NegativeButtonListener(CustomDialog.Builder builder, SafeDialog dialog) {
	  this.builder = builder;
	  this.dialog = dialog;
	}
	
	public final void onClick(View v) {
		builder.negativeListener.onClick(dialog, -2);
	}
}
