/*
 * List adapter for a settings choice dialog. It shows each label from items as a checkable row,
 * and checks the row whose matching entry in values equals the string stored in the settings
 * preferences under the key held in selectedValue.
 */
package com.solbetor.finder.screens;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.Filterable;
import com.solbetor.finder.R;

final class SettingsOptionAdapter extends ArrayAdapter<String> implements Filterable {

  private Settings settings;
  private String[] items;
  private String[] values;
  private int layoutResId;
  private String selectedValue;

  public SettingsOptionAdapter(final Settings settings, final Context context,
      final String[] items, final String[] values, final String selectedValue) {
    super(context, R.layout.custom_spinner_dropdown_item, items);
    this.settings = settings;
    this.items = items;
    this.values = values;
    layoutResId = R.layout.custom_spinner_dropdown_item;
    this.selectedValue = selectedValue;
  }

  @Override
  public final View getView(final int position, final View v, final ViewGroup parent) {
    View view = v;
    // A recycled row is reused; otherwise one is inflated without a parent. The cast below
    // requires the layout's root to be a CheckedTextView.
    if (view == null) {
      final LayoutInflater inflater = (LayoutInflater) settings
          .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      view = inflater.inflate(layoutResId, null);
    }
    final CheckedTextView tv = (CheckedTextView) view;
    tv.setText(items[position]);
    // items and values are parallel, so values needs at least as many entries as items. A missing
    // preference reads as "", so nothing is checked unless a value is empty.
    if (values[position].equals(settings.prefs.getString(selectedValue, ""))) {
      tv.setChecked(true);
    } else {
      tv.setChecked(false);
    }
    return view;
  }
}
