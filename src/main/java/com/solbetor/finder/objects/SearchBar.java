/*
 * Builds a search strip through the static factory. The strip is a styled background layout
 * holding, in child order, a near-me button, a refresh button, a weighted autocomplete field and a
 * search button. All three buttons share the one click listener passed in, so that listener must
 * tell them apart by view. The activity must implement SearchAutoCompleteHolder, because it is
 * cast to that type and stored on the text field.
 */
package com.solbetor.finder.objects;

import BradeVik.StyledLinearLayout;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.solbetor.finder.R;
import com.solbetor.finder.utils.AppSettings;
import com.solbetor.finder.utils.SaferAutoCompleteTextView;

public class SearchBar extends StyledLinearLayout {

	public SaferAutoCompleteTextView text;
	public LayeredButton nearMeButton;
	public LayeredButton refreshButton;
	public LayeredButton searchButton;

	private SearchBar(String id, Integer brand, Context context) {
		super(id, brand, context);
		setLayoutParams(new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.FILL_PARENT,
			LinearLayout.LayoutParams.WRAP_CONTENT));
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// 5dp of padding on every side; density 1.5 gives 7 px.
		int pad = (int)(5 * metrics.density);
		setPadding(pad, pad, pad, pad);
	}

	public static SearchBar addSearchBarToLayout(ViewGroup layout, Integer brand, View.OnClickListener onClick, Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

		// Add back (for id)
		SearchBar back = new SearchBar("searchback", brand, activity);
		back.setBackground(AppSettings.searchBarBackDrawable, -1, activity, "search_bar_back");
		back.setGravity(Gravity.CENTER_VERTICAL);
		layout.addView(back);
		back.applyStyle();

		// Add near me button
		back.nearMeButton =
		back.addButton(
				"nearme",
				AppSettings.searchBarNearMeDrawables,
				onClick,
				activity);

		// Add refresh button
		back.refreshButton =
		back.addButton(
				"refresh",
				AppSettings.searchBarRefreshDrawables,
				onClick,
				activity);

		// Add search bar
		back.text = new SaferAutoCompleteTextView(activity);
		back.text.setPadding((int)(2*metrics.density), 0, (int)(2*metrics.density), 0);
		// Throws ClassCastException if the activity does not implement SearchAutoCompleteHolder.
		back.text.holder = (SearchAutoCompleteHolder)activity;
		back.text.dismissOnSearch = true;
		back.text.setHint(AppSettings.searchBarHint);
		back.text.setSingleLine();
		back.text.setTextSize(14);
		back.text.setBackgroundResource(R.drawable.edittext_back);
		// Weight 1 lets the field take whatever width the buttons leave.
		back.addView(back.text, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT, 1));

		// Add search button
		back.searchButton =
		back.addButton(
				"search",
				AppSettings.searchBarSearchDrawables,
				onClick,
				activity);

		return back;
	}

	private LayeredButton addButton(String id, int[] drawableIDs, View.OnClickListener onClick, Context context) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		LayeredButton button =
			new LayeredButton(id, brand, context);
		button.setOnClickListener(onClick);
		addView(button, params);
		button.setImageLayers(drawableIDs, -1, null, context, id);
		// The params object is already attached, so setting its size here, after setImageLayers
		// has given the button a background, sizes the button to that drawable.
		params.width = button.getBackground().getIntrinsicWidth();
		params.height = button.getBackground().getIntrinsicHeight();
		return button;
	}

}
