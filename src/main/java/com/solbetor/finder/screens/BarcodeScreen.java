/*
 * Shows a coupon deal at a till: its title, a barcode image or lookup code, an optional countdown
 * and warnings for the cashier and customer, with the screen at full brightness. The deal comes
 * from the launching intent. createScreenSpecific rebuilds the whole view tree on creation and on
 * every configuration change. With a UPC code, the barcode image is taken from the cache or
 * requested from the server. Once it is available (Integer code 1 in callback), a redeem request
 * is sent exactly once, guarded by hasClickedThrough. A redeem result (code 2) either ends the
 * screen with an error or posts the runnable that reveals the barcode.
 */
package com.solbetor.finder.screens;

import BradeVik.StyledLinearLayout;
import BradeVik.StyledRelativeLayout;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.solbetor.finder.Intents;
import com.solbetor.finder.R;
import com.solbetor.finder.loaders.CouponBarcodeJSONLoader;
import com.solbetor.finder.loaders.RedeemCouponLoader;
import com.solbetor.finder.objects.Action;
import com.solbetor.finder.objects.LayeredButton;
import com.solbetor.finder.objects.SafeDialog;
import com.solbetor.finder.objects.StandardButton;
import com.solbetor.finder.objects.StandardTextView;
import com.solbetor.finder.objects.request.CouponBarcodeRequestObject;
import com.solbetor.finder.objects.request.RedeemCouponRequest;
import com.solbetor.finder.objects.response.BarcodeImageEntry;
import com.solbetor.finder.objects.response.CouponEntry;
import com.solbetor.finder.objects.response.StandardResponseEntry;
import com.solbetor.finder.utils.AppSettings;
import com.solbetor.finder.utils.CallbackObject;
import com.solbetor.finder.utils.Display;
import com.solbetor.finder.utils.GlobalVars;
import com.solbetor.finder.utils.UIUtils;
import com.solbetor.finder.utils.VerifyFields;

import java.util.Calendar;

public class BarcodeScreen extends StandardActivity implements View.OnClickListener, CallbackObject
{
	private StyledLinearLayout superLayout;
	private StyledLinearLayout landscapeLayout;
	private StyledLinearLayout bottomLayout;
	private StandardButton loyaltyButton;
	private StandardTextView pluTextView;
	private StyledRelativeLayout topImageLayout;
	ImageView barcodeView;

	private int margin;
	int seconds = -1;
	int minutes = -1;

	private Handler mHandler;
	private SharedPreferences prefs;
	private Bundle extras;

	private StandardResponseEntry redeemCouponResponse;
	private CouponBarcodeJSONLoader barcodeLoader;
	BarcodeImageEntry barcodeImage;

	CouponEntry theDeal = null;

	private LayeredButton doneButton;

	/**
	 * Set once a redeem request has been sent, so later rebuilds and repeated code-1 callbacks
	 * never redeem twice.
	 */
	private boolean hasClickedThrough = false;
	private boolean isPortraitOrientation;
	/**
	 * Gates the barcode view, the countdown text and the start of the countdown thread; while
	 * false, all three stay hidden or idle.
	 */
	boolean showbarcode = false;

	private static int warningBackgroundColor = -1;
	private static int scrollBackgroundColor = -1;
	String cacheName;
	/**
	 * Absolute deadline in epoch milliseconds, computed when the deal is loaded.
	 */
	long endTime;

	BarcodeCountdownThread barcodeCounterProgressThread = null;

	StandardTextView countdownTimerTextView;

	/**
	 * When the screen is created
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The actions are built before super.onCreate so that thisAction exists as the parent for
		// onCreateAction and for the createScreen call below.
		initActions();
		setMaxScreenBrightness();

		super.onCreate(savedInstanceState);

		loadPreferencesAndExtras();
		// The deal is read from the intent only when none is held yet; cleanup sets theDeal to
		// null, which makes this load happen again.
		if (theDeal == null)
			loadDealFromExtras();

		createScreen(null, thisAction);
		onCreateAction.finish(this);
	}

	private void initActions()
	{
		thisAction = new Action(getID(), null, this);
		onCreateAction = new Action(getID() + " onCreate", thisAction, this);
	}

	private void setMaxScreenBrightness()
	{
		UIUtils.setMaxBrightness(this);
	}

	private void loadPreferencesAndExtras()
	{
		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		extras = getIntent().getExtras();
	}

	private void loadDealFromExtras()
	{
		theDeal = (CouponEntry) extras.getSerializable("deal");
		// displayTime is in minutes. For example, 5 gives now + 5 * 60 * 1000 = 300000 ms. The
		// trailing 1000L makes the final multiply long.
		endTime = Calendar.getInstance().getTimeInMillis() + (theDeal.displayTime * 60 * 1000L);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		Action configurationChangedAction = new Action(getID() + " configuration changed", thisAction, this);

		super.onConfigurationChanged(newConfig);
		// Rebuilds every view for the new orientation. Because hasClickedThrough is already true
		// by then, the rebuild does not send a second redeem request.
		createScreen(null, configurationChangedAction);

		configurationChangedAction.finish(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void createScreenSpecific(Bundle savedInstanceState, Action parentAction)
	{
		loadDialog(getString(R.string.dialog_loading_default));
		restoreDeal(savedInstanceState);
		initDisplayState();
		setupTitle();
		setupSuperLayout();
		createPluTextView();
		buildLayout();
	}

	private void restoreDeal(Bundle savedInstanceState)
	{
		if (savedInstanceState != null)
		{
			// A saved state replaces the intent extras. endTime is recomputed from now, so the
			// countdown restarts at the deal's full display time.
			extras = savedInstanceState;
			theDeal = (CouponEntry) extras.getSerializable("deal");
			endTime = Calendar.getInstance().getTimeInMillis() + (theDeal.displayTime * 60 * 1000L);

			barcodeCounterProgressThread = new BarcodeCountdownThread(this, barcodeCounterHandler);
		}
	}

	private void initDisplayState()
	{
		// Orientation is read on each rebuild. Every later layout choice branches on this flag
		// together with hasDisplayTime.
		isPortraitOrientation = res.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
		mHandler = new Handler();
		margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics());
	}

	private void setupTitle()
	{
		topLayout.setWillNotDraw(false);
		topLayout.setTitle(getString(R.string.barcode_screen_title), "BarcodeScreen", -1);
		doneButton = topLayout.screenTitle.setLeftButton(AppSettings.titleDoneDrawables, -1, "done_button", this);
		doneButton.setOnClickListener(this);
	}

	private void setupSuperLayout()
	{
		scrolly.setBackgroundColor(scrollBackgroundColor);
		// Old children are removed first because this runs again on configuration change, and
		// views would otherwise pile up.
		scrolly.removeAllViews();
		superLayout = UIUtils.addLinearToLayout(false, "barcode_super", brand, scrolly, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT), Gravity.CENTER_HORIZONTAL, this);
		superLayout.setWillNotDraw(false);
	}

	private void createPluTextView()
	{
		pluTextView = new StandardTextView("plu2", brand, this);
	}

	private void buildLayout()
	{
		addTitleView();

		// The landscape row exists only in landscape with a display time. addTopImageLayout and
		// addBottomLayout test the same condition before using it, so landscapeLayout is never
		// used while null.
		if (!isPortraitOrientation && hasDisplayTime())
			addLandscapeLayout();

		// A deal with a UPC code goes through the barcode path, where the redeem request waits for
		// the image. Without one, it redeems straight away in setupPluSection.
		if (hasUpcCode())
			addTopSection();
		else
			setupPluSection();

		setupPluText();
		addBottomLayout();

		// The timer view and thread are only made for timed deals, which is why cleanup checks the
		// thread for null.
		if (hasDisplayTime())
		{
			addCountdownTimer();
			startCounterThread();
		}

		addCashierWarning();
		addCustomerWarning();
		addLoyaltyButton();
	}

	private void addTitleView()
	{
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		StandardTextView grocTextView = new StandardTextView("title", brand, this);
		grocTextView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		grocTextView.setDefaultText(theDeal.title);
		grocTextView.setTextColor(-1);
		grocTextView.setBackgroundColor(-16777216);
		grocTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		grocTextView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		grocTextView.setPadding((int) (10 * metrics.density), (int) (10 * metrics.density), (int) (10 * metrics.density), (int) (10 * metrics.density));
		superLayout.addView(grocTextView, layoutParams);
	}

	private void addLandscapeLayout()
	{
		landscapeLayout = UIUtils.addLinearToLayout(true, "landscape", brand, superLayout, new LinearLayout.LayoutParams(-1, -2), this);
		landscapeLayout.setGravity(Gravity.CENTER);
		landscapeLayout.setBackgroundColor(-16777216);
	}

	private void addTopSection()
	{
		dismissProgressDialog();
		superLayout.setBackgroundColor(scrollBackgroundColor);

		createTopImageLayout();
		addTopImageLayout();

		createBarcodeView();
		// The cache key joins the UPC code, the stored barcode GUID preference and the UPC kind,
		// so a change in any of them misses the cache and triggers a fresh request.
		buildCacheName(theDeal);
		// On a cache hit, callback(1) runs synchronously here, before the view is hidden and
		// attached. On a first visit that starts the redeem request in the middle of the build.
		loadBarcodeImage();
		hideBarcodeUntilShown();
		addBarcodeView();
	}

	private boolean hasUpcCode()
	{
		return theDeal.upcCode != null && theDeal.upcCode.length() > 0;
	}

	private void dismissProgressDialog()
	{
		if (progressDialog != null)
		{
			try
			{
				SafeDialog.dismissLatest();
			}
			catch (Exception ex)
			{
			}
		}
	}

	private void createTopImageLayout()
	{
		topImageLayout = new StyledRelativeLayout("barcodescreentop", this);
		topImageLayout.setGravity(Gravity.CENTER);
	}

	private void addTopImageLayout()
	{
		// displayTime <= 0 is the negation of hasDisplayTime, matching the test that decides
		// whether landscapeLayout was created. In the landscape row the image gets weight 1.
		if (isPortraitOrientation || theDeal.displayTime <= 0)
			superLayout.addView(topImageLayout, new LinearLayout.LayoutParams(-2, -2));
		else
			landscapeLayout.addView(topImageLayout, new LinearLayout.LayoutParams(-1, -2, 1.0f));
	}

	private void createBarcodeView()
	{
		int padding = (int) (20 * metrics.density);

		barcodeView = new ImageView(this);
		barcodeView.setPadding(padding, padding, padding, padding);
		barcodeView.setBackgroundColor(-1);
	}

	private void buildCacheName(CouponEntry theDeal)
	{
		cacheName = "barcode" + theDeal.upcCode + prefs.getString("barcode_GUID", "") + theDeal.upcKind;
	}

	private void loadBarcodeImage()
	{
		// On a miss, a loading dialog is shown and the image is requested. callback later gets the
		// loader itself and/or an Integer code.
		Drawable barcode = UIUtils.getDrawableFromCache(this, cacheName, "none", false);
		if (barcode != null)
		{
			barcodeView.setImageDrawable(barcode);
			callback(Integer.valueOf(1));
		}
		else
		{
			loadDialog(getString(R.string.dialog_loading_default));
			requestBarcode();
		}
	}

	private void hideBarcodeUntilShown()
	{
		// The view is INVISIBLE rather than gone, so it keeps its space and can be revealed
		// without relayout.
		if (!showbarcode)
			barcodeView.setVisibility(View.INVISIBLE);
	}

	private void addBarcodeView()
	{
		topImageLayout.addView(barcodeView, new RelativeLayout.LayoutParams(-2, -2));
	}

	private void setupPluSection()
	{
		dismissProgressDialog();
		setPluTextSize();

		// Without a barcode, the deal is redeemed as soon as it has a lookup code. The flag is set
		// before the request so a rebuild during the request skips this block.
		if (shouldRedeemCoupon())
		{
			hasClickedThrough = true;
			requestRedeemCoupon();
			loadDialog(getString(R.string.dialog_loading_default));
		}
	}

	private void setPluTextSize()
	{
		pluTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
	}

	private boolean shouldRedeemCoupon()
	{
		return !VerifyFields.isNull(theDeal.lookupCode) && !hasClickedThrough;
	}

	private void setupPluText()
	{
		// A null lookup code is turned into an empty string so that setArgs and the length checks
		// below have a value to work on.
		if (theDeal.lookupCode == null)
			theDeal.lookupCode = "";

		pluTextView.setArgs(theDeal.lookupCode);
		pluTextView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		pluTextView.setBackgroundColor(-16777216);
		pluTextView.setTextColor(-1);

		// An empty code still adds the view, but as INVISIBLE, so the layout below keeps its
		// position.
		if (theDeal.lookupCode == null || theDeal.lookupCode.length() == 0)
		{
			pluTextView.setText("");
			pluTextView.setVisibility(View.INVISIBLE);
		}

		superLayout.addView(pluTextView);
	}

	private void addBottomLayout()
	{
		if (isPortraitOrientation || !hasDisplayTime())
			addPortraitBottomLayout();
		else
			addLandscapeBottomLayout();
		
		bottomLayout.setWillNotDraw(false);
	}

	private void addPortraitBottomLayout()
	{
		bottomLayout = UIUtils.addLinearToLayout(false, "bottom", brand, superLayout, Gravity.CENTER_HORIZONTAL, this);
		bottomLayout.setBackgroundColor(scrollBackgroundColor);
	}

	private void addLandscapeBottomLayout()
	{
		int weight = 1;

		// On screens with density 1 or less, the bottom column gets weight 2 against the image's
		// weight 1, taking about two thirds of the row. Otherwise the two share it equally.
		if (metrics.density <= 1)
			weight = 2;

		bottomLayout = UIUtils.addLinearToLayout(false, "bottom", brand, landscapeLayout, new LinearLayout.LayoutParams(-1, -2, weight), Gravity.CENTER,
				this);
		bottomLayout.setBackgroundColor(-16777216);
	}

	private boolean hasDisplayTime()
	{
		return theDeal.displayTime > 0;
	}

	private void addCountdownTimer()
	{
		countdownTimerTextView = new StandardTextView("counter", brand, this);
		countdownTimerTextView.setBackgroundColor(-16777216);
		countdownTimerTextView.setTextColor(-1);
		countdownTimerTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
		countdownTimerTextView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);

		// Portrait uses the largest text. Landscape shares the row with the barcode, so it uses 42
		// dip on low-density screens and 85 dip elsewhere.
		if (isPortraitOrientation)
			countdownTimerTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 100);
		else if (metrics.density <= 1)
			countdownTimerTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 42);
		else
			countdownTimerTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 85);

		if (!showbarcode)
			countdownTimerTextView.setVisibility(View.INVISIBLE);

		bottomLayout.addView(countdownTimerTextView);
	}

	private void startCounterThread()
	{
		// The thread is always created but started here only if the barcode is already showing.
		// Both the thread and barcodeCounterHandler receive this activity.
		barcodeCounterProgressThread = new BarcodeCountdownThread(this, barcodeCounterHandler);
		if (showbarcode)
			barcodeCounterProgressThread.start();
	}

	private void addCashierWarning()
	{
		StandardTextView cashierWarningTextView = new StandardTextView("cashierwarning", brand, this);
		cashierWarningTextView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		cashierWarningTextView.setDefaultText(Html.fromHtml(new StringBuilder("<font color=\"#b5002a\">").append(AppSettings.barcodeScreenCashier).append(": </font>").append(getString(R.string.payment_verification)).toString()));
		cashierWarningTextView.setTextColor(res.getColor(R.color.red_text));
		cashierWarningTextView.setBackgroundColor(warningBackgroundColor);
		cashierWarningTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		cashierWarningTextView.setPadding(0, 5, 0, 5);

		// Untimed deals keep the cashier warning as an invisible placeholder instead of removing
		// it.
		if (!hasDisplayTime())
			cashierWarningTextView.setVisibility(View.INVISIBLE);

		LinearLayout.LayoutParams cashierWarningLayoutParams = new LinearLayout.LayoutParams(-1, -2);
		cashierWarningLayoutParams.setMargins(0, margin, 0, 0);

		// In portrait the warning sits in the bottom column. In landscape it goes below the whole
		// row in superLayout, as do the customer warning and the loyalty button.
		if (isPortraitOrientation)
			bottomLayout.addView(cashierWarningTextView, cashierWarningLayoutParams);
		else
			superLayout.addView(cashierWarningTextView, cashierWarningLayoutParams);
	}

	private void addCustomerWarning()
	{
		if (!VerifyFields.isNull(theDeal.lookupCode))
		{
			StandardTextView customerWarningTextView = new StandardTextView("customerwarning", brand, this);
			customerWarningTextView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
			// The digit count comes from the lookup code's length; for example "1234" yields "READ
			// 4-DIGIT PLU# TO CASHIER TO REDEEM OFFER."
			customerWarningTextView.setDefaultText(Html.fromHtml(new StringBuilder().append("<font color=\"#b5002a\">").append("CUSTOMER").append(": </font>").append("READ ").append(theDeal.lookupCode.length()).append("-DIGIT PLU# TO CASHIER TO REDEEM OFFER.").toString()));
			customerWarningTextView.setTextColor(res.getColor(R.color.red_text));
			customerWarningTextView.setBackgroundColor(warningBackgroundColor);
			customerWarningTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			customerWarningTextView.setPadding(0, 5, 0, 5);

			LinearLayout.LayoutParams customerWarningLayoutParams = new LinearLayout.LayoutParams(-1, -2);
			customerWarningLayoutParams.setMargins(0, margin, 0, 0);

			if (isPortraitOrientation)
				bottomLayout.addView(customerWarningTextView, customerWarningLayoutParams);
			else
				superLayout.addView(customerWarningTextView, customerWarningLayoutParams);
		}
	}

	private void addLoyaltyButton()
	{
		// The button appears only when the app setting is on and rewards have been validated.
		if (AppSettings.hasShowBarcode && GlobalVars.rewardsValidated)
		{
			loyaltyButton = new StandardButton("loyalty_Button", brand, this);
			loyaltyButton.setDefaultText(AppSettings.barcodeScreenLoyaltyButtonText);
			loyaltyButton.setOnClickListener(this);

			if (isPortraitOrientation)
				bottomLayout.addView(loyaltyButton);
			else
				superLayout.addView(loyaltyButton);
		}
	}

	private void requestBarcode()
	{
		CouponBarcodeRequestObject couponBarcodeRequestObject = new CouponBarcodeRequestObject(this);
		couponBarcodeRequestObject.Width = Display.getWidth(this);
		// The height is half the screen width minus 20 dip. For example, width 720 at density 2
		// gives 720 / 2 - 40 = 320. Width / 2 is integer division before the float subtraction.
		couponBarcodeRequestObject.Height = (int) (couponBarcodeRequestObject.Width / 2 - 20 * metrics.density);
		couponBarcodeRequestObject.CampaignGuid = theDeal.campaignGUID;
		couponBarcodeRequestObject.CouponId = theDeal.id;
		barcodeImage = new BarcodeImageEntry();
		barcodeLoader = new CouponBarcodeJSONLoader(barcodeImage, couponBarcodeRequestObject, this, this, 4);
		barcodeLoader.start();
	}

	private void requestRedeemCoupon()
	{
		RedeemCouponRequest redeemCouponRequest = new RedeemCouponRequest(this);
		redeemCouponRequest.CampaignGUID = theDeal.campaignGUID;
		redeemCouponRequest.CouponID = theDeal.id;
		redeemCouponRequest.ListDetailGUID = theDeal.listDetailGUID;
		redeemCouponRequest.PromoLinkGUID = theDeal.promoLinkGUID;
		redeemCouponResponse = new StandardResponseEntry();
		// The response object is kept in a field so that callback can read its responseCode and
		// message when code 2 arrives.
		new RedeemCouponLoader(redeemCouponResponse, redeemCouponRequest, this, this).start();
	}

	/**
	 * When a click is performed on this activity
	 */
	@Override
	public void onClick(View v)
	{
		if (v == loyaltyButton)
			openFullBarcodeScreen();
		else if (v == doneButton)
			finish();
	}

	@Override
	public void callback(Object caller)
	{
		// Three kinds of caller arrive here: the barcode loader object, Integer 0 or 1 before the
		// redeem has been sent, and Integer 2 after it.
		if (caller == barcodeLoader)
		{
			postCounterUpdate();
		}
		else if (caller instanceof Integer)
		{
			// Before redeeming, 0 means the barcode could not be obtained and 1 means it is
			// available. Once the flag is set, 0 and 1 are ignored, so a cached image found during
			// a rebuild does nothing.
			if (!hasClickedThrough)
			{
				if (((Integer) caller).intValue() == 0)
					showConnectionError();
				else if (((Integer) caller).intValue() == 1)
				{
					hasClickedThrough = true;
					requestRedeemCoupon();
					loadDialog(getString(R.string.dialog_loading_default));
				}
			}
			else if (((Integer) caller).intValue() == 2)
			{
				dismissProgressDialog();

				// Any response code other than 1 ends the screen with the server's message. On
				// success, the reveal is posted only if the barcode is not yet shown.
				if (redeemCouponResponse.responseCode != 1)
					showRedeemError();
				else if (!showbarcode)
					postShowBarcode();
			}
		}
	}

	private void openFullBarcodeScreen()
	{
		Intents intent = new Intents(this);
		// The member number comes from preferences and defaults to an empty string when none is
		// stored.
		String memberNumber = prefs.getString("member_number_string", "");
		intent.startFullBarcodeScreen(memberNumber);
	}

	/**
	 * Created with the instance, before onCreate, so it is ready when startCounterThread or
	 * restoreDeal hands it to a countdown thread.
	 */
	final Handler barcodeCounterHandler = new BarcodeResultHandler(this);

	private void postCounterUpdate()
	{
		// Posted to the handler made in initDisplayState, so the runnable runs on the thread that
		// built the views.
		mHandler.post(new BarcodeImageRunnable2(this));
	}

	private void showConnectionError()
	{
		// The loader's own message is preferred; a resource key is the fallback when it is empty.
		if (VerifyFields.isNull(barcodeImage.message))
			showMessage("barcodescreen|connection_error", -1, null);
		else
			showMessage(barcodeImage.message, -1);

		// forceFinish is set before finish, the same way in both error paths.
		forceFinish = true;
		finish();
	}

	private void showRedeemError()
	{
		showMessage(redeemCouponResponse.message, -1);
		forceFinish = true;
		finish();
	}

	private void postShowBarcode()
	{
		mHandler.post(new BarcodeStartRunnable(this));
	}

	@Override
	public void cleanup()
	{
		super.cleanup();
		// Reset so a later display of a deal can send its redeem request again.
		hasClickedThrough = false;
		// the countdown thread only exists for deals with a display time
		if (barcodeCounterProgressThread != null)
			barcodeCounterProgressThread.running = false;
		theDeal = null;
		// Undoes the brightness raised at the start of onCreate.
		UIUtils.resetBrightness(this);
	}

	@Override
	public boolean hasHomeButton()
	{
		return false;
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public boolean onSearchRequested()
	{
		return false;
	}

	@Override
	protected boolean isTabsOn()
	{
		return false;
	}

	@Override
	public String getID()
	{
		return "BarcodeScreen";
	}

	@Override
	public boolean promptOnBack()
	{
		return true;
	}

	@Override
	public boolean onTrackballEvent(MotionEvent event)
	{
		// Trackball release events are consumed here and never reach the views; all other
		// trackball actions go to the parent class.
		if (event.getAction() == MotionEvent.ACTION_UP)
			return true;
		else
			return super.onTrackballEvent(event);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		return false;
	}

	@Override
	public int getMenuId()
	{
		return -2;
	}

	@Override
	public boolean isTrackScroll()
	{
		return true;
	}
}
