/*
 * Builds the "More" tab as a vertical list of tappable rows inside the scroll view, each followed
 * by a divider: messages, configured feature buttons, web pages, rate, share and settings.
 * createScreenSpecific runs a fixed build order, and rows appear in the order they are added to
 * superLayout. onClick routes a tap by comparing the view with the stored fixed rows. Otherwise it
 * uses the view's tag: an Integer button id for feature rows, or a WebviewDescription for web page
 * rows. Feature actions go through an Intents helper, and several show a limited functionality
 * message when isInitSuccesful is false.
 */
package com.solbetor.finder.screens;

import BradeVik.StyledLinearLayout;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solbetor.finder.R;
import com.solbetor.finder.Intents;
import com.solbetor.finder.objects.Action;
import com.solbetor.finder.objects.StandardTextView;
import com.solbetor.finder.objects.WebviewDescription;
import com.solbetor.finder.objects.request.StandardWebviewRequestObject;
import com.solbetor.finder.utils.AppSettings;
import com.solbetor.finder.utils.GlobalVars;
import com.solbetor.finder.utils.UIUtils;
import com.solbetor.finder.utils.VerifyFields;

public class MoreScreen extends StandardActivity implements View.OnClickListener, WebActivity{
	
	/**
	 * Static and shared by all instances; recorded on first creation and replaced when the screen
	 * is started with FLAG_ACTIVITY_NEW_TASK.
	 */
	public static int taskId = -1;
	
	/**
	 * The fixed rows are kept so onClick can recognise them by identity; each stays null when its
	 * row is not built.
	 */
	StyledLinearLayout settingLayout;
	StyledLinearLayout rateLayout;
	StyledLinearLayout shareLayout;
	StyledLinearLayout messagesLayout;
	StyledLinearLayout trafficLayout;
	
	/**
	 * Indexed like AppSettings.moreScreenButtonsList; the slots for messages, share, rate, webview
	 * and keyless ids stay null.
	 */
	StyledLinearLayout[] variableLayouts;
	
	private int padding = 0;
	private SharedPreferences sharedPreferences;
	private Intents intents;
	
	private StyledLinearLayout superLayout;

	@Override
	public boolean isTabView(){
		return true;
	}

	@Override
	protected void onCreate(Bundle b){
		if (taskId == -1)
			taskId = getTaskId();
		else{
		    Intent intent = getIntent();
		    int flags = intent.getFlags();
		    if ((flags & Intent.FLAG_ACTIVITY_NEW_TASK)>0)//the activity is being started in a new task
		    	taskId = getTaskId();
		}
		
		super.onCreate(b);
		createScreen(null, thisAction);
	}

	@Override
	protected void onResume(){
		super.onResume();
		// Redraws the messages row when the screen returns, if that row was built.
		if (messagesLayout != null)
			messagesLayout.invalidate();
	}

	@Override
	protected void createScreenSpecific(Bundle b, Action action){
		// Order matters: initFields sets up intents and padding for the later steps.
		// startMessagesIfRequested may launch the messages screen before the list exists.
		// createSuperLayout must run before any row or divider is added to superLayout.
		initFields();
		setupTopLayout();
		addTabs();
		startMessagesIfRequested();
		createSuperLayout();
		addMainButtons();
	}
	
	private void initFields(){
		// 8 dp converted to pixels; with density 1.5 this is 12 px, which createArrowIcon doubles
		// on three sides.
		padding = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
		intents = new Intents(this);
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
	}

	private void setupTopLayout(){
		topLayout.setTitle("More", "MoreScreen", brand);
		topLayout.setWillNotDraw(false);
		topLayout.setBackgroundColor(Color.WHITE);
	}

	private void createSuperLayout(){
		scrolly.removeAllViews();
		superLayout = UIUtils.addLinearToLayout(false, "more_super", brand, scrolly, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, 0), thisActivity);
		superLayout.setWillNotDraw(false);
	}

	private void addMainButtons(){
		boolean messagesInList = false;
		// Id 17 marks the messages row. When it is absent from the configured list, the row goes
		// first; otherwise it is placed at its position in the list.
		for (int i=0;i<AppSettings.moreScreenButtonsList.length;i++){
			if (AppSettings.moreScreenButtonsList[i] == 17){
				messagesInList = true;
				break;
			}
		}
		if (!messagesInList)
			addMessagesButton();
		addVariableButtons();
		addSettingsButton();
	}

	private void addMessagesButton(){
		// The row is skipped when messages have their own tab; the unread bubble is requested only
		// when initEntry reports more than zero unpolled messages.
		if (!AppSettings.hasMessagesTab){
			messagesLayout = createButtonLayout("messages");
			messagesLayout.setBackgroundResource(R.drawable.list_item_row_bg);
			boolean hasMessages = false;
			if (GlobalVars.initEntry != null && GlobalVars.initEntry.numberOfUnpolledMessages > 0)
				hasMessages = true;
			addLabelRow("messagesname", "  " + "Messages" + "  ", messagesLayout, hasMessages);
			
			addDivider();
		}
	}

	private void addVariableButtons(){
		int[] moreButtonIDs = AppSettings.moreScreenButtonsList;
		if (moreButtonIDs != null && moreButtonIDs.length > 0){
			variableLayouts = new StyledLinearLayout[moreButtonIDs.length];
			// Example: id 5 maps to "deals", so a row tagged 5 is built, and tapping it reaches
			// openDeals through dispatchIntegerTag.
			for (int i=0; i<AppSettings.moreScreenButtonsList.length;i++){
				int buttonID = AppSettings.moreScreenButtonsList[i];
				String key = buttonKeyFor(buttonID);
				// Ids 17, 21 and 20 get their dedicated rows. Id 9 maps to "webview" and expands
				// into one row per web page. Ids without a mapping get an empty key.
				if (buttonID == 17)
					addMessagesButton();
				else if (buttonID == 21)
					addShareButton();
				else if (buttonID == 20)
					addRateButton();
				else if (!VerifyFields.isNull(key)){
					if (isWebviewType(key))
						addWebviewButtons();
					else{
						variableLayouts[i] = createButtonLayout(key);
						variableLayouts[i].setTag(buttonID);
						createTextLabel(key, variableLayouts[i]);
						variableLayouts[i].addView(createArrowIcon());
						addDivider();
					}
				}
			}
		}
	}
	
	private static boolean isWebviewType(String key){
		return key.equals("webview");
	}

	private void addRateButton(){
		if (AppSettings.hasRateThisApp){
			rateLayout = createButtonLayout("rate");
			rateLayout.addView(createLabelView("ratelabel", "Rate This App"));
			rateLayout.addView(createArrowIcon());
			addDivider();
		}
	}

	private void addShareButton(){
		// Also left out when init failed.
		if (AppSettings.hasShareThisApp && !GlobalVars.failedInit){
			 shareLayout = createButtonLayout("share");
			shareLayout.addView(createLabelView("sharelabel", "Share This App"));
			shareLayout.addView(createArrowIcon());
			addDivider();
		}
	}

	private void addSettingsButton(){
		if (AppSettings.hasSettingsInMore){
			settingLayout = createButtonLayout("settings");
			settingLayout.addView(createLabelView("settingslabel", "Settings"));
			settingLayout.addView(createArrowIcon());
			addDivider();
		}
	}
	
	private void addWebviewButtons(){
		if (GlobalVars.initEntry != null && GlobalVars.initEntry.webviews != null){
			for (int i=0;i<GlobalVars.initEntry.webviews.length;i++){
				// Only web pages with displayLocation 1 get a row here.
				if (GlobalVars.initEntry.webviews[i].displayLocation == 1){
					StyledLinearLayout l = createButtonLayout("horiz");
					l.setGravity(Gravity.CENTER_VERTICAL);
					l.setTag(GlobalVars.initEntry.webviews[i]);//the tapped webview is read back from the tag
					l.setOnClickListener(this);
					l.addView(createLabelView("webviewlabel", GlobalVars.initEntry.webviews[i].title));
					l.addView(createArrowIcon());
					addDivider();
				}
			}
		}
	}
	
	/**
	 * Rows are horizontal, clickable and focusable, and go straight into superLayout, so the call
	 * order sets the order on screen.
	 */
	private StyledLinearLayout createButtonLayout(String identifier){
		StyledLinearLayout ll = UIUtils.addLinearToLayout(true, identifier, brand, superLayout, this);
		ll.setGravity(Gravity.CENTER_VERTICAL);
		ll.setOnClickListener(this);
		ll.setBackgroundResource(R.drawable.list_item_row_bg);
		ll.setFocusable(true);
		return ll;
	}

	/**
	 * The text takes the remaining width with weight 1, while the arrow keeps its own size with
	 * weight 0.
	 */
	private void addLabelRow(String textKey, String defaultText, StyledLinearLayout l, boolean hasbubble){
		l.addView(createDefaultTextView(textKey, defaultText, hasbubble));
		l.addView(createArrowIcon(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0));
	}
	
	private StandardTextView createLabelView(String identifier, String text){
		StandardTextView label = new StandardTextView(identifier, brand, this);
		label.setDefaultText(text);
		label.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		label.setGravity(Gravity.CENTER);
		label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		label.setTypeface(Typeface.DEFAULT_BOLD);
		label.setFocusable(true);
		return label;
	}
	
	private StandardTextView createTextLabel(String identifier, ViewGroup parent){
		// addTextToLayout already adds the label to parent, so the caller only appends the arrow
		// after it.
		StandardTextView label = UIUtils.addTextToLayout("text", identifier + "_label", brand, parent, this);
		label.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		label.setGravity(Gravity.CENTER);
		label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		label.setTypeface(Typeface.DEFAULT_BOLD);
		label.setFocusable(true);
		return label;
	}
	
	private StandardTextView createDefaultTextView(String identifier, String text, boolean hasbubble){
		StandardTextView label = createMoreLabelView(identifier, hasbubble);
		label.setDefaultText(text);
		label.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		label.setGravity(Gravity.CENTER);
		label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		label.setTypeface(Typeface.DEFAULT_BOLD);
		label.setFocusable(true);
		return label;
	}
	
	/**
	 * The conditional flag is passed to IconTextView; addMessagesButton uses it to request the
	 * unread bubble.
	 */
	private StandardTextView createMoreLabelView(String identifier, boolean conditional){
		return new IconTextView(this, identifier, brand, this, conditional);
	}
	
	private ImageView createArrowIcon(){
		ImageView imageView = new ImageView(this);
		imageView.setImageResource(R.drawable.row_arrow);
		// Left padding is one unit and the other sides two, e.g. 12 px and 24 px at density 1.5.
		imageView.setPadding(padding, padding * 2, padding * 2, padding * 2);
		return imageView;
	}

	/**
	 * Maps a configured button id to the key used as the row identifier; unmatched ids give an
	 * empty string.
	 */
	private static String buttonKeyFor(int buttonType){
		return (buttonType == 8) ? "checkin" :
			   (buttonType == 5)   ? "deals" :
			   (buttonType == 3) ? "favorites" :
			   (buttonType == 2) ? "feedback" :
			   (buttonType == 12) ? "global_deals" :
			   (buttonType == 4) ? "games" :
			   (buttonType == 6) ? "rewards" : 
			   (buttonType == 13) ? "routing" :
			   (buttonType == 10) ? "traffic" : 
			   (buttonType == 9) ? "webview" :
			   (buttonType == 19) ? "scanner" :
				(buttonType == 20) ? "rate" :
				(buttonType == 21) ? "share" :	"";
	}

	private void addDivider(){
		View div = new View(this);
		// ceil keeps the line at least 1 px tall at any density.
		div.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, (int)Math.ceil(metrics.density)));
		div.setBackgroundColor(res.getColor(R.color.separator_color));
		superLayout.addView(div);
	}
	
	public String getID(){
		return "MoreScreen";
	}
	
	public void onClick(View v){
		// Fixed rows are matched first by identity; only other views fall back to their tag, and a
		// view with no tag does nothing.
		if (v == settingLayout)
			openSettings();
		else if (v == rateLayout)
			openMarketListing();
		else if (v == shareLayout)
			shareApp();
		else if (v == messagesLayout)
			openMessages();
		else if (v.getTag() != null)
			dispatchTag(v);
	}

	private void dispatchTag(View v){
		if (v.getTag() instanceof WebviewDescription)
			openWebviewFromTag(v);
		else if (v.getTag() instanceof Integer)
			dispatchIntegerTag(v);
	}
	
	private void openWebviewFromTag(View v){
		// httpMethod 1 selects the POST variant in openWebview.
		openWebview((WebviewDescription)v.getTag(), (((WebviewDescription)v.getTag()).httpMethod == 1));
	}

	private void dispatchIntegerTag(View v){
		int buttonType = (Integer)v.getTag();
			if (buttonType == 8)
				startStationCheckIn2();
			else if (buttonType == 5)
				openDeals();
			else if (buttonType == 3)
				openFavorites();
			else if (buttonType == 2)
				openFeedback();
			else if (buttonType == 12)
				openGlobalDeals();
			else if (buttonType == 4)
				openPlay2Win();
			else if (buttonType == 6)
				openRewards();
			else if (buttonType == 13)
				openRouting();
			else if (buttonType == 10)
				openTraffic();
			else if (buttonType == 19)
				runQRScanner();
	}
	
	private void startMessagesIfRequested(){
		// Reads the start_messages extra, so a caller can open this tab straight into the messages
		// screen; the extras bundle must be present.
		boolean startMessages = getIntent().getExtras().getBoolean("start_messages");
		if (startMessages)
			intents.startMessages();
	}

	private void openSettings(){
		intents.startSettings(false);
	}

	private void openMarketListing(){
		try{
			final Uri uri = Uri.parse("market://details?id=" + getPackageManager().getPackageInfo(getPackageName(), 0).packageName);
			startActivity(new Intent(Intent.ACTION_VIEW, uri));
		} catch (PackageManager.NameNotFoundException e){
			e.printStackTrace();
		}
	}

	private void shareApp(){
		intents.startShare(this);
	}

	private void openMessages(){
		intents.startMessages();
	}

	private void openWebview(WebviewDescription wvd, boolean post){
		// POST sends a StandardWebviewRequestObject. Navigation stacks only when the page opens
		// inside the app and navigationShouldStack is set, so openUrlExternally true always turns
		// stacking off.
		if (post)
			CancellingWebviewActivity.showCancellingWebView(wvd.url, null, null, new StandardWebviewRequestObject(this), wvd.title,  !wvd.openUrlExternally && wvd.navigationShouldStack, wvd.openUrlExternally, true, this, this);
		else
			CancellingWebviewActivity.showCancellingWebView(wvd.url, null, null, null, wvd.title,  !wvd.openUrlExternally && wvd.navigationShouldStack, wvd.openUrlExternally, true, this, this);
	}

	private void openTraffic(){
		intents.startTraffic();
	}

	private void startStationCheckIn2(){
		// Check-in needs a current location; without one the GPS error message is shown instead.
		Location l = GlobalVars.locationHandler.getSelfLocation(this);
		if (l != null){
			Intents intents = new Intents(this);
			intents.startStationCheckIn(l);
		}else{
			showMessage("mainscreen|gps_error", -1, null);
		}
	}

	private void openDeals(){
		if (isInitSuccesful()){
			intents.startPromotions(false, true, false, null, 0, -1, -1);
		}else{
			showMessage("mainscreen|dialog_message_limited_functionality", -1, null);
		}
	}
	
	private void openFavorites(){
		if (isInitSuccesful()){
			// favorites_length is the number of stored favorites; zero shows the noFavorites
			// message.
			if (sharedPreferences.getInt("favorites_length", 0) == 0)
				showMessage("mainscreen|noFavorites", -1, null);
			else{
				// With multiple favorites allowed the list opens; otherwise the station details of
				// the single favorite open.
				if (AppSettings.multipleFavorites)
					openFavoritesList();
				else
					openSingleFavorite();
			}
		}else
			showMessage("mainscreen|dialog_message_limited_functionality", -1, null);
	}

	private void openFavoritesList(){
		Location location = GlobalVars.locationHandler.getSelfLocation(this);
		// Favorites are stored as ints under favorites_0 to favorites_(n-1) and passed on as
		// strings; with no location, the coordinates 0.0, 0.0 are passed.
		final String[] favs = new String[sharedPreferences.getInt("favorites_length", 0)];
		for (int i=0; i<favs.length; i++)
			favs[i] = sharedPreferences.getInt("favorites_" + i, 0) + "";
		if (location != null)
			intents.startFavorites(location.getLatitude(), location.getLongitude(), favs);
		else
			intents.startFavorites(0.0, 0.0, favs);
	}
	
	private void openSingleFavorite(){
		intents.startStationDetails(sharedPreferences.getInt("favorites_0", 0));
	}

	private void openFeedback(){
		if (isInitSuccesful())
			intents.startFeedback();
		else
			showMessage("mainscreen|dialog_message_limited_functionality", -1, null);
	}

	private void openGlobalDeals(){
		if (isInitSuccesful())
			intents.startPromotions(true, true, false, null, 0, -1, -1);
		else
			showMessage("mainscreen|dialog_message_limited_functionality", -1, null);
	}

	private void openPlay2Win(){
		if (isInitSuccesful())
			intents.startPlay2Win();
		else
			showMessage("mainscreen|dialog_message_limited_functionality", -1, null);
	}

	/**
	 * Rewards, like traffic, opens without the init check.
	 */
	private void openRewards(){
		intents.startRewards();
	}

	private void openRouting(){
		if (isInitSuccesful())
			intents.startRouting();
		else
			showMessage("mainscreen|dialog_message_limited_functionality", -1, null);
	}

	public void webActivityReturn(int resultCode, boolean isTempIntent){
	}
	
}
