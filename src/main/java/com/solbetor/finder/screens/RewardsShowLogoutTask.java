/*
 * Makes the rewards screen's logout button visible. The reset PIN button is also shown, but only
 * when a rewards entry exists and the rewards settings enable PIN reset. This task never hides the
 * reset button.
 */
package com.solbetor.finder.screens;

import android.view.View;

import com.solbetor.finder.utils.AppSettings;
import com.solbetor.finder.utils.GlobalVars;

final class RewardsShowLogoutTask implements Runnable {

  private RewardsScreen screen;

  RewardsShowLogoutTask(RewardsScreen screen) {
    this.screen = screen;
  }

  @Override
  public final void run() {
    screen.logoutButton.setVisibility(View.VISIBLE);
    if (GlobalVars.rewardsEntry != null && AppSettings.rewards.hasResetPin) {
      screen.resetPinButton.setVisibility(View.VISIBLE);
    }
  }
}
