/*
 * Handles a pick in a settings option list. It sets GlobalVars.searchIsDirty, closes the dialog,
 * saves options[position] under prefKey in the default shared preferences and sets result code 5
 * on the settings activity.
 */
package com.solbetor.finder.screens;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;

import com.solbetor.finder.objects.SafeDialog;
import com.solbetor.finder.utils.GlobalVars;

final class SettingsOptionClickListener implements AdapterView.OnItemClickListener {

  private Settings settings;
  private SafeDialog dialog;
  private String prefKey;
  private String[] options;

  SettingsOptionClickListener(final Settings settings, final SafeDialog dialog,
      final String prefKey, final String[] options) {
    this.settings = settings;
    this.dialog = dialog;
    this.prefKey = prefKey;
    this.options = options;
  }

  @Override
  public final void onItemClick(final AdapterView<?> parent, final View view,
      final int position, final long id) {
    GlobalVars.searchIsDirty = true;
    // Dismiss errors are ignored, so the choice is still saved.
    try {
      dialog.dismiss();
    } catch (Exception ex) {
    }
    final SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(
        settings.getApplicationContext()).edit();
    e.putString(prefKey, options[position]);
    // Commit writes synchronously, so the value is stored before the result is set.
    e.commit();
    settings.setResult(5);

  }
}
