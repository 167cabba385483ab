/*
 * Runnable that, when run, asks the rewards screen to update its rewards display.
 */
package com.solbetor.finder.screens;

final class RewardsFirstTask implements Runnable {

  private RewardsScreen screen;

  RewardsFirstTask(RewardsScreen screen) {
    this.screen = screen;
  }

  @Override
  public final void run() {
    screen.updateRewardsDisplay();
  }
}
