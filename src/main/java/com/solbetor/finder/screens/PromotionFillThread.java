/*
 * Fills the promotion screen on its own thread, then closes the progress dialog if it is showing,
 * logging only an IllegalArgumentException from dismiss. Finally it clears the screen's loading
 * flag.
 */
package com.solbetor.finder.screens;

import android.util.Log;

final class PromotionFillThread extends Thread {

  private PromotionScreen screen;

  PromotionFillThread(PromotionScreen promotionScreen) {
    screen = promotionScreen;
  }

  @Override
  public final void run() {
    screen.fillScreen();
    if (screen.progressDialog.isShowing()) {
      try {
        screen.progressDialog.dismiss();
      } catch (IllegalArgumentException ie) {
        Log.e("TAG", "Progress dialog error");
      }
    }
    screen.loading = false;
  }
}
