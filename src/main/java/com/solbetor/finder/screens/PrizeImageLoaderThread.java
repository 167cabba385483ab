/*
 * Fetches one prize's image on its own thread, using the prize URL at the given index and a name
 * built from the game type and index. For example, game type 2 and index 0 give
 * "vegas_prizes_2_0". It then posts the result to the screen's handler for PrizeImageRowsUpdater
 * to place in the container.
 */
package com.solbetor.finder.screens;

import android.graphics.drawable.Drawable;

import com.solbetor.finder.utils.StandardLinearLayout;
import com.solbetor.finder.utils.UIUtils;

final class PrizeImageLoaderThread extends Thread {

  /**
   * parent and container stay package-visible because PrizeImageRowsUpdater reads them.
   */
  final PrizesLayoutThread parent;
  private int index;
  final StandardLinearLayout container;

  PrizeImageLoaderThread(PrizesLayoutThread parentThread, int index, StandardLinearLayout container) {
    this.parent = parentThread;
    this.index = index;
    this.container = container;
  }

  @Override
  public final void run() {
    final Drawable prizeImage = UIUtils.getDrawableFromWeb(
        parent.screen.prizes.prizes[index].prizeImageURL, "vegas_prizes_" + parent.screen.gameType +
        "_" + index, parent.screen.thisActivity);
    parent.screen.mHandler.post(new PrizeImageRowsUpdater(this, prizeImage));
  }
}
