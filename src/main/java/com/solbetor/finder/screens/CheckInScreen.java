/*
 * Check-in screen built on CommentScreen. With a station in the intent it shows that station's
 * details. Without one it loads nearby stations into a spinner through CheckInListJSONLoader.
 * Below the comment it lists the social networks offered for check-in, with a sign-in button when
 * some network is logged out. handleSubmit checks the input and starts a submit thread.
 * submitCheckIn builds the request and starts CheckInLoader with this screen as its callback, and
 * callback sends the outcome to mHandler or resultHandler.
 */
package com.solbetor.finder.screens;

import BradeVik.StyledLinearLayout;
import BradeVik.StyledSpinner;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.solbetor.finder.Intents;
import com.solbetor.finder.R;
import com.solbetor.finder.loaders.CheckInListJSONLoader;
import com.solbetor.finder.loaders.CheckInLoader;
import com.solbetor.finder.objects.CustomArrayAdapter;
import com.solbetor.finder.objects.StandardButton;
import com.solbetor.finder.objects.StandardTextView;
import com.solbetor.finder.objects.request.CheckInListRequestObject;
import com.solbetor.finder.objects.request.CheckInRequest;
import com.solbetor.finder.objects.response.CheckInResponse;
import com.solbetor.finder.objects.response.SocialNetworkEntry;
import com.solbetor.finder.objects.response.StandardResponseEntry;
import com.solbetor.finder.objects.response.StationDetailEntry;
import com.solbetor.finder.objects.response.StationListEntry;
import com.solbetor.finder.utils.AppSettings;
import com.solbetor.finder.utils.GlobalVars;
import com.solbetor.finder.utils.PArray;
import com.solbetor.finder.utils.UIUtils;

public class CheckInScreen extends CommentScreen
{
	StationDetailEntry station;
	double latitude;
	double longitude;
	StationListEntry stationsList;
	CheckInResponse checkResponse;
	CheckInLoader checkLoader;
	/**
	 * Set to false when the screen closes itself, so it does not prompt on back.
	 */
	boolean promptOnBack = true;

	StyledSpinner theSpinner;
	CustomArrayAdapter<String> spinnerArrayAdapter;
	SocialNetworkEntry[] networks;
	CheckBox[] networkBoxes;
	StandardButton signInButton;

	/**
	 * Receives the message that callback sends when the check-in loader has not finished.
	 */
	final Handler resultHandler = new CheckInResultHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Read before super.onCreate, so station and the coordinates are already set when the
		// superclass runs.
		extras = this.getIntent().getExtras();

		if (extras != null)
		{
			station = (StationDetailEntry) extras.getSerializable(Intents.STATION);
			// Bundle.getDouble returns 0.0 when the key is absent.
			latitude = extras.getDouble("latitude");
			longitude = extras.getDouble("longitude");
		}

		super.onCreate(savedInstanceState);
	}

	@Override
	public void setPreCommentGroup(StyledLinearLayout layoutView)
	{
		addTabs();

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Margins are 5 dp converted to pixels; a density of 2 gives 10 px.
		params.setMargins((int) (5*metrics.density), (int) (5*metrics.density),  0, 0);

		if (station != null)
		{
			StyledLinearLayout vertical = UIUtils.addLinearToLayout(false, "checkin_screen_station_vert", brand, layoutView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT), Gravity.CENTER_HORIZONTAL, this);

			StandardTextView nameTV = UIUtils.addTextToLayout(station.getName(), "stationname", brand, vertical, this);
			nameTV.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
			nameTV.setGravity(Gravity.CENTER_HORIZONTAL);

			StandardTextView addressTV = UIUtils.addTextToLayout(station.getAddress(), "address", brand, vertical, this);
			addressTV.setGravity(Gravity.CENTER_HORIZONTAL);

			StandardTextView cityTV = UIUtils.addTextToLayout(station.getCity() + ", " + station.getState() + " " + station.getZip(), "city", brand, vertical, this);
			cityTV.setGravity(Gravity.CENTER_HORIZONTAL);
		}
		else
		{
			StandardTextView spinnerLabel = new StandardTextView("checkinspinnerlabel", brand, this);
			// The lowercase singular station description is substituted into the configured label.
			spinnerLabel.setDefaultText(UIUtils.stringSubstitute(AppSettings.checkInScreenSpinnerLabel, AppSettings.stationDescriptionSingular.toLowerCase()));
			layoutView.addView(spinnerLabel, params);

			theSpinner = new StyledSpinner("CheckInSpinner", this);
			theSpinner.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			((LinearLayout.LayoutParams) theSpinner.getLayoutParams()).setMargins(0, 0, 0, (int) (10*metrics.density));
			// Disabled while it shows only the loading text; fillSpinner enables it, and
			// verifyFields refuses a disabled spinner.
			theSpinner.setEnabled(false);

			String[] fakeArray = {AppSettings.feedbackScreenLoadingText};

			spinnerArrayAdapter = new CustomArrayAdapter<String>(this, android.R.layout.simple_spinner_item, fakeArray);
			spinnerArrayAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown);
			theSpinner.setAdapter(spinnerArrayAdapter);

			layoutView.addView(theSpinner);

			// With no connection the screen shows the error and closes without the back prompt.
			if (!checkConnection())
			{
				showMessage("internet_error", -1, null);
				promptOnBack = false;
				finish();
			}
			else
			{
				loadDialog(getString(R.string.loading));

				CheckInListRequestObject requestObject = new CheckInListRequestObject(this);
				requestObject.latitude = latitude + "";
				requestObject.longitude = longitude + "";

				// The station list uses the stored fuel preference, or "0" when none is stored.
				stationsList = new StationListEntry(PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("fuel_preference", "0"));

				// The list loader reports to a CheckInNoStationsHandler and not to this screen's
				// callback.
				new CheckInListJSONLoader(stationsList, requestObject, this, new CheckInNoStationsHandler(this)).start();
			}
		}
	}

	@Override
	public void setPostCommentGroup(StyledLinearLayout layoutView)
	{
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins((int) (5*metrics.density), (int) (5*metrics.density),  0, 0);

		StandardTextView shareLabel = new StandardTextView("checkinsharewith", brand, this);
		shareLabel.setDefaultText(AppSettings.checkInScreenShareWithText);
		layoutView.addView(shareLabel, params);

		PArray list = new PArray();
		// A missing init entry or network list leaves zero networks, so no boxes are added.
		for (int i = 0; GlobalVars.initEntry != null && GlobalVars.initEntry.socialNetworks != null && i < GlobalVars.initEntry.socialNetworks.length; i++)
		{
			if (GlobalVars.initEntry.socialNetworks[i].availableInScreen(SocialNetworkEntry.CHECK_IN))
				list.add(GlobalVars.initEntry.socialNetworks[i]);
		}
		networks = new SocialNetworkEntry[list.getLength()];
		// The matching entries are copied into an array sized by the list length, so networks[i]
		// pairs with networkBoxes[i].
		list.getArrayCopy(networks);
		networkBoxes = new CheckBox[networks.length];

		for (int i = 0; i < networks.length; i++)
		{
			StyledLinearLayout inner = UIUtils.addLinearToLayout(true, "checkin_screen_network_horiz", brand, layoutView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT), Gravity.CENTER_VERTICAL, this);

			networkBoxes[i] = (CheckBox) View.inflate(this, R.layout.styleable_checkbox, null);
			networkBoxes[i].setPadding(0, (int) (5*metrics.density), 0, (int) (5*metrics.density));
			inner.addView(networkBoxes[i], params);

			StandardTextView text = new StandardTextView("network", brand, this);
			text.setDefaultText(networks[i].name);
			text.setGravity(Gravity.CENTER);
			inner.addView(text, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
		}

		signInButton = new StandardButton("CheckInSignIn", brand, this);
		signInButton.setDefaultText(AppSettings.checkInScreenShareSignInText);
		signInButton.setOnClickListener(this);
		layoutView.addView(signInButton, params);

		// Must run after signInButton exists, because it sets that button's visibility.
		updateNetworks();
	}

	final void updateNetworks()
	{
		boolean allLoggedIn = true;
		for (int i = 0; i < networks.length; i++)
		{
			networkBoxes[i].setEnabled(networks[i].loggedIn);
			// Boxes for logged-out networks are disabled and unchecked; those of logged-in
			// networks keep their check.
			networkBoxes[i].setChecked(networks[i].loggedIn && networkBoxes[i].isChecked());
			if (!networks[i].loggedIn)
				allLoggedIn = false;
		}
		// Hidden only when every network is logged in, which includes the case of no networks.
		signInButton.setVisibility(allLoggedIn ? View.GONE : View.VISIBLE);
	}

	void fillSpinner()
	{
		// Spinner position i stands for stationsList.stations[i]; submitCheckIn depends on this
		// order.
		String[] theList = new String[stationsList.stations.length];

		for (int i = 0; i < stationsList.stations.length; i++)
			theList[i] = stationsList.stations[i].getName() + " - " + stationsList.stations[i].getAddress();

		spinnerArrayAdapter = new CustomArrayAdapter<String>(this, android.R.layout.simple_spinner_item, theList);
		spinnerArrayAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown);
		theSpinner.setAdapter(spinnerArrayAdapter);
		theSpinner.setEnabled(true);
	}

	@Override
	public void onClick(View view)
	{
		if (view == signInButton)
			new Intents(this).startSocialSettings(this);
		else
			super.onClick(view);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// On request code 1 the boxes are updated to match the login state again; networks is null
		// until setPostCommentGroup has run.
		if (requestCode == 1 && networks != null)
			updateNetworks();
	}

	@Override
	public boolean verifyFields()
	{
		// Without a fixed station, a spinner that is missing or still disabled blocks submission
		// without any message.
		if (station == null && (theSpinner == null || !theSpinner.isEnabled()))
			return false;

		int count = 0;
		for (int i = 0; i < networkBoxes.length; i++)
		{
			if (networkBoxes[i].isChecked())
				count++;
		}

		// For example, with minCheckinTypes 1 and no box checked, the error runnable is posted and
		// submission stops.
		if (count < AppSettings.minCheckinTypes)
		{
			mHandler.post(new CheckInNetworksErrorRunnable(this));
			return false;
		}

		return true;
	}

	@Override
	public void handleSubmit()
	{
		// The fields are checked before the connection, so invalid input never reaches the network
		// check.
		if (verifyFields())
		{
			if (!checkConnection())
				showMessage("internet_error", -1, null);
			else
			{
				loadDialog(getString(R.string.loading));
				// The loading dialog is shown before the submit thread starts.
				new CheckInSubmitThread(this).start();
			}
		}
	}

	void submitCheckIn()
	{
		CheckInRequest request = new CheckInRequest(this);

		request.comment = comment.getText().toString();

		if (station != null)
			request.stationID = station.getId();
		else
			request.stationID = stationsList.stations[theSpinner.getSelectedItemPosition()].getId();

		// The first pass counts the checked boxes to size the array; the second fills it in box
		// order.
		int count = 0;
		for (int i = 0; i < networkBoxes.length; i++)
		{
			if (networkBoxes[i].isChecked())
				count++;
		}
		request.socialMediaNetworks = new int[count];
		count = 0;
		for (int i = 0; i < networkBoxes.length; i++)
		{
			if (networkBoxes[i].isChecked())
			{
				// If boxes 0 and 2 are checked, the array is [networks[0].id, networks[2].id].
				request.socialMediaNetworks[count] = networks[i].id;
				count++;
			}
		}

		checkResponse = new CheckInResponse();
		// This screen is the loader's callback, so callback(int) runs when the check-in request
		// finishes.
		checkLoader = new CheckInLoader(checkResponse, request, this, this);
		checkLoader.start();
	}

	@Override
	public void callback(int type)
	{
		// A finished loader posts the result runnable; otherwise resultHandler receives a message
		// whose result is false.
		if (checkLoader.isDone)
		{
			mHandler.post(new CheckInResultRunnable(this));
		}
		else
		{
			Message msg = resultHandler.obtainMessage();
			Bundle b = new Bundle();
			b.putBoolean("result", false);
			msg.setData(b);
			resultHandler.sendMessage(msg);
		}
	}

	@Override
	public boolean runMessages(StandardResponseEntry entry)
	{
		// Messages of the check-in response are not run here; runMessagesSuper lets other code run
		// the default handling for them.
		if (entry == checkResponse)
			return false;
		return super.runMessages(entry);
	}

	boolean runMessagesSuper(StandardResponseEntry entry)
	{
		return super.runMessages(entry);
	}

	@Override
	public boolean promptOnBack()
	{
		// The screen prompts on back only when both this flag and the superclass allow it.
		return promptOnBack && super.promptOnBack();
	}

	@Override
	public String getScreenTitle()
	{
		return AppSettings.checkInText;
	}

	@Override
	public CharSequence getSubmitText()
	{
		return AppSettings.checkInScreenSubmitText;
	}

	@Override
	public String getID()
	{
		return "CheckInScreen";
	}
}
