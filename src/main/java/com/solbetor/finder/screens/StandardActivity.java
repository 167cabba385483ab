/*
 * Base activity that the app's screens extend. It builds a shared layout: a vertical ScreenLayout
 * holding a first linear layout, a scroll view that takes the remaining height, and an optional
 * tab bar. It re-runs checkInits on create, restart, new intent, state restore and each focus
 * gain, so global settings and brand styles exist before any screen uses them. It routes menu
 * picks, back navigation and leaving the app through confirmation dialogs, and keeps a registry of
 * the bitmaps it creates so they can be recycled on create and destroy. It also runs the barcode
 * flow: runQRScanner starts a scan, onActivityResult starts a QRScannerLoader, and callback(6)
 * closes the progress dialog and shows the result dialog.
 */
package com.solbetor.finder.screens;

import DaldeVo.StyledTextData;

import BradeVik.IDView;
import BradeVik.StyledEditTextView;
import BradeVik.StyledLinearLayout;
import BradeVik.StyledRelativeLayout;
import BradeVik.StyledScrollView;
import BradeVik.StyledTextView;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solbetor.finder.Intents;
import com.solbetor.finder.R;
import com.solbetor.finder.loaders.MessagesListReadLoader;
import com.solbetor.finder.loaders.QRScannerLoader;
import com.solbetor.finder.loaders.StandardJSONLoader;
import com.solbetor.finder.objects.Action;
import com.solbetor.finder.objects.ReinitReloader;
import com.solbetor.finder.objects.SafeDialog;
import com.solbetor.finder.objects.ScreenLayout;
import com.solbetor.finder.objects.ScreenTitle;
import com.solbetor.finder.objects.StandardTextView;
import com.solbetor.finder.objects.Tabs;
import com.solbetor.finder.objects.WebviewDescription;
import com.solbetor.finder.objects.request.MessagesIdListRequestObject;
import com.solbetor.finder.objects.request.QRScannerRequest;
import com.solbetor.finder.objects.request.StandardWebviewRequestObject;
import com.solbetor.finder.objects.response.InitJSONEntry;
import com.solbetor.finder.objects.response.MessageEntry;
import com.solbetor.finder.objects.response.StandardResponseEntry;
import com.solbetor.finder.utils.ActivityTracker;
import com.solbetor.finder.utils.AppSettings;
import com.solbetor.finder.utils.Callback;
import com.solbetor.finder.utils.CommonTabs;
import com.solbetor.finder.utils.ConnectionUtils;
import com.solbetor.finder.utils.CustomDialog.Builder;
import com.solbetor.finder.utils.GlobalVars;
import com.solbetor.finder.utils.LocationHandler;
import com.solbetor.finder.utils.PArray;
import com.solbetor.finder.utils.UIUtils;
import com.solbetor.finder.utils.VerifyFields;
import com.google.android.maps.GeoPoint;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.MessageFormat;

import jim.h.common.android.lib.zxing.CaptureActivity;
import jim.h.common.android.lib.zxing.ScannerResponseActivity;
import jim.h.common.android.lib.zxing.config.ZXingLibConfig;
import jim.h.common.android.lib.zxing.integrator.IntentIntegrator;
import jim.h.common.android.lib.zxing.integrator.IntentResult;

/**
 * Subclasses supply createScreenSpecific and getID, and may override hooks such as getMenuId,
 * isTabView, promptOnBack, isInit, isTrackScroll and getScreenOrientation. Work started on other
 * threads reaches the UI by posting runnables to mHandler.
 */
public abstract class StandardActivity extends Activity implements
		IDView, View.OnFocusChangeListener, StandardInterface, WebActivity, Callback, ScannerResponseActivity {

	/**
	 * While true, onOptionsItemSelected consumes every menu selection and does nothing;
	 * runQRScanner resets it to false when init has not succeeded.
	 */
	boolean							blockButtons	= false;
	/**
	 * onCreate resets this to false; while it stays false, finish may show the promptOnBack
	 * confirmation instead of closing.
	 */
	boolean							forceFinish		= false;
	/**
	 * Stays -1 unless the launching intent carries a positive "brand" extra; getInt returns 0 for
	 * a missing key, so that case also keeps -1.
	 */
	int								brand			= -1;
	public Action					thisAction;
	ActivityTracker					activityTracker;
	public static final int		MAX_SLEEP_MINUTES	= 5;
	public ScreenLayout	topLayout;
	
	public StyledLinearLayout	firstLayout;
	ReinitReloader reinitReload;
	public StyledScrollView			scrolly;
	StandardActivity				thisActivity;
	Handler							mHandler;
	Tabs							tabBar;
	boolean							isBackgrounded		= false;
	private boolean					keyboardState;
	Action							onCreateAction;
	/**
	 * Holds every bitmap made through the helper methods with record set to true; cleanImages
	 * recycles and drops them, and recycleImage removes a single entry.
	 */
	PArray							bitmaps;
	public DisplayMetrics			metrics;
	protected SafeDialog			progressDialog;
	protected Resources				res;
	/**
	 * Remembers the last non-null menu passed to onPrepareOptionsMenu, so a later call with null
	 * can rebuild that same menu.
	 */
	Menu							theMenu;
	/**
	 * Result holder handed to the QRScannerLoader that onActivityResult starts after a successful
	 * scan.
	 */
	StandardResponseEntry qrResponse;
	
	
	
	/**
	 * Posts to mHandler, so it can be called from a worker thread; mHandler is created in
	 * onCreate, so this must not be called before then.
	 */
	protected void loadDialog(String text)
	{
		mHandler.post(new ShowProgressRunnable(this, text));
	}
	/**
	 * Shows text as given, with no lookup; the toast is built on the UI thread through mHandler.
	 */
	public void showMessage(String message, int length)
	{
		mHandler.post(new ToastRunnable(this, length, message));
	}
	
	/**
	 * Treats messageId as a key into the brand style data and shows the matching styled text as a
	 * long toast. A negative origBrand selects the default brand. If there is no style data or no
	 * text for the key, nothing is shown. With text "Hello {0}" and params "Ann", MessageFormat
	 * produces "Hello Ann". Passing a literal null for params leaves the text unformatted.
	 */
	public void showMessage(String messageId, int origBrand, String... params)
	{
		UIUtils.logID(messageId);
		int b = -1;
		if (origBrand < 0)
			b = GlobalVars.brandStyles.defaultBrand;
		else
			b = origBrand;
		StyledTextData data = null;
		String text = null;
		if (GlobalVars.brandStyles != null)
		{
			data = (StyledTextData) UIUtils.getData(b, messageId);
			AppSettings.setBasicSettings();
		}
		if (data != null)
		{	
			text = data.text;
		}
		if (VerifyFields.isNull(text) == false)
		{
			if (params != null)
				text = MessageFormat.format(text, (Object[])params);
			showMessage(text, Toast.LENGTH_LONG);
		}
	}
	
	/**
	 * Default hook; setScreenOrientation applies its result each time the window gains focus.
	 */
	public int getScreenOrientation()
	{
		return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
	}
	
	/**
	 * Order matters here. The Action is created from getID before anything else, and cleanImages
	 * and checkInits run before super.onCreate so that global settings exist before any styled
	 * view is built. checkInits runs again once the handler exists. On the first call bitmaps is
	 * still null, so cleanImages only creates an empty registry.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		this.thisAction = new Action(this.getID(), null, this);
		this.activityTracker = ActivityTracker.getInstance();
		Action spaceAction = new Action(this.getID() + " onCreate", this.thisAction, this);
		cleanImages();
		checkInits();
		bitmaps = new PArray();
		thisActivity = this;
		super.onCreate(savedInstanceState);
		mHandler = new Handler();
		checkInits();
		res = getResources();
		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Only a positive brand extra replaces the default of -1.
		if (getIntent() != null && getIntent().getExtras() != null)
		{
			int tmpBrand = getIntent().getExtras().getInt("brand");
			if (tmpBrand > 0)
			{
				brand = tmpBrand;
			}
		}
		// Passes a View, so this goes through the framework's setContentView(View), not the int
		// overload below; the title-bar home button is therefore set up by ScreenLayout itself.
		topLayout = new ScreenLayout(getID(), this, brand, hasHomeButton());
		topLayout.setOrientation(LinearLayout.VERTICAL);
		setContentView(topLayout);
		topLayout.applyStyle();
		firstLayout = UIUtils.addLinearToLayout(false, "standardactivity_first", brand, topLayout, this);
		scrolly = new StyledScrollView("scrolly", this);
		scrolly.setFillViewport(true);
		scrolly.setOnFocusChangeListener(this);
		// Weight 1 lets the scroll view fill all leftover height. This leaves room for the tab bar
		// that addTabs later appends with weight 0.
		topLayout.addView(scrolly, new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.FILL_PARENT,
			LinearLayout.LayoutParams.FILL_PARENT, 1.0f));
		// Gives the scroll view an initial empty child; onNewIntent likewise replaces the content
		// with a blank View before rebuilding the screen.
		UIUtils.addTextToLayout("", "", brand, scrolly, this);		
		if (isTabsOn())
		{
			// The tab bar is created and selected here but not attached; a subclass must call
			// addTabs to place it in the layout.
			tabBar = new Tabs(this);
			setTabSelected(tabBar);
		}
		scrolly.setFocusable(true);
		forceFinish = false;
		
	}
	
	/**
	 * Used when a subclass inflates a layout resource. A layout without the banner header throws
	 * when cast or used, and that exception is swallowed.
	 */
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		try {
			((ScreenTitle) this.findViewById(R.id.bannertext_header)).setHomeButton(this.hasHomeButton());
		} catch (Exception ex) {
			// NO titlebar so there will be an exception
		}
	}
	/**
	 * Empty hook for subclasses.
	 */
	public void conditionalRefresh()
	{	
	}
	/**
	 * Appends the tab bar below the scroll view. The parent check stops it from being added twice
	 * when called more than once. It relies on tabBar having been created in onCreate, which
	 * happens only if isTabsOn was true then.
	 */
	public void addTabs()
	{
		if (isTabsOn())
		{
			if (tabBar.getParent() == null)
				topLayout.addView(tabBar, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 0.0f));
			tabBar.setVisibility(View.VISIBLE);
		}
		
	}
	/**
	 * The work runs only on gaining focus. While GlobalVars.quitingApp is set, each activity that
	 * gains focus dismisses its progress dialog and finishes itself. Otherwise it refreshes shared
	 * state, orientation and tabs, and shows any init messages.
	 */
	@Override
	public void onWindowFocusChanged( boolean hasFocus )
	{
		super.onWindowFocusChanged( hasFocus );
		if (hasFocus)
		{
			activityTracker.onActivityResumed(isInit(), this);
			if (GlobalVars.quitingApp)
			{
				if (progressDialog!=null && progressDialog.isShowing())
					try
				{
					progressDialog.dismiss();
				}
				catch (Exception e)
				{					
				}
				finish();
				return;
			}
			if (tabBar != null)
			{
				
				tabBar.invalidate();
				setTabSelected(tabBar);
			}
			// Only the listed top-level screens record their task id as GlobalVars.lastTask; other
			// screens leave it unchanged.
			if (this.getTaskId() == MainScreen.taskId || this.getTaskId() == PromotionScreen.taskId || this.getTaskId() == RewardsScreen.taskId || this.getTaskId() == TireCareScreen.taskId || this.getTaskId() == TrafficScreen.taskId || this.getTaskId() == BrightIdeasCampaignScreen.taskId || this.getTaskId() == VegasEffectMain.taskId || this.getTaskId() == FeedbackScreen.taskId || this.getTaskId()==MoreScreen.taskId || this.getTaskId()==MessagesScreen.taskId)
				GlobalVars.lastTask = this.getTaskId();
			checkInits();
			this.setScreenOrientation();
			
			isBackgrounded = false;
			if(isTabsOn() && tabBar != null)
					tabBar.setBacks();

			// The flag is set before runMessages, so init messages are handled once per app run,
			// even when runMessages finds nothing to show.
			if (GlobalVars.initMessagesChecked == false && GlobalVars.initEntry != null)
			{
				GlobalVars.initMessagesChecked = true;
				runMessages(GlobalVars.initEntry);
			}
		}
	}
	
	/**
	 * Together with onStop, marks the screen as backgrounded; the next focus gain clears the flag.
	 */
	@Override
	public void onPause()
	{		
		super.onPause();
		activityTracker.onActivityPaused(this);
		isBackgrounded = true;
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
		activityTracker.onActivityStopped(this);
		isBackgrounded = true;
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
		activityTracker.onActivityStarted(this);
	}

	/**
	 * Rebuilds the screen in place from the new intent's extras. Activity.onNewIntent does not
	 * replace getIntent(), so that method still returns the original launch intent. The old
	 * content is cleared first so that createScreen starts from an empty scroll view.
	 */
	public void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		checkInits();
		Bundle bundle = intent.getExtras();
		scrolly.removeAllViews();
		scrolly.addView(new View(this));
		createScreen(bundle, thisAction);
	}

	/**
	 * Hook; returning true makes finish ask before leaving this screen.
	 */
	public boolean promptOnBack() 
	{		
		return false;
	}
	
	/**
	 * thisAction.finish is called on every attempt, even one the user then cancels. When
	 * promptOnBack is true, the app is not quitting and forceFinish is false, a leave-screen
	 * dialog is shown. Otherwise, in tabs mode a tab view asks before leaving the app, and any
	 * other screen closes, with its transition overridden on API level 5 and above. Without tabs,
	 * the screen closes directly.
	 */
	public void finish() 
	{
		thisAction.finish(this);
		if (!GlobalVars.quitingApp && !forceFinish && promptOnBack())
		{
			Builder alertBuilder = new Builder(this);
			alertBuilder.setPositiveButton(AppSettings.yesString,
				new ForceFinishListener(this));
			alertBuilder.setNegativeButton(AppSettings.noString, new ConfirmDismissListener());
			alertBuilder.setMessage(AppSettings.standardActivityLeaveScreen);
			alertBuilder.noTitleBar(); 
			SafeDialog dialog = alertBuilder.create();	
			TextView message = ((TextView) dialog.findViewById(R.id.message));
			message.setTextSize(20);
			dialog.show();
		}
		else
		{
			if (AppSettings.usesTabs)
			{
				if (isTabView() && !GlobalVars.quitingApp)
				{	
					Builder alertBuilder = new Builder(this);
					alertBuilder.setPositiveButton(AppSettings.yesString,
						new QuitAppListener(this));
					alertBuilder.setNegativeButton(AppSettings.noString, new CloseDialogListener());
					alertBuilder.setMessage(AppSettings.standardActivityLeaveApp);
					alertBuilder.noTitleBar().setID(-1, "standardscreenappquitdialog");  
					SafeDialog dialog = alertBuilder.create();	
					TextView message = ((TextView) dialog.findViewById(R.id.message));
					message.setTextSize(20);
					dialog.show();
				}
				else
				{
					super.finish();	
					// Build.VERSION.SDK is a string, so it is parsed before being compared with
					// API level 5.
					if (Double.parseDouble(Build.VERSION.SDK)>=5)
						com.solbetor.finder.screens.OverrideTransition.overrideTransition(this);
				}
			}
			else
			{
				super.finish();
			}
		}
	}
	/**
	 * Overrides the transition only in tabs mode and only on API level 5 and above.
	 */
	public void startActivity(Intent intent)
	{
		super.startActivity(intent);
		//Gets rid of transition on android 2.0
		if (AppSettings.usesTabs)
		{
			if (Double.parseDouble(Build.VERSION.SDK)>=5)
				com.solbetor.finder.screens.OverrideTransition.overrideTransition(this);
		}
	}
	/**
	 * Hook; true marks a top-level tab screen, which makes finish ask whether to quit the whole
	 * app.
	 */
	public boolean isTabView()
	{
		return (false);
	}

	/* Creates the menu items */
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		if (menu == null)
			menu = theMenu;
		else
			theMenu = menu;
		menu.clear();
		int menuId = getMenuId();
		MenuInflater inflater = getMenuInflater();
		if (menuId == -2)
		{
			//do nothing, there is no menu
		}
		else if (menuId == -1)
		{
			if (AppSettings.usesTabs)
			{
				inflater.inflate(R.menu.standard_menu, menu);
				
			}
			else
			{
				inflater.inflate(R.menu.standard_menu_minus_home, menu);
				
			}
		}
		else
		{
			inflater.inflate(menuId, menu);
		}
		MenuItem item = menu.findItem(R.id.main_menu);
		if (item != null)
			item.setVisible(false);
		item = menu.findItem(R.id.map_menu);
		if (item != null)
		{
			if (!GlobalVars.mapsActive)
				item.setVisible(false);
		}
		return super.onPrepareOptionsMenu(menu);
	}

	/* Handles item selections */
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (blockButtons)
			return true;
		Intents launcher = new Intents(this);
		int id = item.getItemId();
		if (id == R.id.main_menu)
		{
			launcher.startMain(null, false);
		}
		else if (id == R.id.search_menu)
		{
			launcher.startSearch();
		}
		else if (id == R.id.help_menu)
		{
			launcher.startVegasTerms("" + GlobalVars.getNetworkID(this));
		}
		else if (id == R.id.quick_start_menu)
		{
			launcher.startVegasHelp("" + GlobalVars.getNetworkID(this));
		}
		else if (id == R.id.settings_menu)
		{
			launcher.startSettings( false);
		}
		else if (id == R.id.map_menu)
		{
			GeoPoint point = this.getLatLong();
			int zoomLevel = this.getZoom();
			launcher.startMap(((double)point.getLatitudeE6())/1000000, ((double)point.getLongitudeE6())/1000000, zoomLevel, this.getFuelPreference(), this.getAmenities(), this.getBrandId(), false);
		}
		else
			return super.onOptionsItemSelected(item);
		return true;
	}

	/**
	 * Returns true only when the entry has at least one message and a MessagesOrDialogRunnable was
	 * posted; a null entry or an empty message array returns false.
	 */
	public boolean runMessages(StandardResponseEntry entry)
	{
		if (entry != null)
		{
			if (entry.messages != null && entry.messages.length != 0)
			{
				mHandler.post(new MessagesOrDialogRunnable(this,entry));
				return true;
			}
		}
		return false;
	}

	/**
	 * createScreen wraps the subclass build in a child Action named "Create " under the given
	 * action, and finishes it once the build returns.
	 */
	protected abstract void createScreenSpecific(Bundle bundle, Action thisAction);
	public void createScreen(Bundle bundle, Action action)
	{
		Action spaceAction = new Action ("Create ", action, this);
		createScreenSpecific(bundle, spaceAction);
		spaceAction.finish(this);
	}

	public void setScreenOrientation()
	{
		this.setRequestedOrientation(this.getScreenOrientation());
	}
	/**
	 * Only stores the flag given by callers; nothing in this class reads it except
	 * getKeyboardState.
	 */
	public void setKeyboardState(boolean on)
	{
		this.keyboardState = on;
	}
	public boolean getKeyboardState()
	{
		return keyboardState;
	}
	/**
	 * Reports false both when there is no connection and when the check itself throws.
	 */
	protected boolean checkConnection()
	{
		boolean result = false;
		try
		{
			result = ConnectionUtils.isConnectedToAny(this);
		}
		catch (Exception e)
		{
			Log.e("TAG", "Couldn't check connection");
		}
		return result;
	}

	/**
	 * Tabs are matched by this activity's task id.
	 */
	protected void setTabSelected(Tabs tabBar)
	{
		tabBar.setTabSelection(this.getTaskId());
	}

	/**
	 * Reads the "initSucceeded" preference; a missing value counts as not initialised, which makes
	 * runQRScanner show the limited-functionality message.
	 */
	protected boolean isInitSuccesful()
	{
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
		boolean result = preferences.getBoolean("initSucceeded", false);
		return result;
	}

	protected boolean isTabsOn()
	{
		return CommonTabs.isTabsOn(this);
	}

	protected void visitURL(String data) throws IOException
	{
		URL url = new URL(data);
		URLConnection connection = url.openConnection();
		InputStream stream = connection.getInputStream();
	}
	/**
	 * Looks up the banner header in the current content view; when the header is missing the call
	 * does nothing. The logo button is wired to return to the main menu.
	 */
	protected void setScreenTitle(String text)
	{
		setScreenTitle((StyledRelativeLayout) findViewById(R.id.bannertext_header), text);
	}
	protected void setScreenTitle(StyledRelativeLayout layout, String text)
	{
		if (layout != null)
		{
			((StandardTextView) layout.findViewById(R.id.bannertext_text)).setDefaultText(text);
			((ImageButton) layout.findViewById(R.id.bannertext_logo)).setOnClickListener(new MainMenuClickListener(this));
		}
	}

	/**
	 * Unlike the overload above, this does no null check, so screenTitle must not be null.
	 */
	protected void setScreenTitle(ScreenTitle screenTitle, String text)
	{
		screenTitle.setText(text);
		screenTitle.getImageButton().setOnClickListener(new MainButtonClickListener(this));
	}

	/**
	 * Returns an empty string when the package cannot be found.
	 */
	protected String getVersion()
	{
		String version = "";
		try
		{
			PackageInfo packageInfo = getPackageManager().getPackageInfo(this.getPackageName(), 0);
			version = packageInfo.versionName;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		return version;
	}
	
	/**
	 * Hook: -1 selects the standard menu, -2 means no menu, and any other value is used as a menu
	 * resource id.
	 */
	public int getMenuId()
	{
		return -1;
	}
	/**
	 * Returns false, so no search is started, when the screen has no menu or the app uses tabs.
	 */
	public boolean onSearchRequested()
	{
		boolean result = false;
		if (this.getMenuId()==-2 || AppSettings.usesTabs)
		{
			//There is no search option
			result = false;
		}
		else
		{
			new Intents(this).startSearch();
			result = true;
		}
		return(result);		
	}
	/**
	 * Together with getZoom, a default hook feeding the map menu item; screens override them to
	 * centre the map elsewhere.
	 */
	public GeoPoint getLatLong()
	{
		return new GeoPoint(0,0);				
	}
	public int getZoom()
	{
		return(14);		
	}
	/**
	 * The brand is stored as a string preference; a missing value gives 0, and a non-numeric value
	 * makes parseInt throw NumberFormatException.
	 */
	public int getBrandId()
	{
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
		return Integer.parseInt(preferences.getString("CurrentBrand", "0"));				
	}
	public int getFuelPreference()
	{
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
		return Integer.parseInt(preferences.getString("fuel_preference", "0"));				
	}
	public int[] getAmenities()
	{
		return GlobalVars.getAmenityFilters(this);				
	}
	/**
	 * Returns null when the app has no background image setting, and otherwise the single gray
	 * drawable.
	 */
	protected Drawable getBackgroundImage()
	{
		Drawable bgImage = null;
		if (AppSettings.hasBackgroundImage == false)
		{
			return null;
		}
		
		bgImage = getResources().getDrawable(R.drawable.simply_gray);
		return(bgImage);
	}
	
	/**
	 * onCreate makes the scroll view focusable; its first focus change turns that off again.
	 */
	public void onFocusChange(View v, boolean foc)
	{
		if (v == scrolly)
			scrolly.setFocusable(false);
	}
	@Override
	protected void onRestart()
	{
		super.onRestart();
		checkInits();
	}
	/**
	 * When settings or brand styles are missing, this blocks the calling thread and keeps calling
	 * AppSettings.init until it returns true. The location handler is created only once for the
	 * whole app, and basic settings are reapplied on every call.
	 */
	public void checkInits()
	{
		if (AppSettings.inited == false || GlobalVars.brandStyles == null || GlobalVars.brandStyles.brands == null)
		{
			while (AppSettings.init(this) == false)
			{			
			}
		}
		if (GlobalVars.locationHandler == null)
		{
			GlobalVars.locationHandler = new LocationHandler(this);	
		}
		
		AppSettings.setBasicSettings();
		
	}
	/**
	 * Saving the init entry lets a recreated process refill GlobalVars.initEntry in
	 * onRestoreInstanceState.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("init", GlobalVars.initEntry);
	}	
		
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// A value already present in GlobalVars wins over the saved copy.
		if (GlobalVars.initEntry == null)
			GlobalVars.initEntry = (InitJSONEntry) savedInstanceState.getSerializable("init");
		checkInits();
	}	

	/**
	 * Hook passed to the activity tracker on each focus gain; the init screen is expected to
	 * return true.
	 */
	protected boolean isInit()
	{
		return false;
	}
	public void cleanup()
	{
		UIUtils.resetBrightness(this);
		System.gc();
	}
	public boolean isTrackScroll()
	{
		return(false);		
	}
	
	
	/**
	 * Only ACTION_MOVE is handled, and only when isTrackScroll is true. The raw Y value times 35
	 * is read as dp and converted to pixels; for example, 0.5 gives 17.5 dp, which is 35 px at
	 * density 2, truncated to an int. The event is always passed on to super.
	 */
	public boolean onTrackballEvent(MotionEvent event)
	{
		final int action = event.getAction();
		
		switch (action)
		{
			case MotionEvent.ACTION_MOVE:
			{				
				if (isTrackScroll())
				{
					float px = event.getRawY();
					final int offset=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, px*35, getResources().getDisplayMetrics());					
					scrolly.scrollBy(0,offset);
				}
			}
		}		
		return super.onTrackballEvent(event);
	}
	/**
	 * Recycles each non-null recorded bitmap and starts a fresh registry. It is called at the
	 * start of onCreate and in onDestroy, so recorded bitmaps do not outlive the screen.
	 */
	public void cleanImages()
	{
		if (bitmaps != null)
		{
			for (int i=0; i<bitmaps.getLength(); i++)
			{
				if (bitmaps.get(i)!= null)
				{
					((Bitmap)bitmaps.get(i)).recycle();
				}
			}
		}
		bitmaps = new PArray();
		System.gc();
	}
	public boolean hasHomeButton()
	{
		return (!AppSettings.usesTabs);
	}
	//These are here to record bitmaps.
	public Bitmap decodeStream(InputStream input, boolean record)
	{
		Bitmap bitmap = BitmapFactory.decodeResourceStream(getResources(),null,input, new Rect(),null);
		if (record)
			bitmaps.add(bitmap);
		
		return(bitmap);		
	}
	public Bitmap decodeFile(String path, boolean record)
	{
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		if (record)
			bitmaps.add(bitmap);
		
		return(bitmap);		
	}
	public Bitmap createBitmap(int x, int y, Bitmap.Config type, boolean record)
	{
		Bitmap bitmap = Bitmap.createBitmap(x,y,type);
		if (record)
			bitmaps.add(bitmap);
		
		return(bitmap);		
	}

	public Bitmap decodeResource(Resources resource, int id, boolean record)
	{
		Bitmap bitmap = BitmapFactory.decodeResource(resource, id);
		if (record)
			bitmaps.add(bitmap);
		
		return(bitmap);		
	}
	public Bitmap decodeByteArray(byte [] input, int one, int two, boolean record)
	{
		Bitmap bitmap = null;
		DisplayMetrics display=new DisplayMetrics();
		thisActivity.getWindowManager().getDefaultDisplay().getMetrics(display);
		try
		{
			// If decodeResourceStream throws a NullPointerException, decoding is retried with
			// plain decodeStream on a fresh stream over the same bytes.
			bitmap = BitmapFactory.decodeResourceStream(getResources(),null,new ByteArrayInputStream(input), new Rect(),null);
		}
		catch (NullPointerException ex)
		{
			bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(input));
		}
		
		if (record)
			bitmaps.add(bitmap);
		
		return(bitmap);		
	}
	public Bitmap createBitmap(Bitmap input, int one, int two, int three, int four, Matrix matrix, boolean two2, boolean record)
	{
		Bitmap bitmap = Bitmap.createBitmap(input,one,two,three,four,matrix, two2);
		if (record)
			bitmaps.add(bitmap);
		
		return(bitmap);		
	}
	public Bitmap copyBitmap(Bitmap bitmap, Bitmap.Config bitmapType, boolean boo,boolean record)
	{
		Bitmap copy = bitmap.copy(bitmapType, boo);
		if (record)
			bitmaps.add(copy);
		
		return(copy);		
	}	
	/**
	 * Removes the bitmap from the registry before recycling it, so cleanImages will not recycle it
	 * a second time. A bitmap that was never recorded is still recycled.
	 */
	public void recycleImage(Bitmap image)
	{
		int i = bitmaps.getPos(image);
		if (i>=0)
			bitmaps.removeFast(i);

		image.recycle();
	}
	/**
	 * Tab backgrounds are refreshed after rotation and other configuration changes.
	 */
	public void onConfigurationChanged(Configuration conf)
	{
		super.onConfigurationChanged(conf);
		if(isTabsOn() && tabBar != null)
			tabBar.setBacks();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		cleanImages();
	}
	/**
	 * Type 2 opens a global-deal promo only when global deals are enabled and data is non-zero;
	 * otherwise it falls through to the later checks. Type 1 opens a normal promo, type 4 opens a
	 * web view, and anything else shows the message body. For example, type 2 with global deals
	 * off ends on the details screen. Promo branches set result code 4. Every branch then sets
	 * status 3 and sends a single-id read request.
	 */
	public void doMessageAction(MessageEntry message)
	{	
		if (message.type==2 && AppSettings.hasGlobalDeals && !VerifyFields.isNullOrZero(message.data))
		{
			new Intents(this).startPromoDetails(true,message.campaignGuid,this, -1);
			setResult(4);
		}
		else if (message.type==1 && !VerifyFields.isNullOrZero(message.data))
		{
			new Intents(this).startPromoDetails(false,message.campaignGuid,this, -1);
			setResult(4);
		}
		else if (message.type == 4 && message.dataObject != null)
		{
			WebviewDescription guide = (WebviewDescription)message.dataObject;
			StandardWebviewRequestObject standardWebviewRequestObject = null;
			if (guide.httpMethod == 1)
				standardWebviewRequestObject = new StandardWebviewRequestObject(this);
			// HTTP method 1 attaches a request object, otherwise null is passed; navigation stacks
			// only for pages that open inside the app.
			CancellingWebviewActivity.showCancellingWebView(guide.url, null, null, standardWebviewRequestObject, guide.title, !guide.openUrlExternally  && guide.navigationShouldStack, guide.openUrlExternally, true, this, this);
		}
		else
		{
			new Intents(this).startMessageDetailsScreen(message.body);
		}
		
		// Mark the message as read
		message.status = 3;
		MessagesIdListRequestObject request = new MessagesIdListRequestObject(this);
		request.MessageIds = new int[1];
		request.MessageIds[0] = message.id;
		MessagesListReadLoader requester = new MessagesListReadLoader(null, request, this);
		requester.start();
	}
	@Override
	public void webActivityReturn(int type, boolean earlyReturn) {
		
	}
	/**
	 * Request code 10 is handled whatever the result code: once the reinit count passes 3 the app
	 * shuts down through reloadError, otherwise the stored loader reloads. A scanner result needs
	 * RESULT_OK and non-null parsed contents; it then shows a progress dialog and starts the QR
	 * loader, whose reply arrives in callback(6).
	 */
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		  super.onActivityResult(requestCode, resultCode, intent);
		  // 10: returning from the init screen
		  if(requestCode==10)
		  {
			  if(reinitReload!=null)
			  {
				  if(reinitReload.getReinitNumber()>3){
					  reloadError();
				  }
				  else
					  reinitReload.reinitReload();
			  }
			  
		  }
		  else if (resultCode == Activity.RESULT_OK) {
			  
	    switch (requestCode) {
	    // barcode scan result
	    case 195543262:
	        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
	        if (result == null)
	        	break;
	        loadDialog("Loading...");
	        String data = result.getContents();
	        String type = result.getFormatName();
	        qrResponse = new StandardResponseEntry();
	        QRScannerLoader loader = new QRScannerLoader(qrResponse, new QRScannerRequest(data, type, this), this, this);
	        loader.start();               
	        break;
	    }
		  }

	}
	
	/**
	 * Two arguments pick the plain-text overload of showMessage, so the sentence is shown as is
	 * rather than looked up as an id. Setting quitingApp skips every exit dialog in finish and
	 * makes other screens finish when they regain focus.
	 */
	public void reloadError()
	{
    	GlobalVars.quitingApp=true;
		showMessage("This app encountered a problem.", -1);
    	finish();
    	
	}
	/**
	 * Only type 6 is handled: it dismisses the dialog opened by loadDialog and posts the result
	 * dialog to the UI thread; other types are ignored.
	 */
	public void callback(int type)
	{
		// 6: QR scanner response arrived
		if (type == 6)
		{
			if (progressDialog.isShowing())
				try
			{
					progressDialog.dismiss();
			}
			catch (Exception ex)
			{
				
			}
			mHandler.post(new QrMessageDialogRunnable(this));
		}
	}
	
	/**
	 * When init has succeeded, the first call stores the warning flag before showing the warning
	 * dialog, so the warning appears only once even if dismissed; later calls start the scan
	 * straight away with the front light on. When init failed, buttons are unblocked and a
	 * limited-functionality message is shown by id.
	 */
	public void runQRScanner()
	{
		if (isInitSuccesful()) 
		{
			boolean warningSeen = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext()).getBoolean("showedBarcodeWarning", false);
			if (warningSeen) {
				ZXingLibConfig config= new ZXingLibConfig();
				config.useFrontLight = true;
				IntentIntegrator.initiateScan(this, config);
			}
			else 
			{
				SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
				preferences.edit().putBoolean("showedBarcodeWarning", true).commit();
				Builder builder = new Builder(thisActivity);
				builder.setTitle(AppSettings.scannerWarningTitle)
				.setMessage(AppSettings.scannerWarningText)
				.setPositiveButton("Ok", new RunQrScannerListener(this));
				SafeDialog dialog = builder.create();
				dialog.show();
			}
		}
		else {
			blockButtons = false;
			showMessage("mainscreen|dialog_message_limited_functionality", -1, null);		
		}
	}
	
	/**
	 * Called from the capture screen when the user asks to type a code. The popup is built on that
	 * activity; each view gets its id before applyStyle is called on it. The OK button hands the
	 * edit field and capture activity to ManualBarcodeInputListener.
	 */
	@Override
	public void startManualInput(CaptureActivity activity)
	{
		Builder builder = new Builder(activity, this);
		StyledScrollView aboutView = (StyledScrollView) View.inflate(activity, R.layout.edit_popup, null);
		
		final StyledTextView nameText = (StyledTextView) aboutView
		.findViewById(R.id.dialog_label);
		final StyledEditTextView editText = (StyledEditTextView) aboutView
				.findViewById(R.id.input);
		editText.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		aboutView.setID("EditPopupScrolly");
		aboutView.applyStyle();
		nameText.setID("title");
		nameText.applyStyle();
		editText.setID("name");
		editText.applyStyle();

		builder.setTitle(AppSettings.scannerManualInputTitle);
		builder.setContentView(aboutView);
		aboutView.setBackgroundColor(Color.WHITE);
		builder.setPositiveButton(AppSettings.okString,
				new ManualBarcodeInputListener(this, editText, activity));
		SafeDialog dialog = builder.create("ManualInput");
		dialog.show();
		
	}
	/**
	 * Stores the loader so that onActivityResult with request code 10 can reload it after the init
	 * screen returns; the loader must also be a ReinitReloader for the assignment to compile.
	 */
	public void runReinit(StandardJSONLoader loader)
	{
		reinitReload = loader;
		new Intents(thisActivity).startInit(false, true, AppSettings.reinitMessage);
	}

}
