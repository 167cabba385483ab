/*
 * Lists each social network from the shared init entry in a row with its name, a sign-in button
 * and a sign-out button, of which only the one matching the current login state is visible.
 * Sign-in opens a web view on the grant URL and webActivityReturn flips the row's buttons on
 * success; sign-out first asks for confirmation in a dialog. The three view arrays are parallel,
 * indexed by the network's position in socialNetworks.
 */
package com.solbetor.finder.screens;

import BradeVik.StyledButtonView;
import BradeVik.StyledLinearLayout;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.solbetor.finder.R;
import com.solbetor.finder.objects.Action;
import com.solbetor.finder.objects.StandardTextView;
import com.solbetor.finder.utils.AppSettings;
import com.solbetor.finder.utils.CustomDialog;
import com.solbetor.finder.utils.GlobalVars;
import com.solbetor.finder.utils.StandardLinearLayout;
import com.solbetor.finder.utils.UIUtils;

public class SocialNetworksScreen extends StandardActivity implements View.OnClickListener ,WebActivity {

	StandardTextView[] socialTexts;
	StyledButtonView[] buttons;
	StyledButtonView[] signInButtons;
	SharedPreferences prefs;
	/**
	 * Row index of the most recent sign-in or sign-out click.
	 */
	int itemRemove;
	/**
	 * Row whose sign-in web view is open; webActivityReturn updates that row.
	 */
	private int currentButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// Only grantedSocialNetworks is checked here, but the arrays below are sized from
		// socialNetworks.
		if (GlobalVars.initEntry == null || GlobalVars.initEntry.grantedSocialNetworks == null)
			finish();
		else 
		{
			buttons = new StyledButtonView[GlobalVars.initEntry.socialNetworks.length];
			signInButtons = new StyledButtonView[GlobalVars.initEntry.socialNetworks.length];
			socialTexts = new StandardTextView[buttons.length];

			topLayout.setBackgroundColor(Color.WHITE);
			topLayout.setWillNotDraw(false);
			topLayout.setTitle("Social Networks","SocialNetworksScreen",brand, true,this);

			scrolly.removeAllViews();
			StandardLinearLayout vert = UIUtils.addLinearToLayout(false, "socialnetwork_vert", brand, scrolly, this);
			// Five density-independent pixels; at density 2.0 this is 10 pixels of padding on the
			// left, top and right of each row.
			int padding = (int) (5 * metrics.density);
			for (int i = 0; i < buttons.length; i++) {
				StyledLinearLayout horiz = UIUtils.addLinearToLayout(true, "horiz", brand, vert, this);
				horiz.setPadding(padding, padding, padding, 0);

				socialTexts[i] = new StandardTextView("networkname", brand, this);
				socialTexts[i].setDefaultText(GlobalVars.initEntry.socialNetworks[i].name);
				socialTexts[i].setGravity( Gravity.CENTER_VERTICAL);
				// Name and both buttons get weight 1, so each takes an equal share of the row
				// width.
				horiz.addView(socialTexts[i], new LinearLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,FrameLayout.LayoutParams.WRAP_CONTENT,1.0f));
				
				signInButtons[i] = new StyledButtonView("signinbutton", this);
				signInButtons[i].setText(AppSettings.socialNetworksSignIn);
				signInButtons[i].setOnClickListener(this);
				horiz.addView(signInButtons[i], new LinearLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,FrameLayout.LayoutParams.WRAP_CONTENT,1.0f));

				buttons[i] = new StyledButtonView("signoutbutton", this);
				buttons[i].setText(AppSettings.socialNetworksSignOut);
				buttons[i].setOnClickListener(this);
				horiz.addView(buttons[i], new LinearLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,FrameLayout.LayoutParams.WRAP_CONTENT,1.0f));

				// INVISIBLE rather than GONE keeps the hidden button's space, so the row layout
				// stays the same after a state change.
				if (GlobalVars.initEntry.socialNetworks[i].loggedIn) 
					signInButtons[i].setVisibility(View.INVISIBLE);
				else 
					buttons[i].setVisibility(View.INVISIBLE);
			}
		}
	}
	
	@Override
	protected void createScreenSpecific(Bundle icicle, Action action)
	{
		//Nothing to do here
	}

	@Override
	public boolean onCreatePanelMenu(int featureId, Menu menu){return false;}

	@Override
	protected void onActivityResult(int reqCode,int resCode,Intent data) {
		super.onActivityResult(reqCode, resCode, data);
		// A request 1 returning result 1 is passed on to the caller and closes this screen.
		if (reqCode==1 && resCode==1) {
			setResult(resCode);
			finish();
		}
	}

	public void onClick(View v) {
		// Scans the rows to find which button was pressed; a click on neither kind of button does
		// nothing.
		for (int i = 0; i < buttons.length; i++) {
			if (v == buttons[i]) {
				// The row index is saved before the dialog opens; the confirmation text names that
				// row's network.
				itemRemove = i;
				CustomDialog.Builder dialog = new CustomDialog.Builder(SocialNetworksScreen.this)
				.setMessage(UIUtils.stringSubstitute(AppSettings.socialNetworksSignOutQuestion, GlobalVars.initEntry.socialNetworks[itemRemove].name))
				.noTitleBar()
				.setPositiveButton(AppSettings.socialNetworksSignOut, new SocialNetworkSignoutListener(this))
				.setNegativeButton(AppSettings.socialNetworksCancel, new DismissSilentlyListener())
				.setID(brand,"socialnetworkscreensignoutquestiondialog");

				dialog.create().show();
				break;
			}
			else if (v == signInButtons[i]) {
				itemRemove = i;
				PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				// The grant URL carries the device id, device type, network id and the chosen
				// social network id as query parameters.
				String url = GlobalVars.initEntry.grantSocialNetworkUrl + "?device_id=" + GlobalVars.getDeviceID(this) + "&device_type_id=" + this.getString(R.string.device_type) + 
						"&gas_network_id=" + GlobalVars.getNetworkID(this) + "&social_network=" + GlobalVars.initEntry.socialNetworks[i].id;
				currentButton = i;
				// The success and error page names let the web view report whether the grant
				// finished, which reaches webActivityReturn.
				CancellingWebviewActivity.showCancellingWebView(url, GlobalVars.initEntry.grantSocialNetworkSuccessPageName,
						GlobalVars.initEntry.grantSocialNetworkErrorPageName, false, true, this, this);
				break;
			}
		}
	}

	@Override
	public boolean hasHomeButton()
	{
		return false;
	}
	
	public void webActivityReturn(int contextID, boolean success)
	{
		// On success the network is marked logged in and the row shows sign-out in place of
		// sign-in; on failure a message names the network.
		if (success) {
			GlobalVars.initEntry.socialNetworks[currentButton].loggedIn = true;
			buttons[currentButton].setVisibility(View.VISIBLE);
			signInButtons[currentButton].setVisibility(View.INVISIBLE);
		}
		else {
			showMessage("socialnetworkscreen|socialNetworksSigningErrorMessage", -1, GlobalVars.initEntry.socialNetworks[currentButton].name );
		}
	}


	@Override
	public String getID()
	{
		return "SocialNetworksScreen";
	}


}
