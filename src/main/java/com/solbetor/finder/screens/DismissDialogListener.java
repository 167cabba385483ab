/*
 * Button handler that dismisses its dialog and silently drops any exception thrown by dismiss.
 */
package com.solbetor.finder.screens;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {

  @Override
  public final void onClick(final DialogInterface dialog, final int which) {
    try {
      dialog.dismiss();
    } catch (Exception ex) {
    }

  }
}
