/*
 * Rebuilds the prizes screen's scroll content from screen.prizes. It clears the scroll view, adds
 * one white vertical container, then a coupons section with one block per prize and a credits
 * table with one row per credit entry, and finally dismisses the latest SafeDialog. Each section
 * is built only when its array is non-null and non-empty, so with no data only the empty container
 * is added. Every prize block starts a PrizeImageLoaderThread that later fills that block's image
 * row through the screen's handler.
 */
package com.solbetor.finder.screens;

import BradeVik.StyledLinearLayout;

import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.solbetor.finder.objects.SafeDialog;
import com.solbetor.finder.utils.AppSettings;
import com.solbetor.finder.utils.Display;
import com.solbetor.finder.utils.StandardLinearLayout;
import com.solbetor.finder.utils.UIUtils;
import com.solbetor.finder.utils.VerifyFields;
import com.solbetor.finder.utils.WebImageView;

final class PrizesLayoutThread extends Thread {

  /**
   * Package-visible so the image loader and row updater can reach the prizes, brand, activity and
   * handler through it.
   */
  final PrizesScreen screen;

  PrizesLayoutThread(PrizesScreen prizesScreen) {
    screen = prizesScreen;
  }

  @Override
  public final void run() {
    super.run();

    // Old content is removed first, so running the thread again replaces the list instead of
    // appending a second copy.
    screen.scrolly.removeAllViews();

    StyledLinearLayout l1 = UIUtils.addLinearToLayout(false, "prizes_scrolly", screen.brand, screen.scrolly,
        screen.thisActivity);
    l1.setBackgroundColor(Color.WHITE);
    // Clearing the will-not-draw flag makes Android call this layout's onDraw.
    l1.setWillNotDraw(false);

    if (screen.prizes != null && screen.prizes.prizes != null && screen.prizes.prizes.length > 0) {
      StyledLinearLayout hor;
      TextView t1;

      // Coupons header: a gray bar whose bold white title takes the full width through weight 1.
      hor = UIUtils.addLinearToLayout(true, "horiz", screen.brand, l1, screen.thisActivity);
      hor.setBackgroundColor(Color.GRAY);
      hor.setWillNotDraw(false);
      t1 = UIUtils.addTextToLayout(AppSettings.prizesScreenCouponsText, "prizesscreencoupons",
          screen.brand, hor, screen.thisActivity);
      t1.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
        LayoutParams.WRAP_CONTENT, 1));
      t1.setTypeface(Typeface.DEFAULT_BOLD);
      t1.setTextColor(Color.WHITE);

      View sepView = new View(screen.thisActivity);
      // Separators are 2 dp high. The int cast truncates, so a density of 1.75 gives 2 * 1.75 =
      // 3.5, which becomes 3 px.
      sepView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (2 * screen.metrics.density)));
      sepView.setBackgroundColor(Color.BLACK);
      l1.addView(sepView);

      for (int i = 0; i < screen.prizes.prizes.length; i++) {
        TextView tv;

        // The first prize follows the header separator already added, so only later prizes get a
        // separator before them.
        if (i != 0) {
          sepView = new View(screen.thisActivity);
          sepView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (2 * screen.metrics.density)));
          sepView.setBackgroundColor(Color.BLACK);
          l1.addView(sepView);
        }

        // Prize row with 10 dp side padding; its weighted vertical column shows the available
        // count in 12 sp text.
        hor = UIUtils.addLinearToLayout(true, "horiz", screen.brand, l1, new LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT), screen.thisActivity);
        hor.setPadding((int) (10 * screen.metrics.density), 0, (int) (10 * screen.metrics.density), 0);

        StandardLinearLayout v1 = UIUtils.addLinearToLayout(false, "vert", screen.brand, hor, new LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1), screen.thisActivity);
        tv = UIUtils.addTextToLayout(AppSettings.prizesScreenAvailableText +
            screen.prizes.prizes[i].count, "prizesavailable", screen.brand, v1, screen.thisActivity);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

        // The name goes straight into the outer container, not the row, as a centered single line
        // of 20 sp across the full width.
        tv = UIUtils.addTextToLayout(screen.prizes.prizes[i].name, "prizename", screen.brand,
            l1, screen.thisActivity);
        tv.setSingleLine();
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        tv.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT));
        tv.setGravity(Gravity.CENTER);
        tv.setPadding((int) (10 * screen.metrics.density), 0, (int) (10 * screen.metrics.density), 0);

        // This row starts empty and is filled later by the image loader thread; index i selects
        // the prize whose image URL is fetched.
        StandardLinearLayout image = UIUtils.addLinearToLayout(true, "horiz2", screen.brand, l1,
            new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT), screen.thisActivity);
        hor.setPadding((int) (10 * screen.metrics.density), 0, (int) (10 * screen.metrics.density), 0);

        // One thread per prize, so images arrive independently and in no fixed order, each into
        // its own row.
        new PrizeImageLoaderThread(this, i, image).start();

        // Footer row: end date and retail value share the width through weight 1 each, with the
        // value aligned right.
        hor = UIUtils.addLinearToLayout(true, "horiz3", screen.brand, l1, screen.thisActivity);
        hor.setPadding((int) (10 * screen.metrics.density), 0, (int) (10 * screen.metrics.density), 0);
        tv = UIUtils.addTextToLayout(AppSettings.prizesScreenEndText +
            screen.prizes.prizes[i].endDateString, "enddate", screen.brand, hor, screen.thisActivity);
        tv.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT, 1));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

        tv = UIUtils.addTextToLayout(AppSettings.prizesScreenValueText +
            screen.prizes.prizes[i].retailPrice, "price", screen.brand, hor, screen.thisActivity);
        tv.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT, 1));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv.setGravity(Gravity.RIGHT);

      }
    }

    // The credits table is built independently of the coupons section, so it appears even when
    // there are no prizes.
    if (screen.prizes != null && screen.prizes.credits != null && screen.prizes.credits.length > 0) {
      StyledLinearLayout hor;
      TextView tv;
      StandardLinearLayout horSv;

      View sepView = new View(screen.thisActivity);
      sepView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (2 * screen.metrics.density)));
      sepView.setBackgroundColor(Color.BLACK);
      l1.addView(sepView);

      hor = UIUtils.addLinearToLayout(true, "horiz4", screen.brand, l1, screen.thisActivity);
      hor.setBackgroundColor(Color.GRAY);
      hor.setWillNotDraw(false);
      hor.setPadding(0,0,(int) (5 * screen.metrics.density),0);
      // game type 1 shows one header column per play
      if (screen.gameType == 1) {
        // The credits label takes half the screen width with weight 0, and the three play labels
        // split the rest equally by weight 1. On a 1080 px screen that is 540 px for the label and
        // about 180 px per play column.
        tv = UIUtils.addTextToLayout(AppSettings.prizesScreenCreditsText, "creditstext", screen.brand,
            hor, screen.thisActivity);
        tv.setLayoutParams(new LinearLayout.LayoutParams(Display.getWidth(screen.thisActivity) / 2,
            LayoutParams.WRAP_CONTENT, 0));
        tv.setGravity(Gravity.LEFT);
        tv.setTypeface(Typeface.DEFAULT_BOLD);
        tv.setTextColor(Color.WHITE);
        tv.setPadding((int) (5 * screen.metrics.density), 0, 0, 0);
        tv = UIUtils.addTextToLayout(AppSettings.prizesScreenPlay1Text,
            "play1", screen.brand, hor, screen.thisActivity);
        tv.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT, 1));
        tv.setTypeface(Typeface.DEFAULT_BOLD);
        tv.setTextColor(Color.WHITE);
        tv = UIUtils.addTextToLayout(AppSettings.prizesScreenPlay2Text,
            "play2", screen.brand, hor, screen.thisActivity);
        tv.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT, 1));
        tv.setTypeface(Typeface.DEFAULT_BOLD);
        tv.setTextColor(Color.WHITE);
        tv = UIUtils.addTextToLayout(AppSettings.prizesScreenPlay3Text,
            "play3", screen.brand, hor, screen.thisActivity);
        tv.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT, 1));
        tv.setTypeface(Typeface.DEFAULT_BOLD);
        tv.setTextColor(Color.WHITE);
      } else {
        // Other game types use two fixed-width columns: three quarters for the credits label and
        // one quarter for the win label. On a 1080 px screen these are 810 and 270 px.
        tv = UIUtils.addTextToLayout(AppSettings.prizesScreenCreditsText, "creditstext", screen.brand,
            hor, screen.thisActivity);
        tv.setLayoutParams(new LinearLayout.LayoutParams((Display.getWidth(screen.thisActivity) * 3 / 4),
            LayoutParams.WRAP_CONTENT, 0));
        tv.setGravity(Gravity.LEFT);
        tv.setTypeface(Typeface.DEFAULT_BOLD);
        tv.setTextColor(Color.WHITE);
        tv.setPadding((int) (5 * screen.metrics.density), 0, 0, 0);
        tv = UIUtils.addTextToLayout(AppSettings.prizesScreenWinText, "wintext",
            screen.brand, hor, screen.thisActivity);
        tv.setPadding((int) (10 * screen.metrics.density), 0, (int) (10 * screen.metrics.density), 0);
        tv.setLayoutParams(new LinearLayout.LayoutParams((Display.getWidth(screen.thisActivity) * 1 / 4),
            LayoutParams.WRAP_CONTENT, 0));
        tv.setGravity(Gravity.CENTER);
        tv.setTypeface(Typeface.DEFAULT_BOLD);
        tv.setTextColor(Color.WHITE);
      }

      sepView = new View(screen.thisActivity);
      sepView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (2 * screen.metrics.density)));
      sepView.setBackgroundColor(Color.BLACK);
      l1.addView(sepView);

      for (int i = 0; i < screen.prizes.credits.length; i++) {
        //count the values to show in this row
        int numVals = 0;
        // A value counts when VerifyFields.isNull rejects it and it is not the string "-1". The
        // display loop below applies the same test, so numVals equals the number of value columns
        // drawn.
        for (int j = 0; j < screen.prizes.credits[i].creditValues.length; j++) {
          if (!VerifyFields.isNull(screen.prizes.credits[i].creditValues[j]) &&
              !screen.prizes.credits[i].creditValues[j].equals("-1")) {
            numVals++;
          }
        }
        // As with prizes, only rows after the first get a leading separator, since the header
        // separator already precedes row 0.
        if (i != 0) {
          sepView = new View(screen.thisActivity);
          sepView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (2 * screen.metrics.density)));
          sepView.setBackgroundColor(Color.BLACK);
          l1.addView(sepView);
        }
        hor = UIUtils.addLinearToLayout(true, "horiz5", screen.brand, l1, new LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT), screen.thisActivity);
        hor.setGravity(Gravity.CENTER);
        // Three image cells come first, each screen width / (numVals + 3) wide, so images plus
        // values fill one row. For example, width 1080 with numVals 2 gives 1080 / 5 = 216 px per
        // cell. imageURLS must hold at least three entries.
        for (int j = 0; j < 3; j++) {
          horSv = UIUtils.addLinearToLayout(true, "horiz", screen.brand, hor, new LayoutParams(
              Display.getWidth(screen.thisActivity) * 1 / (numVals + 3), LayoutParams.WRAP_CONTENT,
              0), screen.thisActivity);
          // Outer cells pad 5 dp on their screen edge; all cells pad 2 dp top and bottom.
          if(j == 0) {
            horSv.setGravity(Gravity.LEFT);
            horSv.setPadding((int)(5 * screen.metrics.density),
                (int)(2 * screen.metrics.density), 0, (int) (2 * screen.metrics.density));
          } else if(j == 2) {
            horSv.setGravity(Gravity.RIGHT);
            horSv.setPadding(0, (int)(2 * screen.metrics.density), (int)(5 * screen.metrics.density),
                (int)(2 * screen.metrics.density));
          } else {
            horSv.setGravity(Gravity.CENTER);
            horSv.setPadding(0, (int)(2 * screen.metrics.density), 0, (int)(2 * screen.metrics.density));
          }
          // The image name encodes game type, credit row and cell; for example,
          // "vegas_credits_1_0_2" is game type 1, row 0, third image.
          horSv.addView(new WebImageView(screen.prizes.credits[i].imageURLS[j], "",
              "vegas_credits_" + screen.gameType + "_" + i + "_" + j, screen.thisActivity));
        }
        // Each kept value becomes a centered 20 sp column of the same width as the image cells.
        for (int j = 0; j < screen.prizes.credits[i].creditValues.length; j++) {
          if (!VerifyFields.isNull(screen.prizes.credits[i].creditValues[j]) &&
              !screen.prizes.credits[i].creditValues[j].equals("-1")) {
            tv = UIUtils.addTextToLayout(screen.prizes.credits[i].creditValues[j] + "",
                "creditvalue", screen.brand, hor, screen.thisActivity);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            tv.setLayoutParams(new LinearLayout.LayoutParams(
                Display.getWidth(screen.thisActivity) * 1 / (numVals + 3),
                LayoutParams.WRAP_CONTENT, 0));
            tv.setGravity(Gravity.CENTER);
          }
        }
      }
    }

    // Runs after both sections, whether or not any data was shown.
    SafeDialog.dismissLatest();
  }
}
