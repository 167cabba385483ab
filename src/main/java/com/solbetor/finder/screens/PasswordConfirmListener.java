/*
 * Handles the confirm button of a second password dialog on the rewards screen. Empty input shows
 * an error message and leaves the dialog open. Otherwise the value is stored and a rewards login
 * starts.
 */
package com.solbetor.finder.screens;

import BradeVik.StyledEditTextView;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.solbetor.finder.loaders.RewardsLoaderJSON;
import com.solbetor.finder.utils.AppSettings;
import com.solbetor.finder.utils.GlobalVars;
import com.solbetor.finder.utils.VerifyFields;

final class PasswordConfirmListener implements DialogInterface.OnClickListener {

  private RewardsScreen screen;
  private SharedPreferences.Editor editor;
  private StyledEditTextView inputView;

  PasswordConfirmListener(RewardsScreen screen, StyledEditTextView inputView, SharedPreferences.Editor editor) {
    this.screen = screen;
    this.inputView = inputView;
    this.editor = editor;
  }

  @Override
  public final void onClick(final DialogInterface dialog, final int which) {
    if (VerifyFields.isNull(inputView.getText().toString())) {
      screen.showMessage(AppSettings.rewardsPassword2Invalid, GlobalVars.defaultBrand);
    } else {
      // The text is saved on the screen and in preferences under "password2". Commit writes
      // synchronously, so the stored value is in place before loadRewards runs with
      // RewardsLoaderJSON.LOGIN.
      screen.password2 = inputView.getText().toString();
      editor.putString("password2", screen.password2);
      editor.commit();
      screen.loadRewards(RewardsLoaderJSON.LOGIN);
      // Dismissal happens only on this path, so the user can retry after an invalid entry.
      dialog.dismiss();
    }
  }
}
