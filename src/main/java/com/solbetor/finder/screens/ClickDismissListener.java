/*
 * Dialog button listener that simply dismisses its own dialog, whichever button fired.
 */
package com.solbetor.finder.screens;

import android.content.DialogInterface;

final class ClickDismissListener implements DialogInterface.OnClickListener {

  @Override
  public final void onClick(final DialogInterface dialog, final int which) {
    dialog.dismiss();
  }
}
