/*
 * Background loop that spins a ReelView about every 50 ms, records timestamps on each pass, and
 * stops the spin once its state counter reaches the target.
 */
package com.solbetor.finder.screens;

import java.util.Calendar;

final class ReelSpinThread extends Thread {

  private ReelView reelView;

  ReelSpinThread(ReelView reelView_) {
    reelView = reelView_;
  }

  @Override
  public final void run() {
    while (true) {
      reelView.spin();
      reelView.previousTime = reelView.currentTime;
      reelView.currentTime =  Calendar.getInstance().getTimeInMillis();
      try {
        Thread.sleep(50);
        // A negative state is not advanced.
        if (reelView.state >= 0) {
          reelView.state = reelView.state + 100;
        }
        // Clearing started first keeps stopSpin from being called again on later passes until
        // started is set again.
        if ((reelView.state >= reelView.targetIndex) && reelView.started) {
          reelView.started = false;
          reelView.stopSpin();
        }
      } catch (InterruptedException e) {
        // An interrupt during the sleep ends the thread.
        return;
      }
    }
  }
}
