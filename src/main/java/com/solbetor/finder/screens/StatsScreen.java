/*
 * Shows a player's stats as label and value rows, built from a serialized StatsEntry in the launch
 * extras, and lets a player with no leaderboard name set one. Rows are appended in order to one
 * vertical layout, with thin dividers between them, and rank rows with a negative value are
 * hidden. Tapping the change button checks the typed name, then starts
 * SetLeaderboardNameJSONLoader with srEntry and spinHandler. continueLeaderBoard then reads
 * srEntry.responseCode and either swaps the edit field for the saved name or posts an error
 * through the static mHandler. formatNumber turns the entry's numeric strings into grouped display
 * text.
 */
package com.solbetor.finder.screens;

import BradeVik.StyledButtonView;
import BradeVik.StyledEditTextView;
import BradeVik.StyledLinearLayout;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solbetor.finder.R;
import com.solbetor.finder.controllers.GamesController;
import com.solbetor.finder.loaders.SetLeaderboardNameJSONLoader;
import com.solbetor.finder.objects.Action;
import com.solbetor.finder.objects.StandardTextView;
import com.solbetor.finder.objects.response.SocialNetworkEntry;
import com.solbetor.finder.objects.response.StandardResponseEntry;
import com.solbetor.finder.objects.response.StatsEntry;
import com.solbetor.finder.utils.AppSettings;
import com.solbetor.finder.utils.CustomDialog;
import com.solbetor.finder.utils.GlobalVars;
import com.solbetor.finder.utils.UIUtils;
import com.solbetor.finder.utils.VerifyFields;

/**
 * Implements View.OnClickListener itself, so the change button sends its taps to onClick here.
 */
public class StatsScreen extends StandardActivity implements View.OnClickListener {
	/**
	 * Stats read from the "stEntry" extra; may be null, in which case only the name controls are
	 * built, and its leaderBoardName is overwritten after a successful rename.
	 */
	StatsEntry stEntry;
	/**
	 * nameText and nameButton exist only when no leaderboard name was available at build time;
	 * onClick and continueLeaderBoard rely on them being set.
	 */
	StyledEditTextView nameText;
	StyledButtonView nameButton;
	/**
	 * Static, so every StatsScreen instance shares it and each run of createScreenSpecific
	 * replaces it; continueLeaderBoard posts its error work through it to the thread that created
	 * it.
	 */
	public static Handler mHandler;
	StandardTextView nickname, nicknameName;
	/**
	 * A fresh response holder is made for each rename request; continueLeaderBoard reads its
	 * responseCode, title and message.
	 */
	StandardResponseEntry srEntry;
	/**
	 * Handed to the leaderboard loader together with this screen and the response holder.
	 */
	final Handler spinHandler = new StatsLeaderboardHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Passes the launch extras to the base class's screen setup.
		createScreen(getIntent().getExtras(), thisAction);
	}



	@Override
	protected void createScreenSpecific(Bundle b, Action thisAction){
		// Created on the thread running this method, so anything posted to it runs on that thread.
		mHandler = new Handler();
		// Requires b to be non-null; a missing "stEntry" leaves stEntry null and gives the
		// name-only layout.
		stEntry = (StatsEntry)b.getSerializable("stEntry");

		topLayout.setBackgroundColor(Color.WHITE);

		// Label params: weight 1 lets the label take all the width the value leaves, which pushes
		// the value to the right edge. These instances are shared by many rows, so changing one
		// changes every row that uses it.
		LinearLayout.LayoutParams horizParamsWeight = 
				new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1);
		LinearLayout.LayoutParams horizParams = 
				new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0);

		LinearLayout.LayoutParams topLoyaltyHorizParams = 
				new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1);
		// Value params: no weight, so each number keeps its natural width.
		LinearLayout.LayoutParams bottomLoyaltyHorizParams = 
				new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0);

		// The cast applies to density before the multiply, so density is truncated first: 1.5
		// gives 1 * 15 = 15 px, and 2.75 gives 2 * 15 = 30 px.
		int sidePadding = (int)metrics.density * 15;

		addTabs();

		topLayout.setTitle(getString(R.string.y_stats), "StatsScreen", brand);
		// Clears the scroll container before the stats layout is added, so it holds only this
		// screen's content.
		scrolly.removeAllViews();
		StyledLinearLayout statsSuperLayout = UIUtils.addLinearToLayout(false, "stats_super", brand, scrolly, this);
		statsSuperLayout.setWillNotDraw(false);
		String nameTitle = getString(R.string.a_nicknametitle);

		StyledLinearLayout nicknameLayout = UIUtils.addLinearToLayout(true, "horiz", brand, statsSuperLayout, topLoyaltyHorizParams, this);
		nicknameLayout.setGravity(Gravity.CENTER);
		nickname = new StandardTextView("nickname", brand, this);
		nickname.setDefaultText(nameTitle);
		nickname.setGravity(Gravity.CENTER_VERTICAL);
		nickname.setPadding(sidePadding, 0, 0, 0);
		nickname.setTextSize(18);
		nicknameLayout.addView(nickname, horizParamsWeight);
		// Starts empty and is filled either below, from the stored name, or by continueLeaderBoard
		// after a successful rename.
		nicknameName = UIUtils.addTextToLayout("", "nickname", brand, nicknameLayout, this);
		nicknameName.setTextSize(36);
		nicknameName.setLayoutParams(bottomLoyaltyHorizParams);
		nicknameName.setPadding(0, 0, sidePadding, 0);
		nicknameName.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		// No entry or no stored name: the name value is hidden, and a single-line field capped at
		// 30 characters plus a change button are shown instead. The row's weighted params are
		// replaced by plain ones.
		if(stEntry == null || VerifyFields.isNull(stEntry.leaderBoardName)){
			nicknameLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			nicknameName.setVisibility(View.GONE);
			nameText = new StyledEditTextView("name", this);
			nameText.setSingleLine();
			InputFilter.LengthFilter filter = new InputFilter.LengthFilter(30); 
			nameText.setFilters(new InputFilter[]{filter});
			// With an entry, the field starts from its stored name value; otherwise it starts
			// empty.
			if(stEntry != null)
				nameText.setDefaultText(stEntry.leaderBoardName);
			else
				nameText.setDefaultText("");
			nameText.setTextSize(18);
			statsSuperLayout.addView(nameText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0));
			nameButton = new StyledButtonView("namebutton", this);
			nameButton.setDefaultText(getString(R.string.y_change));
			nameButton.setOnClickListener(this);
			statsSuperLayout.addView(nameButton, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0));
		} else {
			nicknameName.setDefaultText(stEntry.leaderBoardName);
		}

		// The remaining rows need stats data; without an entry the screen ends after the name
		// controls.
		if(stEntry != null){
			addDivider(statsSuperLayout);

			// The signed-in row appears only for login type 4 and a positive network id other than
			// 100.
			if(AppSettings.vegasLoginType == 4){
				long network = GamesController.getSocialNetwork(this);
				if(network > 0 && network != 100){
					SocialNetworkEntry entry = null;
					// Linear search for the first non-null social network whose id matches. entry
					// stays null when none match, and then the row is skipped.
					for(int i = 0; i < GlobalVars.initEntry.socialNetworks.length; i++){
						if(GlobalVars.initEntry.socialNetworks[i] != null && 
								GlobalVars.initEntry.socialNetworks[i].id == network){
							entry = GlobalVars.initEntry.socialNetworks[i];
							break;
						}
					}
					if(entry != null){
						StyledLinearLayout socialLayout = UIUtils.addLinearToLayout(true, "socialhoriz", brand, statsSuperLayout, topLoyaltyHorizParams, this);
						socialLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
						StandardTextView stats = new StandardTextView("title", brand, this);
						stats.setTextSize(18);
						stats.setPadding(sidePadding, 0, 0, 0);
						stats.setDefaultText("Signed In With");
						stats.setGravity(Gravity.CENTER_VERTICAL);
						socialLayout.addView(stats, horizParamsWeight);
						ImageView logo = new ImageView(this);
						// The network id is also the index into the logo array, so it must lie
						// within that array's bounds.
						logo.setImageDrawable(res.getDrawable(GlobalVars.checkInServicesImagesOff[(int)network]));
						logo.setPadding((int)(5 * metrics.density), 0, (int)(5 * metrics.density), 0);
						socialLayout.addView(logo);
						StandardTextView name = UIUtils.addTextToLayout(entry.name, "name", brand, socialLayout, this);
						name.setTextSize(27);
						name.setLayoutParams(bottomLoyaltyHorizParams);
						name.setPadding(0, 0, sidePadding, 0);
						name.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
						// This divider belongs to the social row, so it is added only when that
						// row is.
						addDivider(statsSuperLayout);
					}
				}
			}
			// Each stat row follows one pattern: an 18-size label with the weighted params on the
			// left, and a 36-size right-aligned value from formatNumber on the right.
			StyledLinearLayout loyaltyLayout2 = UIUtils.addLinearToLayout(true, "horiz2", brand, statsSuperLayout, topLoyaltyHorizParams, this);
			loyaltyLayout2.setGravity(Gravity.CENTER);
			StandardTextView pointsNeeded2 = new StandardTextView("rank", brand, this);
			pointsNeeded2.setTextSize(18);
			pointsNeeded2.setPadding(sidePadding, 0, 0, 0);
			pointsNeeded2.setDefaultText(getString(R.string.freescreen_rank));
			pointsNeeded2.setGravity(Gravity.CENTER_VERTICAL);
			loyaltyLayout2.addView(pointsNeeded2, horizParamsWeight);
			// formatNumber runs before the sign check, so creditRank must parse as a number even
			// when the row ends up hidden; -5 formats as "-5".
			StandardTextView pointsNeededNumber2 = UIUtils.addTextToLayout(formatNumber(stEntry.creditRank), "rank", 
					brand, loyaltyLayout2, this);
			pointsNeededNumber2.setTextSize(36);
			pointsNeededNumber2.setLayoutParams(bottomLoyaltyHorizParams);
			pointsNeededNumber2.setPadding(0, 0, sidePadding, 0);
			pointsNeededNumber2.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);

			// A negative rank hides the row and also skips its divider, so no two dividers end up
			// adjacent.
			if(Double.parseDouble(stEntry.creditRank) < 0){
				loyaltyLayout2.setVisibility(View.GONE);
			}
			else
				addDivider(statsSuperLayout);

			StyledLinearLayout loyaltyLayout3 = UIUtils.addLinearToLayout(true, "horiz3", brand, statsSuperLayout, topLoyaltyHorizParams, this);
			loyaltyLayout3.setGravity(Gravity.CENTER);
			StandardTextView pointsNeeded3 = new StandardTextView("monthlyRank", brand, this);
			pointsNeeded3.setTextSize(18);
			pointsNeeded3.setPadding(sidePadding, 0, 0, 0);
			pointsNeeded3.setDefaultText(AppSettings.statsScreenMonthlyRankText);
			pointsNeeded3.setGravity(Gravity.CENTER_VERTICAL);
			loyaltyLayout3.addView(pointsNeeded3, horizParamsWeight);
			StandardTextView pointsNeededNumber3 = UIUtils.addTextToLayout(formatNumber(stEntry.monthlyRank), "monthlyrank", 
					brand, loyaltyLayout3, this);
			pointsNeededNumber3.setTextSize(36);
			pointsNeededNumber3.setLayoutParams(bottomLoyaltyHorizParams);
			pointsNeededNumber3.setPadding(0, 0, sidePadding, 0);
			pointsNeededNumber3.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);

			// Same rule for the monthly rank: a negative value hides the row and its divider.
			if(Double.parseDouble(stEntry.monthlyRank) < 0){
				loyaltyLayout3.setVisibility(View.GONE);
			}
			else
				addDivider(statsSuperLayout);

			StyledLinearLayout loyaltyLayout4 = UIUtils.addLinearToLayout(true, "horiz4", brand, statsSuperLayout, topLoyaltyHorizParams, this);
			loyaltyLayout4.setGravity(Gravity.CENTER);
			StandardTextView pointsNeeded4 = new StandardTextView("currentcredits", brand, this);
			pointsNeeded4.setTextSize(18);
			pointsNeeded4.setPadding(sidePadding, 0, 0, 0);
			pointsNeeded4.setDefaultText(getString(R.string.y_currentcredits));
			pointsNeeded4.setGravity(Gravity.CENTER_VERTICAL);
			loyaltyLayout4.addView(pointsNeeded4, horizParamsWeight);
			StandardTextView pointsNeededNumber4 = UIUtils.addTextToLayout(formatNumber(stEntry.currentCredits), "currentcredits", 
					brand, loyaltyLayout4, this);
			pointsNeededNumber4.setTextSize(36);
			pointsNeededNumber4.setLayoutParams(bottomLoyaltyHorizParams);
			pointsNeededNumber4.setPadding(0, 0, sidePadding, 0);
			pointsNeededNumber4.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);

			// Current credits are always shown, followed by a divider.
			addDivider(statsSuperLayout);
			// The spins row appears only when 1 is in vegasGamesOn, and the cards row below only
			// when 2 is.
			if(UIUtils.intIsInArray(1, AppSettings.vegasGamesOn)){
				StyledLinearLayout loyaltyLayout5 = UIUtils.addLinearToLayout(true, "horiz5", brand, statsSuperLayout, topLoyaltyHorizParams, this);
				loyaltyLayout5.setGravity(Gravity.CENTER);
				StandardTextView pointsNeeded5 = new StandardTextView("spins", brand, this);
				pointsNeeded5.setTextSize(18);
				pointsNeeded5.setDefaultText(getString(R.string.y_totalspins));
				pointsNeeded5.setPadding(sidePadding, 0, 0, 0);
				pointsNeeded5.setGravity(Gravity.CENTER_VERTICAL);
				loyaltyLayout5.addView(pointsNeeded5, horizParamsWeight);
				StandardTextView pointsNeededNumber5 = UIUtils.addTextToLayout(formatNumber(stEntry.totalSpins), "totalspins", 
						brand, loyaltyLayout5, this);
				pointsNeededNumber5.setTextSize(36);
				pointsNeededNumber5.setLayoutParams(bottomLoyaltyHorizParams);
				pointsNeededNumber5.setPadding(0, 0, sidePadding, 0);
				pointsNeededNumber5.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);

				addDivider(statsSuperLayout);
			}
			
			if(UIUtils.intIsInArray(2, AppSettings.vegasGamesOn)){
				StyledLinearLayout loyaltyLayout9 = UIUtils.addLinearToLayout(true, "horiz9", brand, statsSuperLayout, topLoyaltyHorizParams, this);
				loyaltyLayout9.setGravity(Gravity.CENTER);
				StandardTextView pointsNeeded9 = new StandardTextView("cards", brand, this);
				pointsNeeded9.setTextSize(18);
				pointsNeeded9.setDefaultText(getString(R.string.y_totalcards));
				pointsNeeded9.setPadding(sidePadding, 0, 0, 0);
				pointsNeeded9.setGravity(Gravity.CENTER_VERTICAL);
				loyaltyLayout9.addView(pointsNeeded9, horizParamsWeight);
				StandardTextView pointsNeededNumber9 = UIUtils.addTextToLayout(formatNumber(stEntry.totalCards), "totalcards", 
						brand, loyaltyLayout9, this);
				pointsNeededNumber9.setTextSize(36);
				pointsNeededNumber9.setLayoutParams(bottomLoyaltyHorizParams);
				pointsNeededNumber9.setPadding(0, 0, sidePadding, 0);
				pointsNeededNumber9.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);

				addDivider(statsSuperLayout);
			}

			// Total credits and total prizes are always shown; the prizes row comes last and gets
			// no trailing divider.
			StyledLinearLayout loyaltyLayout6 = UIUtils.addLinearToLayout(true, "horiz6", brand, statsSuperLayout, topLoyaltyHorizParams, this);
			loyaltyLayout6.setGravity(Gravity.CENTER);
			StandardTextView pointsNeeded6 = new StandardTextView("credits", brand, this);
			pointsNeeded6.setTextSize(18);
			pointsNeeded6.setDefaultText(getString(R.string.y_totalcredits));
			pointsNeeded6.setPadding(sidePadding, 0, 0, 0);
			pointsNeeded6.setGravity(Gravity.CENTER_VERTICAL);
			loyaltyLayout6.addView(pointsNeeded6, horizParamsWeight);
			StandardTextView pointsNeededNumber6 = UIUtils.addTextToLayout(formatNumber(stEntry.totalCredits), "totalcredits", 
					brand, loyaltyLayout6, this);
			pointsNeededNumber6.setTextSize(36);
			pointsNeededNumber6.setLayoutParams(bottomLoyaltyHorizParams);
			pointsNeededNumber6.setPadding(0, 0, sidePadding, 0);
			pointsNeededNumber6.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);

			addDivider(statsSuperLayout);

			StyledLinearLayout loyaltyLayout7 = UIUtils.addLinearToLayout(true, "horiz7", brand, statsSuperLayout, topLoyaltyHorizParams, this);
			loyaltyLayout7.setGravity(Gravity.CENTER);
			StandardTextView pointsNeeded7 = new StandardTextView("prizes", brand, this);
			pointsNeeded7.setTextSize(18);
			pointsNeeded7.setDefaultText(getString(R.string.y_totalprizes));
			pointsNeeded7.setPadding(sidePadding, 0, 0, 0);
			pointsNeeded7.setGravity(Gravity.CENTER_VERTICAL);
			loyaltyLayout7.addView(pointsNeeded7, horizParamsWeight);
			StandardTextView pointsNeededNumber7 = UIUtils.addTextToLayout(formatNumber(stEntry.totalPrizes), "totalprizes", 
					brand, loyaltyLayout7, this);
			pointsNeededNumber7.setTextSize(36);
			pointsNeededNumber7.setLayoutParams(bottomLoyaltyHorizParams);
			pointsNeededNumber7.setPadding(0, 0, sidePadding, 0);
			pointsNeededNumber7.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		}
	}

	// Groups digits by thousands; values of a million or more are shown in millions with an "M" suffix.
	private static String formatNumber(String total){
		// The cast drops any fraction. Values beyond int range clamp to Integer.MAX_VALUE, so
		// "2500000000" becomes 2147483647 and then "2,147M".
		int num = (int) Double.parseDouble(total);
		int denom = 1000;
		String extra = "";
		// Millions are truncated, not rounded: 1999999 becomes 1 and shows as "1M".
		if(num >= 1000000){
			num /= 1000000;
			extra = "M";
		}
		// Each pass takes three digits from the right and left-pads them with zeros: 1005 gives
		// ones 5, padded to "005", and the result is "1,005".
		while(num >= denom){
			int ones = num % denom;
			String onesString = ones + "";
			while(onesString.length() < 3){
				onesString = "0" + onesString;
			}
			extra = "," + onesString + extra;
			num /= denom;
		}
		// The leading group is prepended without padding. Negative input never enters the loop, so
		// -1500 stays "-1500".
		extra = num + extra;
		return extra;
	}

	/**
	 * Appends a full-width light gray line (int)density pixels tall to the end of the given
	 * layout, so the order of calls sets its position. A density below 1 truncates the height to
	 * 0.
	 */
	private void addDivider(LinearLayout linear){
		View divider = new View(this);
		divider.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)metrics.density));
		divider.setBackgroundColor(0xffe1e1e1);
		linear.addView(divider);

	}
	
	/**
	 * Only the change button is handled. That button exists only in the no-name layout, so
	 * nameText is set whenever this branch runs.
	 */
	public void onClick(View v) {
		if(v == nameButton){
			// An empty name shows the invalid-name dialog and sends nothing.
			if(VerifyFields.isNull(nameText.getText().toString())){
				new CustomDialog.Builder(thisActivity).
				setTitle(AppSettings.statsScreenInvalidNameTitle).
				setMessage(AppSettings.statsScreenInvalidNameMessage).
				setPositiveButton(getString(R.string.y_ok), new CancelDismissListener()).
				setID(-1, "statsscreeninvalidnamedialog").
				create().show();
			}
			else if (stEntry == null || !nameButton.getText().toString().equals(stEntry.leaderBoardName)){
				// A request is sent only when there is no entry or the button's label differs from
				// the stored name, and each request gets a new srEntry.
				srEntry = new StandardResponseEntry();
				// With no connection, an error message is shown and the screen closes.
				if(!checkConnection()) {
					showMessage("internet_error", -1, null);
					finish();
				}
				else {
					// The loader receives the response holder, the typed name, this screen and
					// spinHandler; continueLeaderBoard later reads that same srEntry.
					new SetLeaderboardNameJSONLoader(
							srEntry,
							nameText.getText().toString(),
							this, spinHandler).start();
				}
			}
		}
	}

	/**
	 * Handles the rename result held in srEntry; requires nameText, nameButton and nicknameName to
	 * have been built.
	 */
	public void continueLeaderBoard(){
		// Only a responseCode of exactly 1.0 counts as success; any other value posts
		// StatsErrorThread.
		if(srEntry.responseCode == 1.0) {
			new CustomDialog.Builder(thisActivity).
			setTitle(srEntry.title).
			setMessage(srEntry.message).
			setPositiveButton(getString(R.string.y_ok), new StatsCloseListener(this)).
			setID(-1, "statsscreensuccessdialog").
			create().show();
			nameText.getText().toString();
			// On success the typed name replaces the edit controls: it is shown in the name row
			// and stored in stEntry when there is one. Hiding the field and button then stops a
			// second rename from starting.
			nicknameName.setDefaultText(nameText.getText());
			nicknameName.setVisibility(View.VISIBLE);
			if (stEntry != null)
				stEntry.leaderBoardName = nameText.getText().toString();
			nameText.setVisibility(View.GONE);
			nameButton.setVisibility(View.GONE);
		}else{
			// Runs on the thread that created the static mHandler, which belongs to the most
			// recently built StatsScreen.
			mHandler.post(new StatsErrorThread(this));
		}
	}

	
	/**
	 * Returns the same tag that createScreenSpecific passes to setTitle.
	 */
	public String getID(){
		return "StatsScreen";
	}
}
