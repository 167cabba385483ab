/*
 * Hides the rewards screen's logout button with INVISIBLE, which keeps its layout space; the reset
 * PIN button is left unchanged.
 */
package com.solbetor.finder.screens;

import android.view.View;

final class RewardsHideLogoutTask implements Runnable {

  private RewardsScreen screen;

  RewardsHideLogoutTask(RewardsScreen screen) {
    this.screen = screen;
  }

  @Override
  public final void run() {
    screen.logoutButton.setVisibility(View.INVISIBLE);
  }
}
