/*
 * Runnable that, when run, calls the rewards screen's clearCard method.
 */
package com.solbetor.finder.screens;

final class RewardsThirdTask implements Runnable {

  private RewardsScreen screen;

  RewardsThirdTask(RewardsScreen screen) {
    this.screen = screen;
  }

  @Override
  public final void run() {
    screen.clearCard();
  }
}
