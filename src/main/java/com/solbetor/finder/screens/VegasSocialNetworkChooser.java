/*
 * Activity that lets the user pick a social network, or none. onCreate rebuilds the scroll area
 * with instructions and one tappable row for each available network that has an image and passes
 * availableInScreen(2). Each row carries its SocialNetworkEntry as its tag. Below the rows come an
 * untagged "Do not log in" row and, when the user is signed in, a sign-out button. onClick
 * branches on the tapped view and its tag, and the result of the web linking flow comes back
 * through webActivityReturn.
 */
package com.solbetor.finder.screens;

import BradeVik.StyledLinearLayout;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbetor.finder.R;
import com.solbetor.finder.controllers.GamesController;
import com.solbetor.finder.objects.Action;
import com.solbetor.finder.objects.StandardButton;
import com.solbetor.finder.objects.response.SocialNetworkEntry;
import com.solbetor.finder.utils.AppSettings;
import com.solbetor.finder.utils.CustomDialog;
import com.solbetor.finder.utils.GlobalVars;
import com.solbetor.finder.utils.StandardLinearLayout;
import com.solbetor.finder.utils.UIUtils;

public class VegasSocialNetworkChooser extends StandardActivity implements View.OnClickListener, WebActivity {
		
	/**
	 * Holds the entry behind the most recently clicked view, read from that view's tag; it is null
	 * for the no-login row, and webActivityReturn uses it later.
	 */
	SocialNetworkEntry socialNetwork;
	/**
	 * Created only when the user is signed in; otherwise it stays null, so the v == signoutButton
	 * test in onClick cannot match.
	 */
	private StandardButton signoutButton;
	/**
	 * Left empty: this screen builds its whole layout in onCreate instead.
	 */
	@Override
	protected void createScreenSpecific(Bundle savedInstanceState,
			Action firstAction) {}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		// Removes any views already in scrolly, so this screen's layout starts from an empty
		// container.
		scrolly.removeAllViews();
		
		StyledLinearLayout topLayout = UIUtils.addLinearToLayout(false, "topLayout", brand, scrolly, this);
		topLayout.setBackgroundResource(R.drawable.report_bar_top);
		topLayout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		// Padding is given in dp and scaled by display density: at density 2.0, the 20 dp top
		// padding becomes 40 px.
		topLayout.setPadding((int)(5 * metrics.density), (int)(20 * metrics.density), (int)(15 * metrics.density), (int)(5 * metrics.density));
		
		TextView topText = UIUtils.addTextToLayout(AppSettings.vegasEffectSocialNetworksInstructions, "vegasEffectSocialNetworksInstructions", brand, topLayout, this);
		topText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		topText.setPadding((int)(10 * metrics.density), 0, 0, 0);
		// This empty text view, at the same 20 dp text size, leaves a blank line between the
		// instructions and the list title.
		UIUtils.addTextToLayout("", "empty", brand, topLayout, this).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		
		TextView socialNetworksSpinnerTitle = UIUtils.addTextToLayout(AppSettings.vegasEffectSocialNetworksSpinnerTitle, "vegasEffectSocialNetworksSpinnerTitle", brand, topLayout, this);
		socialNetworksSpinnerTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		socialNetworksSpinnerTitle.setPadding((int)(10 * metrics.density), 0, 0, 0);

		LinearLayout.LayoutParams marginsParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		marginsParams.setMargins((int)(10 * metrics.density), 0, (int)(10 * metrics.density), 0);

		LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 1);

		LinearLayout SocialNetworkLayout = UIUtils.addLinearToLayout(false, "SocialNetworkLayout", -1, topLayout, marginsParams, this);
		SocialNetworkLayout.setBackgroundColor(Color.WHITE);

		View view = new View(this);
		view.setLayoutParams(lineParams);
		view.setBackgroundColor(res.getColor(R.color.AFCFDFF));
		SocialNetworkLayout.addView(view);

		// Builds one row per network. A network gets no row when it is unavailable, when its id
		// has no slot in checkInServicesImagesOn, or when it fails availableInScreen(2).
		for (int i = 0; i < GlobalVars.initEntry.socialNetworks.length; i++)
		{
			if (!GlobalVars.initEntry.socialNetworks[i].available) continue;
			// The length check keeps the id a valid index: with 5 images, ids 0 to 4 pass and id 5
			// is skipped.
			if ((GlobalVars.checkInServicesImagesOn.length > GlobalVars.initEntry.socialNetworks[i].id) && GlobalVars.initEntry.socialNetworks[i].availableInScreen(2))
			{
				LinearLayout checkinLayout = UIUtils.addLinearToLayout(true, "horiz", -1, SocialNetworkLayout, Gravity.CENTER_VERTICAL, this);

				// The tag is how onClick finds out which network a tapped row stands for.
				checkinLayout.setTag(GlobalVars.initEntry.socialNetworks[i]);
				checkinLayout.setPadding(0, (int)(5 * metrics.density), 0, (int)(5 * metrics.density));

				checkinLayout.setBackgroundResource(R.drawable.card_background);
				checkinLayout.setOnClickListener(this);

				ImageView networkImage = new ImageView(this);
				networkImage.setImageDrawable(res.getDrawable(GlobalVars.checkInServicesImagesOff[GlobalVars.initEntry.socialNetworks[i].id]));
				networkImage.setPadding((int)(5 * metrics.density), 0, (int)(5 * metrics.density), 0);

				checkinLayout.addView(networkImage);

				StandardLinearLayout verti = UIUtils.addLinearToLayout(false, "vert", -1, checkinLayout, this);
				TextView network = UIUtils.addTextToLayout(GlobalVars.initEntry.socialNetworks[i].name, "socialName", -1, verti, this);
				network.setTypeface(Typeface.DEFAULT_BOLD);
				
				network.setTextSize(18f);
				// Logged-in networks get an empty status text, so every row still gets a second
				// text view under the name.
				String message = "";
				if (!GlobalVars.initEntry.socialNetworks[i].loggedIn)
				{
					message = AppSettings.vegasEffectSocialNetworksSignInRequired;
				}
				UIUtils.addTextToLayout(message, "socialStatus", -1, verti, this);

				// A separator line is added to the list container after each network row.
				View viewx = new View(this);
				viewx.setLayoutParams(lineParams);
				viewx.setBackgroundColor(res.getColor(R.color.AFCFDFF));
				SocialNetworkLayout.addView(viewx);
			}
		}

		// Row without a tag: choosing it means playing without a social network
		LinearLayout noLoginLayout = UIUtils.addLinearToLayout(true, "horiz", -1, SocialNetworkLayout, this);
		noLoginLayout.setTag(null);
		noLoginLayout.setBackgroundResource(R.drawable.card_background);
		noLoginLayout.setPadding((int)(5 * metrics.density), (int)(5 * metrics.density), (int)(5 * metrics.density), (int)(5 * metrics.density));
		noLoginLayout.setOnClickListener(this);

		TextView noLoginText = UIUtils.addTextToLayout("Do not log in", "nologName", -1, noLoginLayout, this);
		noLoginText.setTextSize(18f);
		noLoginText.setTypeface(Typeface.DEFAULT_BOLD);

		View lineView = new View(this);
		lineView.setLayoutParams(lineParams);
		lineView.setBackgroundColor(res.getColor(R.color.AFCFDFF));
		SocialNetworkLayout.addView(lineView);
		
		// The sign-out button is added only when GamesController reports a signed-in user, and it
		// goes in the top layout after the list, not inside the list.
		if (GamesController.isSignedIn(this)) {
				
				signoutButton = new StandardButton("signOutButton", brand, this);
				signoutButton.setDefaultText(AppSettings.vegasEffectSocialNetworksSignOut);
				
				signoutButton.setOnClickListener(this);
				
				// Reuses the button's own layout params so its existing size is kept and only the
				// left margin changes; the cast requires these to be LinearLayout params.
				marginsParams = (LinearLayout.LayoutParams) signoutButton.getLayoutParams();

		    	marginsParams.setMargins((int)(10 * metrics.density), 0, 0, 0);
				
				topLayout.addView(signoutButton);
			
		}
	}
	
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
	
	@Override
	public void onClick(View v) {
		// The tag is read on every click, before branching, and it stays in socialNetwork for
		// webActivityReturn.
		socialNetwork = (SocialNetworkEntry)v.getTag();
		// The sign-out button is matched by identity first, so its tag does not affect this
		// branch.
		if (v == signoutButton) {
			signout();
			// The caller receives 1338 after sign-out and 1337 after a network is chosen.
			setResult(1338);
			this.finish();
		} else if(socialNetwork == null)
		{
			// Signs out before asking for confirmation; OK in the dialog goes to
			// SocialNetworkExitListener and No goes to DialogDismissListener2.
			signout();
			
			new CustomDialog.Builder(thisActivity).setTitle(AppSettings.vegasSocialNoLoginTitle).setMessage(AppSettings.vegasSocialNoLoginMessage).setPositiveButton(getString(R.string.okString), new SocialNetworkExitListener(this))
			.setNegativeButton(getString(R.string.noString), new DialogDismissListener2()).setID(-1, "codeentryscreenbadcodedialog").create()
			.show();
		} else if(socialNetwork.loggedIn)
	    {
	    	// A network already marked as logged in needs no web step: its id is saved and the
	    	// screen returns 1337 at once.
	    	GamesController.saveSocialNetwork(this, socialNetwork.id);
	    	setResult(1337);
	    	this.finish();
	    } else
	    {
	    	// Builds the account-link URL by appending query parameters to the base URL from the
	    	// init data, for example
	    	// base?device_id=D&device_type_id=T&gas_network_id=N&social_network=3&OpenStoreOpenExternally=true.
	    	StringBuilder accountLinkUrl = new StringBuilder(GlobalVars.initEntry.grantSocialNetworkUrl);
			accountLinkUrl.append("?device_id=");
			accountLinkUrl.append(GlobalVars.getDeviceID(this));
			accountLinkUrl.append("&device_type_id=");
			accountLinkUrl.append(this.getString(R.string.directory));
			accountLinkUrl.append("&gas_network_id=");
			accountLinkUrl.append(GlobalVars.getNetworkID(this));
			accountLinkUrl.append("&social_network=");
			accountLinkUrl.append(socialNetwork.id);
			accountLinkUrl.append("&OpenStoreOpenExternally=true");
			// This activity is passed as the WebActivity, so the outcome comes back through
			// webActivityReturn while socialNetwork still holds the chosen entry.
			CancellingWebviewActivity.showCancellingWebView(accountLinkUrl.toString(), GlobalVars.initEntry.grantSocialNetworkSuccessPageName, GlobalVars.initEntry.grantSocialNetworkErrorPageName, false, true, this, this);
	    }
	}
	
	public void signout() {
		
		GamesController.logout(this);
	}
	
	@Override
	public int getScreenOrientation()
	{
		return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
	}

	@Override
	public void webActivityReturn(int resultCode, boolean resultSuccess) {
		// Only result code 0 is handled. On success, the entry is marked logged in, its id is
		// saved and 1337 is returned; on failure, an error naming the network is shown and the
		// screen stays open.
		if (resultCode == 0) {
			if (resultSuccess) {
				socialNetwork.loggedIn = true;
				GamesController.saveSocialNetwork(this, socialNetwork.id);
				setResult(1337);
				this.finish();
			} else {
				showMessage(UIUtils.stringSubstitute(AppSettings.checkInScreenSignInError, socialNetwork.name), -1);
			}
		}
		
	}

	@Override
	public String getID() {
		return "VegasEffectNetworkChooser";
	}
}
