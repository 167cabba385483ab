/*
 * Shows the last item of the screen loader's list, since setScreen gets the length minus one. It
 * then hides the progress dialog if it is showing, ignoring any dismiss exception.
 */
package com.solbetor.finder.screens;

final class PromotionDetailsUpdater implements Runnable {

  private PromotionDetailsScreen screen;

  PromotionDetailsUpdater(PromotionDetailsScreen promotionDetails) {
    screen = promotionDetails;
  }

  @Override
  public final void run() {
    screen.setScreen(screen.loader.getTheList().getLength() - 1);
    if (screen.progressDialog.isShowing())
      try {
        screen.progressDialog.dismiss();
      } catch (Exception ex) {
      }

  }
}
