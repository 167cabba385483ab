/*
 * Startup activity that loads the brand style configuration, reads the launch extras and stored
 * preferences, and then either asks for a birthdate, asks about push notifications, or starts the
 * init request. onCreate picks one of these paths. The birthdate result (request 1) and the push
 * dialog answer both lead to startInitialization, which either reuses a recent session or starts
 * InitJSONLoader with initializeHandler. onClick and onCancel route the dialog buttons to retry,
 * limited functionality or quitting. State is shared through static GlobalVars fields and the
 * default SharedPreferences. finish() marks the app as quitting unless hasFinished was set first,
 * when control is handed to another screen.
 */
package com.solbetor.finder.screens;

import DaldeVo.Configs;

import BradeVik.StyledRelativeLayout;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.solbetor.finder.Intents;
import com.solbetor.finder.R;
import com.solbetor.finder.loaders.InitJSONLoader;
import com.solbetor.finder.loaders.RewardsLoaderJSON;
import com.solbetor.finder.objects.Action;
import com.solbetor.finder.objects.SafeDialog;
import com.solbetor.finder.objects.StandardTextView;
import com.solbetor.finder.objects.response.InitJSONEntry;
import com.solbetor.finder.objects.response.StandardResponseEntry;
import com.solbetor.finder.utils.AppSettings;
import com.solbetor.finder.utils.CustomDialog;
import com.solbetor.finder.utils.Display;
import com.solbetor.finder.utils.GlobalVars;
import com.solbetor.finder.utils.UIUtils;
import com.solbetor.finder.utils.VerifyFields;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.StreamCorruptedException;
import java.util.Calendar;

public class InitScreen extends StandardActivity implements DialogInterface.OnCancelListener,
		DialogInterface.OnClickListener {
	InitJSONEntry init;
	private SafeDialog dialogPushNotification;
	private SharedPreferences prefs;
	boolean startDeals;
	/**
	 * Promotion id parsed from the "data" extra; -1 means none was given or it did not parse.
	 */
	int promotion = -1;
	boolean startMessages;
	/**
	 * Cleared in onCreate unless this is a first launch; while it is true, onCreate may show the
	 * birthdate and push prompts and deletes bad files.
	 */
	boolean firstInit = true;
	boolean birthDateWasSet = true;
	/**
	 * Snapshot of GlobalVars.quitingApp taken in onCreate before the global is cleared;
	 * launchNextScreen uses it to force the main screen.
	 */
	boolean quitingApp = false;
	boolean wasInited = false;
	/**
	 * Set just before finish() when another screen takes over, so finish() does not flag the app
	 * as quitting.
	 */
	boolean hasFinished = false;
	/**
	 * From the "forced_reinit" extra; it bypasses session reuse and keeps
	 * AppSettings.badTokenNumber.
	 */
	boolean forcedReinit = false;
	String message = "";
	final Handler initializeHandler = new InitHandler(this);
	final Handler rewardHandler = new ResultHandler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// firstInit still holds its initial true on a new instance, so styles are loaded on every
		// create; if AppSettings rejects them, a forced reload wipes the cache and reads the
		// bundled resource.
		if ((GlobalVars.brandStyles == null) || (GlobalVars.brandStyles.brands == null) || firstInit) {
			setBasicSettings(this);
			if (!AppSettings.setBasicSettings())
				setBasicSettings(this, true);
		}
		super.onCreate(savedInstanceState);
		GlobalVars.failedInit = false;
		// The global flag is copied and then reset so a stale quit request does not end this new
		// session.
		quitingApp = GlobalVars.quitingApp;
		GlobalVars.quitingApp = false;
		wasInited = MainScreen.running;
		forcedReinit = (getIntent() != null)
				&& (getIntent().getExtras() != null)
				&& (getIntent().getExtras().getBoolean("forced_reinit"));

		if (!forcedReinit)
			AppSettings.badTokenNumber = -1;
		if ((getIntent() != null) && (getIntent().getExtras() != null)) {
			message = getIntent().getExtras().getString("message");
		}
		// A first launch has no extras, or has "first" set, and MainScreen is not running; it
		// drops the cached list and marks MainScreen for a fresh create.
		if (((((getIntent() == null) || (getIntent().getExtras() == null)) || (getIntent()
				.getExtras().getBoolean("first")))
				&& !wasInited)) {
			GlobalVars.list = null;
			MainScreen.firstCreate = true;
		} else
			firstInit = false;
		if (firstInit)
			UIUtils.deleteBadFiles(this);
		AppSettings.resetSettings(this);
		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		if (prefs.getBoolean("pushRegistry", false))
			Settings.registerPush(this);
		// Any stored fuel_preference that does not parse as an int, e.g. "abc", is rewritten as
		// "0".
		try {
			Integer.parseInt(prefs.getString("fuel_preference", "0"));
		} catch (Exception e) {
			Editor e1 = prefs.edit();
			e1.putString("fuel_preference", "0");
			e1.commit();
		}
		Bundle extras = getIntent().getExtras();
		// With no extras, startMessages keeps its default false and promotion stays -1.
		if (extras == null) {
			startDeals = false;
		} else {
			startDeals = extras.getBoolean("start deals", false);
			startMessages = extras.getBoolean("start messages", false);
			if (startDeals) {
				try {
					promotion = Integer.parseInt(extras.getString("data"));
				} catch (Exception e) {
				}
			}
		}
		setContentView(R.layout.init);
		FrameLayout layout = (FrameLayout) findViewById(R.id.init);
		layout.setWillNotDraw(false);
		layout.setBackgroundColor(AppSettings.initScreenColor);
		StandardTextView loadingLabel = (StandardTextView) findViewById(R.id.ld);
		loadingLabel.setTextColor(this.getResources()
				.getColor(R.color.loading));
		loadingLabel.setGravity(Gravity.CENTER_VERTICAL);
		// Picks the progress bar matching the loader colour and hides it.
		ProgressBar pView = (ProgressBar) findViewById(AppSettings.initLoaderBlack ? R.id.progresswhite
				: R.id.progress);
		pView.setVisibility(View.INVISIBLE);
		populateButtons();
		// Branch order matters: a messages launch goes straight online; otherwise a missing
		// birthdate (0 or -1) wins over the push prompt, and both appear only on first init.
		if (startMessages) {
			initOnlineOrQuit();
		}

		else if (((prefs.getLong("birthdate", 0) == 0)
				|| (prefs.getLong("birthdate", 0) == -1)) && firstInit)
			showBirthdateScreen();
		else if ((!prefs.getBoolean("initPushNotification", false)) && firstInit) {
			showPushNotificationDialog();
		} else 
			startInitialization();

		
		StandardTextView loadingTextView = (StandardTextView) findViewById(R.id.ld);
		loadingTextView.setID("initscreenloadingtext");
		loadingTextView.setGravity(Gravity.CENTER_VERTICAL);
		loadingTextView.applyStyle();
		// Sets the distance unit once, when none is stored: "Kilometers" for baseCountry 2,
		// "Miles" otherwise.
		if (prefs.getString("distance_string2", "").equals("")) {
			Editor e = prefs.edit();
			String value =AppSettings.baseCountry==2 ? "Kilometers" : "Miles";
			e.putString("distance_string2", value);
			e.commit();
		}
		if (!VerifyFields.isNull(message))
			showMessage(message, -1);
	}

	@Override
	protected void createScreenSpecific(Bundle savedInstanceState, Action myAction) {
		AppSettings.init(this);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Re-runs the layout rules because the orientation may have changed.
		populateButtons();
	}

	public void populateButtons() {
		StyledRelativeLayout spin = (StyledRelativeLayout) findViewById(R.id.dialog);
		spin.setID("progress_dialog");
		spin.applyStyle();
		spin.setBackground(AppSettings.progressDialogDrawable, this,
				"progress_dialog");
		try {
			// Landscape (width greater than height) hides the icon and pins the dialog to the
			// bottom. Portrait shows the icon, centres the dialog and clears the bottom rule with
			// 0. A NullPointerException from missing views is ignored.
			if (Display.getWidth(this) > Display.getHeight(this)) {
				((ImageView) findViewById(R.id.icon)).setVisibility(View.GONE);
				((RelativeLayout.LayoutParams) spin.getLayoutParams())
						.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
			} else {
				((ImageView) findViewById(R.id.icon))
						.setVisibility(View.VISIBLE);
				((RelativeLayout.LayoutParams) spin.getLayoutParams())
						.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
				((RelativeLayout.LayoutParams) spin.getLayoutParams())
						.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
			}
		} catch (NullPointerException npe) {
		}
	}

	public static void setBasicSettings(Context context) {
			setBasicSettings(context, false);
	}

	/**
	 * If the package lookup fails, it returns before any styles are read and
	 * GlobalVars.brandStyles keeps its previous value.
	 */
	public static void setBasicSettings(Context context, boolean bForce) {
		int appVer = -1;
		try {
			appVer = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return;
		}
		new AppSettings();
		SharedPreferences prefs  = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
		File cacheDir;
		// A mounted external storage state selects a "brandStyles2" subfolder of the internal
		// cache; otherwise the cache root itself is used and deleted on a forced reload.
		if (android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED))
			cacheDir = new File(
					context.getCacheDir(),
					"brandStyles2");
		else
			cacheDir = context.getCacheDir();
		InputStream in = null;
		// A confNumber other than "0", or bForce, deletes the cached styles and old images so the
		// bundled resource is read; otherwise the cached brandStylesFile2 is tried.
		if (!prefs.getString("confNumber", "0").equals("0")
				|| bForce) {
			if (cacheDir.exists())
				UIUtils.deleteRecursive(cacheDir);
			UIUtils.deleteOldImages(context);
			Log.v("TAG", "delete old images");
		} else if (cacheDir.exists()) {
			File file = new File(cacheDir, "brandStylesFile2");
			try {
				in = new FileInputStream(file);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		try {
			// Falls back to the raw brand_styles resource when no cached file could be opened.
			if (in == null)
				in = context.getResources().openRawResource(
						R.raw.brand_styles);
			if (in != null) {
				// Each read failure is only logged, leaving GlobalVars.brandStyles as it was.
				ObjectInputStream ois = new ObjectInputStream(in);
				GlobalVars.brandStyles = (Configs) ois.readObject();
				ois.close();
			}
		} catch (FileNotFoundException fnfe) {
			fnfe.printStackTrace();
		} catch (StreamCorruptedException sce) {
			sce.printStackTrace();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		} catch (ClassNotFoundException cnfe) {
			cnfe.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 1 comes from showBirthdateScreen. OK continues init, while cancel finishes and,
		// with hasFinished false, marks the app as quitting.
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				startInitialization();
			} else if (resultCode == RESULT_CANCELED)
				finish();
		} else if (requestCode == 2) {
			// On OK for request 2, hasFinished is set before finish() so the next screen is not
			// treated as a quit.
			if (resultCode == RESULT_OK) {
				hasFinished = true;
				launchNextScreen();
				finish();
			}
			if (resultCode == RESULT_CANCELED)
				finish();
		}
	}
	
	final boolean launchNextScreen() {
		// When modes exist but no "mode" is stored, the mode chooser opens and the method returns
		// false.
		if ((prefs != null)
				&& (GlobalVars.initEntry != null)
				&& (GlobalVars.initEntry.modes != null)
				&& (GlobalVars.initEntry.modes.length > 0)
				&& VerifyFields.isNull(prefs.getString("mode", ""))) {
			new Intents(this).startMode(true, this);
		} else {
			final Intents i = new Intents(this);
			// The main screen is forced after a quit, or on first init when MainScreen.firstCreate
			// is false. Otherwise the screen matching GlobalVars.lastTask is reopened, defaulting
			// to main.
			boolean main = (quitingApp) || ((firstInit) && (!MainScreen.firstCreate));
			if (main)
				i.startMain(getIntent().getExtras(), quitingApp);
			else
				if (GlobalVars.lastTask != MainScreen.taskId)
					if (GlobalVars.lastTask == PromotionScreen.taskId)
						i.startDealAlerts();
					else if (GlobalVars.lastTask == RewardsScreen.taskId)
						i.startRewards();
					else if (GlobalVars.lastTask == TireCareScreen.taskId)
						i.startTireCare();
					else if (GlobalVars.lastTask == TrafficScreen.taskId)
						i.startTraffic();
					else if (GlobalVars.lastTask == BrightIdeasCampaignScreen.taskId)
						i.startBrightIdeas();
					else if (GlobalVars.lastTask == VegasEffectMain.taskId)
						i.startPlay2Win();
					else if (GlobalVars.lastTask == FeedbackScreen.taskId)
						i.startFeedback();
					else if (GlobalVars.lastTask == MoreScreen.taskId)
						i.startMore(false);
					else if (GlobalVars.lastTask == MessagesScreen.taskId)	
						i.startMessages();
					else i.startMain(null, false);								
				else
					i.startMain(null, false);

			boolean rewards = false;
			if (AppSettings.startScreen.equals("rewards"))
				rewards = firstInit;
			// A deals launch opens promotions with the parsed promotion id. A messages launch
			// opens More with tabs, or, if the main screen was not started, posts the messages
			// start to mHandler so that it runs later.
			if (startDeals)
				i.startPromotions(false, true, true, null, -1, promotion, -1);
			else
				if (startMessages) {
					if (AppSettings.usesTabs)
						i.startMore(true);
					else
						if (!main) {
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									i.startMessages();
								}
							});
						}				
				}
			return true;
		}
		return false;
	}

	private void startInitialization() {
		// A session that slept no longer than five minutes is reused without reloading
		if ((wasInited)
				&& ((GlobalVars.sleepTime <= 0)
						|| ((Calendar.getInstance().getTimeInMillis() - 300000) <= GlobalVars.sleepTime))
				&& !forcedReinit) {
			launchNextScreen();
			hasFinished = true;
			finish();
		} else
			if (!checkConnection()) {
				showInitErrorDialog();
			} else {
				resetInitPreferences();
				// A cached Configs from the "brandStyles2" file replaces the loaded styles only
				// when it is present.
				Configs temp = (Configs) UIUtils.loadFile("brandStyles2", getApplicationContext());
				if (temp != null)
					GlobalVars.brandStyles = temp;
				init = new InitJSONEntry(thisAction, this);
				// The loader reports its result through initializeHandler on this activity.
				new InitJSONLoader(init, this, initializeHandler).start();
			}
		// Reset on every path, so the next create measures sleep time from a new stamp.
		GlobalVars.sleepTime = -1;
	}

	final void loadAccountDetails() {
		if (checkConnection())
			RewardsLoaderJSON.run(null,
					RewardsLoaderJSON.ACCOUNT_DETAILS, InitScreen.this);
	}

	private void showBirthdateScreen() {
		birthDateWasSet = false;
		Intent i = new Intent(this, BirthdateScreen.class);
		i.putExtra("is_init", true);
		// Request code 1 ties the result to the branch in onActivityResult.
		startActivityForResult(i, 1);
	}

	/**
	 * When offline, it shows the error, flags quitting and finishes. When online, it starts init
	 * and records initSucceeded as true right away.
	 */
	private void initOnlineOrQuit() {
		if (!checkConnection()) {
			showMessage("internet_error", -1, null);
			GlobalVars.quitingApp = true;
			finish();
		} else {
			startInitialization();
			setInitSucceeded(true);
		}
	}

	/**
	 * offlineInit 0 continues (true). 1 quits and returns false. Any other value shows the generic
	 * init error and still returns true.
	 */
	final boolean handleInitError(int offlineInit, String errorMessage) {
		if (!VerifyFields.isNull(errorMessage)) {
			showMessage(errorMessage, -1);
		}
		switch (offlineInit) {
			case 0 :
				return true;
			case 1 : {
				GlobalVars.quitingApp = true;
				finish();
				return false;
			}
			default :
				showMessage("initscreen|intial_screen_error", -1, null);
		}
		return true;
	}

	private void showPushNotificationDialog() {
		dialogPushNotification = new CustomDialog.Builder(this)
				.setMessage(getString(R.string.question_push_notification))
				.setCancelable(true).noTitleBar()
				.setPositiveButton(getString(R.string.yes), this)
				.setNegativeButton(getString(R.string.no), this)
				.setOnCancelListener(this)
				.setID(-1, "initscreeninitpushdialog").create();
		dialogPushNotification.show();
	}

	
	private SafeDialog dialogInitError, dialogDataCharges;

	/**
	 * Positive opens limited functionality, neutral retries, and negative or cancel quits.
	 * GlobalVars.failedInit stays true until a retry.
	 */
	final void showInitErrorDialog() {
		GlobalVars.failedInit = true;
		dialogInitError = new CustomDialog.Builder(this)
				.setMessage(getString(R.string.unknown_error))
				.setCancelable(true).noTitleBar()
				.setPositiveButton(getString(R.string.yes), this)
				.setNegativeButton(getString(R.string.no), this)
				.setNeutralButton(AppSettings.retryText, this)
				.setOnCancelListener(this)
				.setID(-1, "initscreeninitfaileddialog").create();
		dialogInitError.reallow();
		dialogInitError.show();
	}

	private void resetInitPreferences() {
		Editor editor = prefs.edit();
		// Before each init load, the discount is set to -2 and initSucceeded to false.
		editor.putFloat("discount", -2);
		if (prefs.getString("fuel_preference", "").equals(""))
			editor.putString("fuel_preference", "0");
		editor.putBoolean("initSucceeded", false);
		editor.commit();
	}

	final void setInitSucceeded(boolean bSucceeded) {
		Editor editor = prefs.edit();
		editor.putBoolean("initSucceeded", bSucceeded);
		editor.commit();
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (dialog == dialogDataCharges) {
			// A which of -1 is DialogInterface.BUTTON_POSITIVE.
			if (which == -1) {
				Editor editor = prefs.edit();
				editor.putBoolean("initDataCharges", true);
				editor.commit();
				try {
					dialog.dismiss();
				} catch (Exception e) {
				}
				showBirthdateScreen();
			} else {
				GlobalVars.quitingApp = true;
				finish();
			}
		} else
			if (dialog == dialogPushNotification) {
				// Both answers set initPushNotification so the prompt is not shown again;
				// pushRegistry is read in onCreate to re-register on later launches.
				if (which == -1) {
					Editor editor = prefs.edit();
					editor.putBoolean("initPushNotification", true);
					editor.putBoolean("pushRegistry", true);
					editor.commit();
					Settings.registerPush(this);
				} else {
					Editor editor = prefs.edit();
					editor.putBoolean("initPushNotification", true);
					editor.putBoolean("pushRegistry", false);
					editor.commit();
				}
				try {
					dialog.dismiss();
				} catch (Exception e) {
				}
				startInitialization();
			} else {
				// Dismiss errors are ignored so the button action still runs.
				try {
					dialog.dismiss();
				} catch (Exception e) {
				}
				if (dialog == dialogInitError) {
					// Limited functionality takes over, so hasFinished keeps finish() from
					// flagging a quit.
					if (which == -1) {
						resetInitPreferences();
						Intents i = new Intents(this);
						i.startLimitedFunctionalityScreen();
						hasFinished = true;
						finish();
					} else if (which == DialogInterface.BUTTON_NEUTRAL) {
						GlobalVars.failedInit = false;
						startInitialization();
					} else {
						GlobalVars.quitingApp = true;
						finish();
					}
				}
			}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if ((dialog == dialogDataCharges) || (dialog == dialogInitError)) {
			GlobalVars.quitingApp = true;
			finish();
		} else
			if (dialog == dialogPushNotification) {
				Editor editor = prefs.edit();
				editor.putBoolean("initPushNotification", true);
				editor.putBoolean("pushRegistry", false);
				editor.commit();
				finish();
			}
	}

	@Override
	public boolean hasHomeButton() {
		return false;
	}

	@Override
	public String getID() {
		return "InitScreen";
	}

	@Override
	protected boolean isTabsOn() {
		return false;
	}

	@Override
	public int getMenuId() {
		return -2;
	}
	
	@Override
	protected boolean isInit() {		
		return true;
	}


	@Override
	public boolean runMessages(StandardResponseEntry rsp) {
		return true;
	}

	@Override
	public void finish() {
		// Any exit without a handoff, including the error and cancel paths, sets
		// GlobalVars.quitingApp.
		if (!hasFinished)
			GlobalVars.quitingApp = true;
		super.finish();
	}
}
