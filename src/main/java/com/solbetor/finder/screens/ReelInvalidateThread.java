/*
 * Requests a redraw of one reel view by calling its invalidate method when run.
 */
package com.solbetor.finder.screens;

final class ReelInvalidateThread extends Thread {

  private ReelView reelView;

  ReelInvalidateThread(ReelView reelView_) {
    reelView = reelView_;
  }

  @Override
  public final void run() {
    reelView.invalidate();
  }
}
