/*
 * Dialog click listener that only dismisses the dialog, discarding any exception that the dismiss
 * call throws.
 */
package com.solbetor.finder.screens;

import android.content.DialogInterface;

final class DismissNoOpListener2 implements DialogInterface.OnClickListener {
  public final void onClick(DialogInterface dialogInterface, int n) {
	try{
		dialogInterface.dismiss();
	} catch (Exception e) {
		
	}
  }
}
