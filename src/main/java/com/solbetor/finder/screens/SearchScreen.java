/*
 * Shows a search bar as a dimmed, floating window over the previous screen and closes itself as
 * soon as the user searches, asks for nearby results, presses the search key again or the screen
 * stops. Typed text is carried across configuration changes: onRetainNonConfigurationInstance
 * hands it out and restoreSearchText reads it back in onCreate. The near-me path reads the current
 * location from the shared location handler and falls back to an error message when none is known.
 */
package com.solbetor.finder.screens;

import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.solbetor.finder.Intents;
import com.solbetor.finder.objects.Action;
import com.solbetor.finder.objects.SearchAutoCompleteHolder;
import com.solbetor.finder.objects.SearchBar;
import com.solbetor.finder.utils.AppSettings;
import com.solbetor.finder.utils.CommonTabs;
import com.solbetor.finder.utils.GlobalVars;
import com.solbetor.finder.utils.VerifyFields;

public class SearchScreen extends StandardActivity implements View.OnClickListener ,SearchAutoCompleteHolder
{
	SearchBar searchBar;

	Handler mHandler;

	public void onCreate(Bundle icicle)
	{
		super.onCreate(icicle);

		// Set before the init check, so it is raised even when the screen finishes straight away.
		GlobalVars.pausedForSearch = true;
		if (isInitSuccesful())
		{
			mHandler = new Handler();

			// Dim at half strength; together with NOT_TOUCH_MODAL and WATCH_OUTSIDE_TOUCH, touches
			// outside the window reach the screen below while this window is notified of them.
			WindowManager.LayoutParams paramsMain = getWindow().getAttributes();
			paramsMain.windowAnimations = android.R.anim.fade_out;
			paramsMain.dimAmount = 0.5f;

			getWindow().addFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);

			getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

			getWindow().setAttributes(paramsMain);

			topLayout.removeAllViews();

			// The bar replaces whatever the base layout put in topLayout; this screen is both its
			// click listener and its autocomplete holder.
			searchBar = SearchBar.addSearchBarToLayout(topLayout, brand, this, this);

			searchBar.refreshButton.setVisibility(View.GONE);

			restoreSearchText();

			if (AppSettings.usesTabs)
				CommonTabs.showKeyboard(this);
		}
		else
		{
			showMessage("rewardscreen|dialog_message_limited_functionality", -1, null);
			finish();
		}

	}
	
	@Override
	protected void createScreenSpecific(Bundle icicle, Action action)
	{
		// not needed here
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		// Finishing on stop means the overlay never stays in the back stack once it is hidden.
		finish();
	}

	// ============================================================================
	// preserve the search text across configuration changes
	@Override
	public Object onRetainNonConfigurationInstance()
	{
		// The returned String is the object restoreSearchText casts back after a rotation; an
		// empty string restores an empty field.
		return (searchBar.text.getText() != null) ? searchBar.text.getText().toString() : "";
	}

	@Override
	public boolean onSearchRequested()
	{
		finish();
		return true;
	}

	// ============================================================================
	// start the search when the trackball is pressed
	@Override
	public boolean onTrackballEvent(MotionEvent event)
	{

		boolean eventConsumed = false;

		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			// Starts a search only when the field has focus, no suggestion list is open and the
			// text is not empty per VerifyFields, so a press while choosing a suggestion is left
			// to the list.
			if (searchBar.text.hasFocus() && !searchBar.text.dropDownShowing && !VerifyFields.isNull(searchBar.text.getText().toString()))
			{
				searchBar.text.startSearch();
				eventConsumed = true;
			}
		}

		return eventConsumed;
	}

	// ============================================================================
	// restore the searchText after screen change
	private void restoreSearchText()
	{
		String text = (String) getLastNonConfigurationInstance();
		if (text != null)
			searchBar.text.setText(text);
	}

	private void openNearMe()
	{

		Intents nav = new Intents(this);

		Location location = GlobalVars.locationHandler.getSelfLocation(this);

		if (location != null)
		{
			nav.startNearMe(location.getLatitude(), location.getLongitude());
		}
		else
		{
			showMessage("gps_error", GlobalVars.brandStyles.defaultBrand, null);
		}
		// Finishes in both branches, so after a location error the overlay still closes.
		finish();
	}

	public void onClick(View v)
	{
		v.getId();
		if (v == searchBar.nearMeButton)
		{
			openNearMe();
		}
		else if (v == searchBar.searchButton)
		{
			if (!VerifyFields.isNull(searchBar.text.getText().toString()))
				searchBar.text.startSearch();
		}

	}

	@Override
	public boolean onCreatePanelMenu(int featureId, Menu menu)
	{
		return true;
	}

	public void searchStarted()
	{
		// In tab mode the keyboard was opened in onCreate, so it is hidden here before the overlay
		// closes.
		if (AppSettings.usesTabs)
			CommonTabs.hideKeyboard(this);
		finish();
	}

	@Override
	protected boolean isTabsOn()
	{
		return false;
	}

	@Override
	public String getID()
	{
		return "SearchScreen";
	}
}
