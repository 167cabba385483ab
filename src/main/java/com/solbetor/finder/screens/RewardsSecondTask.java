/*
 * Runnable that, when run, makes the rewards screen refresh its login state.
 */
package com.solbetor.finder.screens;

final class RewardsSecondTask implements Runnable {

  private RewardsScreen screen;

  RewardsSecondTask(RewardsScreen screen) {
    this.screen = screen;
  }

  @Override
  public final void run() {
    screen.refreshLoginState();
  }
}
