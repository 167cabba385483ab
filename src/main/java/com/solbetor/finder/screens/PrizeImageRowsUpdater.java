/*
 * Runs through the prizes screen's handler once a prize image has loaded. It adds three horizontal
 * rows, each with weight 1, to the loader's container, and each row holds an ImageView showing the
 * same drawable.
 */
package com.solbetor.finder.screens;

import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;

import com.solbetor.finder.utils.StandardLinearLayout;
import com.solbetor.finder.utils.UIUtils;

final class PrizeImageRowsUpdater implements Runnable {
  private PrizeImageLoaderThread loader;
  private Drawable drawable;

  PrizeImageRowsUpdater(PrizeImageLoaderThread thisLoader, Drawable drawableImage) {
    loader = thisLoader;
    drawable = drawableImage;
  }

  @Override
  public final void run() {
    StandardLinearLayout horSv;
    // The row index only picks the gravity: 0 is left, 2 is right and 1 is centered.
    for (int j = 0; j < 3; j++) {
      horSv = UIUtils.addLinearToLayout(true, "horiz", loader.parent.screen.brand, loader.container,
          new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1), loader.parent.screen.thisActivity);
      if(j == 0) {
        horSv.setGravity(Gravity.LEFT);
      } else if(j == 2) {
        horSv.setGravity(Gravity.RIGHT);
      } else {
        horSv.setGravity(Gravity.CENTER);
      }
      ImageView img = new ImageView(loader.parent.screen.thisActivity);
      img.setImageDrawable(drawable);
      horSv.addView(img);
    }
  }
}
