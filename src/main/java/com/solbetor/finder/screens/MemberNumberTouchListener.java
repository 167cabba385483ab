/*
 * Redirects touches on its view to the rewards screen's member number field. Returning true marks
 * each event as consumed, so the touched view gets no default handling.
 */
package com.solbetor.finder.screens;

import android.view.MotionEvent;
import android.view.View;

final class MemberNumberTouchListener implements View.OnTouchListener {

  private RewardsScreen screen;

  MemberNumberTouchListener(RewardsScreen screen) {
    this.screen = screen;
  }

  @Override
  public final boolean onTouch(final View v, final MotionEvent event) {
    screen.memberNumberStyledEditTextView.onTouchEvent(event);
    return true;
  }
}
