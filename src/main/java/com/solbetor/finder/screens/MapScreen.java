/*
 * Shows stations on a map in one of three modes read from the Intent extras: area browsing,
 * routing and single-station mode. In area browsing, stations around the map centre are fetched.
 * In routing, a directions request is built from the from/to fields and the stations along the
 * route are fetched after it. In single-station mode, the stations come in the Intent. initScreen
 * builds the whole view tree and runs again from onNewIntent, reusing the same MapView. The
 * station loader reports back through callback(), and the loading and pendingRefresh flags merge
 * overlapping requests; directions report through callback(int) with code 5, which then calls
 * loadStations. The touch, trackball and key handlers share the stations array, its screen
 * positions and the selected index with the map view. Every Bitmap made through the decode and
 * create methods can be tracked in createdBitmaps, so wipeBitmaps can recycle it.
 */
package com.solbetor.finder.screens;

import DaldeVo.StyledTextData;

import BradeVik.StyledLinearLayout;
import BradeVik.StyledRelativeLayout;
import BradeVik.StyledTextView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ZoomButtonsController;

import com.solbetor.finder.Intents;
import com.solbetor.finder.R;
import com.solbetor.finder.loaders.GoogleDirectionsLoader;
import com.solbetor.finder.loaders.StandardJSONLoader;
import com.solbetor.finder.loaders.StationNameJSONLoader;
import com.solbetor.finder.objects.Panel;
import com.solbetor.finder.objects.ScreenLayout;
import com.solbetor.finder.objects.SearchAutoCompleteHolder;
import com.solbetor.finder.objects.StandardTextView;
import com.solbetor.finder.objects.Tabs;
import com.solbetor.finder.objects.request.StationListRequestObject;
import com.solbetor.finder.objects.response.GoogleMapEntry;
import com.solbetor.finder.objects.response.InitJSONEntry;
import com.solbetor.finder.objects.response.StationDetailEntry;
import com.solbetor.finder.objects.response.StationListEntry;
import com.solbetor.finder.objects.response.StepEntry;
import com.solbetor.finder.utils.ActivityTracker;
import com.solbetor.finder.utils.AppSettings;
import com.solbetor.finder.utils.Callback;
import com.solbetor.finder.utils.ConnectionUtils;
import com.solbetor.finder.utils.GlobalVars;
import com.solbetor.finder.utils.PArray;
import com.solbetor.finder.utils.SaferAutoCompleteTextView;
import com.solbetor.finder.utils.StandardLinearLayout;
import com.solbetor.finder.utils.UIUtils;
import com.solbetor.finder.utils.VerifyFields;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;

import java.io.InputStream;
import java.text.MessageFormat;
import java.util.Arrays;

public class MapScreen
	extends MapActivity
	implements View.OnClickListener, View.OnTouchListener, CompoundButton.OnCheckedChangeListener, ZoomButtonsController.OnZoomListener, SearchAutoCompleteHolder, StandardInterface, Callback
	{

	public static final int MAX_SLEEP_MINUTES = 5;

	/**
	 * True while a station request is in flight; a loadStations call made meanwhile only sets
	 * pendingRefresh, and callback() clears this flag and runs the pending load.
	 */
	private boolean loading = false;
	boolean routing = false;
	boolean singleStationMode = false;
	boolean pinsClickable = true;
	/**
	 * Overwritten with defaultZoom after each load attempt in loadStations.
	 */
	int lastRequestZoom = 14;
	/**
	 * Points of the current route: the overview polyline when the zoom level is 0 or less,
	 * otherwise all step polylines joined in order; filled in callback(int).
	 */
	PArray routePoints = null;
	/**
	 * Passed to the station loader so that its completion reaches callback() through this handler.
	 */
	private Handler callbackHandler = new CallbackHandler(this);

	private String routeTo;
	private String routeFrom;

	DisplayMetrics displayMetrics;

	private boolean filtersApplied;

	/**
	 * Index of the pin found under the finger on ACTION_DOWN; reset to -1 once the finger moves
	 * more than 15 px or is lifted.
	 */
	int touchedStationIndex = -1;
	/**
	 * Index into stations of the station picked with the trackball, or -1 for none; kept in step
	 * with selectedStationId by selectStation.
	 */
	int selectedStationIndex = -1;
	/**
	 * Trackball motion summed since the last selection or scroll; a step is taken once either sum
	 * reaches 0.25 in size.
	 */
	private double trackballDx = 0;
	private double trackballDy = 0;
	boolean trackballStarted = false;

	Panel routePanel;

	boolean showStartPin = false;
	int defaultZoom = 14;
	private boolean pendingRefresh = false;
	/**
	 * Pin images are created in onCreate; touch hit testing uses the size of the entry at
	 * pinBitmapIndex for every station.
	 */
	PArray pinBitmaps;
	PArray pinHighlightBitmaps;
	PArray pinShadowBitmaps;
	PArray startPinBitmaps;
	int pinBitmapIndex;

	/**
	 * Bitmaps made through the decode and create methods below, kept so that wipeBitmaps can
	 * recycle them together.
	 */
	private PArray createdBitmaps;

	Activity activity;

	/**
	 * Stations shown on the map, which may contain null entries; replaced by each load and sorted
	 * in callback().
	 */
	StationDetailEntry stations[];
	GoogleMapEntry directionsEntry;
	MapView mapView;
	private MyLocationOverlay locationOverlay;
	private Thread zoomThread;
	private CheckBox applyFiltersCheckBox;
	private Menu optionsMenu;
	private StandardJSONLoader reinitLoader;
	private StationListEntry stationList;
	private StationNameJSONLoader stationLoader;

	/**
	 * Map centre in microdegrees, e.g. a longitude of 2.35 is stored as 2350000; read back from
	 * the map by saveMapCenter.
	 */
	int centerLongitudeE6;
	int centerLatitudeE6;
	/**
	 * Screen position of each pin's top-left corner, indexed like stations; dispatchTouchEvent
	 * hit-tests touches against them.
	 */
	float stationScreenX[];
	float stationScreenY[];

	Handler handler;
	private float touchStartX;
	private float touchStartY;
	int selectedStationId;

	private Button openInputButton;
	private Button searchButton;
	private SaferAutoCompleteTextView fromField;


	private SaferAutoCompleteTextView toField;

	private StyledLinearLayout inputPane;
	StyledTextView copyrightView;

	ProgressBar searchProgress;

	ProgressBar loadingProgress;

	private Tabs tabs;
	StyledRelativeLayout mapLayout;



	private ActivityTracker activityTracker;
	private ScreenLayout screenLayout;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    // The extras must hold the centre, zoom and mode flags read by initScreen; a missing
	    // extras Bundle makes initScreen throw.
	    super.onCreate(savedInstanceState);
		Bundle bundle = this.getIntent().getExtras();

		activityTracker = ActivityTracker.getInstance();
	    // createdBitmaps is still null on the first run, so this call does nothing then.
	    wipeBitmaps();
	    pinBitmaps = new PArray(1);
	    pinHighlightBitmaps = new PArray(1);
	    pinShadowBitmaps = new PArray(1);
	    startPinBitmaps = new PArray(1);

	    initScreen(bundle);

		// runReinit builds its Intents from this field, so it is only usable after onCreate
		// returns.
		activity = this;
		}

	private void initScreen(Bundle bundle) {

		// On a rerun from onNewIntent this recycles the bitmaps made for the previous content
		// before a new tracking array is started.
		wipeBitmaps();

		createdBitmaps = new PArray();

		// Degrees become integer microdegrees, truncated toward zero: 48.8566 gives 48856600.
		centerLongitudeE6 = (int)(bundle.getDouble("center_longitude") * (1E06));
		centerLatitudeE6 = (int)(bundle.getDouble("center_latitude")  * (1E06));
		showStartPin = bundle.getBoolean("show_start_pin");
		routing = bundle.getBoolean("routing");
		singleStationMode = bundle.getBoolean("single_station_mode");
		pinsClickable = bundle.getBoolean("pins_clickable");

		displayMetrics = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		handler = new Handler();

		//Initialize main screen layout
		screenLayout = new ScreenLayout("maptop", this, GlobalVars.defaultBrand);
		screenLayout.setOrientation(LinearLayout.VERTICAL);
		screenLayout.setBackgroundColor(Color.WHITE);
		screenLayout.setWillNotDraw(false);
		this.setContentView(screenLayout);

		// Errors from the home button setup are swallowed so that the rest of the screen is still
		// built.
		try	{screenLayout.setHomeButton(!AppSettings.usesTabs);} catch (Exception e){};

		if (routing) {
			screenLayout.setTitle(getString(R.string.screen_title_map), "RouteScreen", GlobalVars.defaultBrand);
		}
		else {
			screenLayout.setTitle(getString(R.string.screen_title_map),"MapScreen", GlobalVars.defaultBrand);
		}

		//Initialize map layout
		mapLayout = new StyledRelativeLayout("maplayout", this);
		// A weight of 1 lets the map area take the height left over after the title and the tabs.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 1);
		screenLayout.addView(mapLayout, params);


		//Initialize map
		if (mapView == null){
			// Built once and reused across reruns, so the map keeps its state when a new Intent
			// arrives.
			mapView = new MapOverlayView(this, this, this.getString(R.string.google_map_key));
		}


		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		params2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		// A View can have only one parent, so the reused map is detached from the layout built by
		// the previous run before it is added here.
		if (mapView.getParent() != null) ((ViewGroup)mapView.getParent()).removeView(mapView);
		mapLayout.addView(mapView, params2);
		mapView.setClickable(true);
	    mapView.setBuiltInZoomControls(true);
	    // A provisional zoom; the zoom from the Intent is applied further down, once the content
	    // view is set.
	    mapView.getController().setZoom(14);

		// Removes the overlay added by an earlier run so that reruns do not stack two location
		// overlays.
		if (locationOverlay != null) {
			mapView.getOverlays().remove(locationOverlay);
		}
		// Only routing shows the user's own position, because "Current Location" as a route start
		// depends on it.
		if (routing) {
			locationOverlay = new SafeLocationOverlay(this, mapView);
			locationOverlay.enableMyLocation();
			mapView.getOverlays().add(locationOverlay);
		}

		if (routing) {
			RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			params4.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			routePanel = new Panel(this);
			routePanel.startOpen = true;
			mapLayout.addView(routePanel, params4);

			RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			params5.addRule(RelativeLayout.ALIGN_PARENT_TOP);

			openInputButton = new Button(this);

			openInputButton.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.map_screen_open_input_button));
			openInputButton.setGravity(Gravity.CENTER);
			RelativeLayout.LayoutParams params5a = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			params5a.addRule(RelativeLayout.ALIGN_PARENT_TOP);

			inputPane = new StandardLinearLayout("map_inputpane", GlobalVars.defaultBrand, this);
			inputPane.setOrientation(LinearLayout.VERTICAL);
			inputPane.setBackgroundColor(0xFF797F83);
			inputPane.setGravity(Gravity.CENTER_VERTICAL);
			StyledLinearLayout layout2b = UIUtils.addLinearToLayout(true, "mapscreen_maincontent", GlobalVars.defaultBrand, inputPane, this);
			layout2b.setGravity(Gravity.CENTER_VERTICAL);
			// The open button is the panel's handle and inputPane its content.
			routePanel.setViews(openInputButton, inputPane, 0);


			// 3 dp in pixels, truncated: a density of 1.5 gives 4.
			int margin = (int)(3*displayMetrics.density);
			StyledLinearLayout layout2a = UIUtils.addLinearToLayout(false, "vert", GlobalVars.defaultBrand, layout2b, new LinearLayout.LayoutParams(-1, -1, 1), this);
			layout2a.setGravity(Gravity.CENTER_VERTICAL);
			//This is the from field
			StyledLinearLayout layout3 = UIUtils.addLinearToLayout(true, "horiz", GlobalVars.defaultBrand, layout2a, new LinearLayout.LayoutParams(-1, -1, 1), Gravity.TOP, this);
			//Text field
			fromField = new SaferAutoCompleteTextView(false, this, R.drawable.map_route_field_bg);
			fromField.setSingleLine();
			fromField.autoCompleteType = 2;
			fromField.setGravity(Gravity.CENTER_VERTICAL);
			fromField.setHint(AppSettings.autocompleteFrom);
			fromField.holder = this;
			fromField.doSearch = false;
			fromField.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
			layout3.addView(fromField, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			//Padding
			((LinearLayout.LayoutParams)fromField.getLayoutParams()).setMargins(margin, margin*2, 0, margin);

			//This is the to field
			StyledLinearLayout layout4 = UIUtils.addLinearToLayout(true, "horiz2", GlobalVars.defaultBrand, layout2a, new LinearLayout.LayoutParams(-1, -1, 1), Gravity.BOTTOM, this);
			//Text field
			toField = new SaferAutoCompleteTextView(false, this, R.drawable.map_route_field_bg);
			toField.setHint(AppSettings.autocompleteTo);
			toField.setSingleLine();
			toField.autoCompleteType = 2;
			toField.setGravity(Gravity.CENTER_VERTICAL);
			toField.holder = this;
			toField.doSearch = false;
			toField.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
			layout4.addView(toField, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			//Padding
			((LinearLayout.LayoutParams)toField.getLayoutParams()).setMargins(margin, margin, 0, 0);

			// Links the two fields so that moving focus down from the start field lands on the
			// destination field.
			fromField.setNextFocusDownId(toField.getId());
			fromField.nextView = toField;
			toField.setNextFocusUpId(fromField.getId());

			//Search button
			searchButton = new Button(this);
			searchButton.setGravity(Gravity.CENTER);
			searchButton.setOnClickListener(this);
			searchButton.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.map_screen_search_button));
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,0);
			layoutParams.setMargins(margin*3, margin*2, margin*2, (int)(margin*1.5));
			layout2b.addView(searchButton, layoutParams);


			//Apply filters
			StyledLinearLayout layout5 = UIUtils.addLinearToLayout(true, "horiz3", GlobalVars.defaultBrand, inputPane, this);
			layout5.setPadding(margin*2, 0, 0, 0);

			applyFiltersCheckBox = (CheckBox)View.inflate(this, R.layout.custom_checkbox, null);
			// Restores the last saved choice, which defaults to applying filters; onCheckedChanged
			// saves each change.
			applyFiltersCheckBox.setChecked(PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("routing_apply_filters", true));
			applyFiltersCheckBox.setPadding(0, (int)(5*displayMetrics.density), 0, (int)(5*displayMetrics.density));
			applyFiltersCheckBox.setOnCheckedChangeListener(this);
			layout5.addView(applyFiltersCheckBox, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,0));

			StandardTextView line1 = new StandardTextView("applyfiltersmessage", GlobalVars.defaultBrand, this);
			line1.setDefaultText(AppSettings.mapScreenApplyFiltersMessage);
			line1.setGravity(Gravity.LEFT);
			line1.setTextColor(Color.WHITE);
			layout5.addView(line1);

			RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			copyrightView = new StyledTextView("copyright", this);
			copyrightView.setDefaultText("");
			copyrightView.setTextColor(Color.WHITE);

			mapLayout.addView(copyrightView, params3);
			}

		if (AppSettings.usesTabs)
			{
			tabs = new Tabs(this);

			screenLayout.addView(tabs);

			tabs.setTabSelection(this.getTaskId());
			}

		this.setContentView(screenLayout);

		// The centre and zoom are applied after setContentView so that the map is attached when
		// they are set.
		mapView.getController().setCenter(new GeoPoint(centerLatitudeE6, centerLongitudeE6));
	    mapView.getZoomButtonsController().setOnZoomListener(this);
	    mapView.setOnTouchListener(this);
	    // getInt returns 0 when the "zoom" extra is missing.
	    mapView.getController().setZoom(bundle.getInt("zoom"));
	    mapView.setFocusable(true);
	    mapView.requestFocus();


	    // Stores the centre the map actually took, so station requests use the same values the map
	    // shows.
	    saveMapCenter();

	    if (!routing) {
	    	// Area mode loads at once; routing loads only after directions arrive, through
	    	// callback(int).
	    	loadStations();
	    }
	    else {
	    	SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
	    	String from = preferences.getString("routing_from", "");
	    	String to = preferences.getString("routing_to", "");

	    	// Restores the last route that was searched and runs it again without closing the
	    	// input panel.
	    	if (!VerifyFields.isNull(from) && !VerifyFields.isNull(to)) {
		    	fromField.setText(from);
		    	toField.setText(to);
		    	startSearch(false);
	    	}
	    }

	    if (singleStationMode) {
			try {
				// The stations arrive as a serialized Object array, so each element is cast
				// separately; any failure is logged and the map stays empty.
				Object stations[] = (Object[])bundle.getSerializable("stationsInContext");
				StationDetailEntry stationList2[];
				stationList2 = new StationDetailEntry[stations.length];

				for (int i = 0; i < stations.length; i++) {
					stationList2[i] = (StationDetailEntry)stations[i];
				}

				setStations(stationList2);
			}
			catch (Exception ex) {
				Log.v("MapScreen", ex.getMessage());
			}

	    }
	}

	private void setStations(StationDetailEntry stations[]) {
		// The new array is redrawn at once; nothing is fetched in this mode.
		this.stations = stations;
	    mapView.invalidate();
	}

	/**
	 * Strict test that (x, y) lies inside a box whose left edge is x1 and right edge x2, with y1
	 * the top and y2 the bottom, since y1 must be greater: (0,10,10,0) contains (5,5) but not
	 * (0,5).
	 */
	public boolean isInside(double x1, double y1, double x2, double y2, double x, double y)
		{
		return x1 < x && x < x2 && y1 > y && y > y2;
		}
	@Override
    public void finish()
    	{
		if (AppSettings.usesTabs)
			{
			super.finish();

			// Build.VERSION.SDK is a string, so it is parsed before being compared; the custom
			// transition is used only above API level 4.
			if (Double.parseDouble(Build.VERSION.SDK) > 4) com.solbetor.finder.screens.OverrideTransition.overrideTransition(this);
			}
		else super.finish();
    	}

	@Override
    public void onPause()
    	{
    	super.onPause();
    	activityTracker.onActivityPaused(this);
    	// Location updates stop while the screen is hidden; onResume enables them again.
    	if (locationOverlay != null) locationOverlay.disableMyLocation();
    	}


	@Override
	protected void onStop() {
		super.onStop();
		activityTracker.onActivityStopped(this);

	}
	@Override
    public void onResume()
    	{
    	super.onResume();
    	// Every resume reports to the tracker first, so that a quit started elsewhere is seen here
    	// and the screen closes.
    	activityTracker.onActivityResumed(false, this);

    	if (GlobalVars.quitingApp)
    		{
    		finish();
    		return;
    		}
    	else
    		{
	        if (locationOverlay != null) locationOverlay.enableMyLocation();

	    	if (AppSettings.usesTabs && tabs != null) tabs.setBacks();

			// Stations are fetched again on each resume; in routing mode loadStations returns
			// until both route ends are set.
			loadStations();
    		}
    	}
	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}
	@Override
	protected void onStart() {
		super.onStart();
		activityTracker.onActivityStarted(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Recycles the tracked bitmaps when the activity ends; the gc request follows so that
		// their memory can be reclaimed early.
		wipeBitmaps();
		System.gc();
	}
	public void wipeBitmaps() {
		if (createdBitmaps != null) {
			// Null entries can occur because a failed decode returns null; they are skipped.
			for (int x = 0; x < createdBitmaps.getLength(); x++) {
				if (createdBitmaps.get(x) != null) ((Bitmap)createdBitmaps.get(x)).recycle();
			}

			// A fresh array is started so that recycled bitmaps are never recycled a second time.
			createdBitmaps = new PArray();
		}
	}

	@Override
    public void startActivity(Intent intent)
    	{
    	super.startActivity(intent);

    	if (AppSettings.usesTabs)
	    	{
	    	// With tabs, every screen started from here uses the same custom transition.
	    	if (Double.parseDouble(Build.VERSION.SDK) > 4) com.solbetor.finder.screens.OverrideTransition.overrideTransition(this);
			}
    	}

	@Override
    public void onNewIntent(Intent intent)
		{
		super.onNewIntent(intent);

		// Rebuilds the whole screen from the new extras in place of starting a second map
		// activity.
		initScreen(intent.getExtras());
		}

	@Override
    public boolean onOptionsItemSelected(MenuItem item)
    	{
		// Handle item selection
		Intents intents;
		int itemId = item.getItemId();

		boolean consumed = true;
		if (itemId == R.id.route) {
			// Opens the route panel if it is closed and fills the start field with the text that
			// startSearch treats as the device position.
			if(!routePanel.isOpen()) routePanel.createTap();
			fromField.setText("Current Location");
		}
		else {
			intents = new Intents(this);
			if (itemId == R.id.main) intents.startMain(null, true);
			else if (itemId == R.id.quicksearch) intents.startSearch();
			else if (itemId == R.id.settings) intents.startSettings(false);
			else consumed = super.onOptionsItemSelected(item);
		}

		return consumed;
		}

	final void saveMapCenter()
		{
		// Kept as integers because the station request and initCenter rebuild positions from them.
		centerLongitudeE6 = mapView.getMapCenter().getLongitudeE6();
		centerLatitudeE6 = mapView.getMapCenter().getLatitudeE6();
		}

	// Centre the map on the saved centre (from the Intent until the map is moved) once the view has its size
	final void initCenter() {
		mapView.getController().setCenter(new GeoPoint(centerLatitudeE6, centerLongitudeE6));
	}

	// The map left the area it was opened on: the start pin no longer marks a station of the new area
	final void updateCenter() {
		showStartPin = false;
	}

	final void refreshMap() {
		mapView.invalidate();
	}

	// After a size change keep the whole route (from its first to its last point) on the map
	final void updateExtremities() {
		// Runs only once a valid route exists; a route whose step or polyline lists are empty
		// throws NullPointerException, which is ignored.
		if (routing && directionsEntry != null && directionsEntry.isValidEntry()) {
			try {
				GeoPoint p1 = (GeoPoint)((StepEntry)directionsEntry.steps.get(0)).polyline.get(0);
				StepEntry lastStep = (StepEntry)directionsEntry.steps.get(directionsEntry.steps.getLength()-1);
				GeoPoint p2 = (GeoPoint)lastStep.polyline.get(lastStep.polyline.getLength()-1);

				// Spans are the absolute differences of the end points: ends at latitudes 48.80
				// and 48.90 give a span of 100000 microdegrees.
				mapView.getController().zoomToSpan(Math.abs(p1.getLatitudeE6()-p2.getLatitudeE6()), Math.abs(p1.getLongitudeE6()-p2.getLongitudeE6()));
			}
			catch (NullPointerException ex) {
			}
		}
	}

	// Build the pins of the brands of the loaded stations that have none yet, so that the redraw after a zoom finds them
	final void loadExtraImages() {
		StationDetailEntry loaded[] = stations;
		for (int i = 0; loaded != null && i < loaded.length; i++) {
			if (loaded[i] != null) ((MapOverlayView)mapView).loadPinImages(loaded[i]);
		}
	}

	final void onLoadingProgressRemoved() {
		// Cleared once the loading spinner is removed, so that the next loadStations creates a new
		// one.
		loadingProgress = null;
	}

	final void onSearchProgressRemoved() {
		// Cleared once the search spinner is removed, so that the next startSearch creates a new
		// one.
		searchProgress = null;
	}


	final void loadStations()
		{
		if (!singleStationMode) {
			if (routing) {
				// A route needs two distinct, non-empty ends; the previous result is cleared so
				// that old stations are not drawn along a new route.
				if (VerifyFields.isNull(routeFrom) || VerifyFields.isNull(routeTo) || routeFrom.equals(routeTo)) return;
				stationList = null;
				stations = null;
			}

			if (loading) {
				// A load is already running, so this request is recorded and callback() runs it
				// when the current load finishes.
				pendingRefresh = true;
			}
			else {
				if (loadingProgress == null) {

					loadingProgress = new ProgressBar(this);

					loadingProgress.setIndeterminateDrawable(getResources().getDrawable(R.drawable.map_screen_loading_progress));
					loadingProgress.setIndeterminate(true);
					RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams((int)(16*displayMetrics.density), (int)(16*displayMetrics.density));
					params3.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					params3.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					// The spinner is attached through the handler instead of directly, because
					// callback() can call this method.
					handler.post(new AddViewRunnable(this, params3));
				}

				pendingRefresh = false;
				loading = true;

				boolean connection;

				try {
					// A failed connectivity check is treated as offline.
					connection = ConnectionUtils.isConnectedToAny(this);
				} catch (Exception e) {
					Log.e("TAG", "Couldn't check connection");
					connection = false;
				}

				if(!connection){
					showMessage("internet_error", -1, null);
					loading = false;
					// Offline: the flag is cleared again and the spinner removed, since no
					// callback will come.
					handler.post(new RemoveViewThread(this));

				}
				else{
					String fuelPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("fuel_preference", "0");

					stationList = new StationListEntry(fuelPreferences);
					// The third argument is true only in area mode; the result is written into
					// stationList and reported through callbackHandler.
					stationLoader = new StationNameJSONLoader(stationList, buildStationRequest(), routing ? false : true, this, callbackHandler);
					stationLoader.start();
				}



				lastRequestZoom = defaultZoom;
			}
		}
	}


	public void showMessage(String message, int length) {
		// A negative length means Toast.LENGTH_LONG.
		if (length < 0) length = Toast.LENGTH_LONG;
		Toast.makeText(this, message, length).show();
	}

	public void showMessage(String messageType, int brandId, String... arguments) {
		if (brandId < 0) {
			// Without an init entry no brand styles exist, so the message is dropped.
			if (GlobalVars.initEntry == null) return;
			brandId = GlobalVars.brandStyles.defaultBrand;
		}

		StyledTextData textData = (StyledTextData)UIUtils.getData(brandId, messageType);

		if (textData != null && !VerifyFields.isNull(textData.text)) {
			String message = textData.text;
			// Arguments fill MessageFormat placeholders: text "{0} stations" with "3" gives "3
			// stations"; a null array leaves the text as it is.
			if (arguments != null) message = MessageFormat.format(message, (Object[])arguments);

			showMessage(message, Toast.LENGTH_LONG);
		}
	}


	private StationListRequestObject buildStationRequest() {
		StationListRequestObject request = new StationListRequestObject(this);

		// Reset on every request; callback() reads it to choose which message to show.
		filtersApplied = false;

		//when routing, filters are only applied if the check box is checked
		if (routing) filtersApplied = applyFiltersCheckBox.isChecked();

		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

		if (!routing || filtersApplied) {
			// Area query: the bounding box reaches one and a half spans from the centre in each
			// direction, so it covers three times the visible area per axis. With a centre
			// latitude of 48.0 and a span of 20000 microdegrees, maxLat is 48.03 and minLat 47.97.
			request.requestListType = 1;

			request.latitude = "" + (1.0*centerLatitudeE6/1E06);
			request.longitude = "" + (1.0*centerLongitudeE6/1E06);
			request.maxLat = "" + ((1.0*centerLatitudeE6 + mapView.getLatitudeSpan()*3/2.0)/1E06);
			request.maxLong = "" + ((1.0*centerLongitudeE6 + mapView.getLongitudeSpan()*3/2.0)/1E06);
			request.minLat = "" + ((1.0*centerLatitudeE6 - mapView.getLatitudeSpan()*3/2.0)/1E06);
			request.minLong = "" + ((1.0*centerLongitudeE6 - mapView.getLongitudeSpan()*3/2.0)/1E06);
			request.spanLat = "" + (1.0*mapView.getLatitudeSpan()/1E06);
			request.spanLong = "" + (1.0*mapView.getLongitudeSpan()/1E06);

			if (routing) {
				try {
					// A stored fuel preference that does not parse as an integer gives 0.
					request.amenityFuelFilter = Integer.parseInt(preferences.getString("fuel_preference", "0"));
				}
				catch (Exception ex) {
					request.amenityFuelFilter = 0;
				}

				try {
					request.brandId = preferences.getString("CurrentBrand", "0");
				}
				catch (Exception ex) {
					request.brandId = "0";
				}
				request.amenityFilter = GlobalVars.getAmenityFilters(this);
			}
		}

		if (routing) {
			// A route query replaces the list type set above and sends the route polyline; any box
			// and filters set above are sent with it.
			request.requestListType = 10;
			request.setDirectionRequest(routeFrom, routeTo, this);
			request.encodedPolyline = directionsEntry.encodedPolyline;
			// A page size near the int maximum asks for every station along the route in one
			// response.
			request.PageSize = 2147483646; //all results for a route
		}


		return request;
	}


	@Override
	public void onVisibilityChanged(boolean visible)
		{
		}

	@Override
	public void onZoom(boolean zoomIn)
		{
		// Zoom-out is ignored below zoom level 5.
		if (mapView.getZoomLevel() < 5 && zoomIn == false) return;

		// Only one redraw thread runs at a time: the previous one is interrupted before a new one
		// starts.
		if (zoomThread != null) zoomThread.interrupt();
		zoomThread = new MapRedrawThread(this);
		zoomThread.start();
		if (zoomIn) {
			mapView.getController().zoomIn();
		}
		else {
			mapView.getController().zoomOut();
		}

		// The centre is read back after zooming so that the reload uses the new view; the old
		// selection is dropped because the pins move.
		saveMapCenter();
		selectStation(-1);

		if (!routing && !singleStationMode) {
			// Area mode drops the old stations before asking for the ones that fit the new zoom.
			stations = null;
			loadStations();
		}
		}

	public void callback() {
		if (!singleStationMode) {
			loading = false;

			if (pendingRefresh) {
				// A request arrived while loading, so a new load starts and its spinner stays on
				// screen.
				loadStations();
			}
			else if (loadingProgress != null) {
				handler.post(new RemoveViewThread(this));
			}

			if (routing) {
				if (filtersApplied) showMessage("mapscreen|mapScreenFiltersAppliedMessage", -1, null);
				else showMessage("mapscreen|mapScreenFiltersNotAppliedMessage", -1, null);
			}

			// The loader filled stationList, so the shown array is replaced only here, on the UI
			// thread.
			if (stationList != null) stations = stationList.stations;

			if (stations != null && stations.length != 0 && stations[0] != null) {
				int firstStationId = stations[0].getId();

				if (stations.length > 0 && stations[0] != null) {
					// The first station doubles as the Comparator for the sort.
					Arrays.sort(stations, stations[0]);
					mapView.invalidate();
				}

				// The sort changed the indices, so the selection is cleared before the former
				// first station is selected again at its new index.
				selectStation(-1);

				//Reselect the station that was first before sorting
				for (int i = 0; i < stations.length; i++) {
					if (stations[i] != null && stations[i].getId() == firstStationId) {
						selectStation(i);
						return;
					}
				}
			}
		}
	}

	private void selectStation(int stationIndex) {


		selectedStationIndex = stationIndex;
		// Keeps the id as well as the index; the caller must pass an index within stations.
		if (selectedStationIndex >= 0) selectedStationId = stations[selectedStationIndex].getId();

		// Each new selection starts the trackball sums from zero.
		trackballDx = 0;
		trackballDy = 0;

		mapView.invalidate();
	}

    @Override
    public boolean dispatchTrackballEvent(MotionEvent event) {
    	if (event.getAction() == MotionEvent.ACTION_MOVE) {

    		// Without stations the move is consumed and nothing changes.
    		if (stations == null || stations.length == 0 || stations[0] == null) return true;

    		if (!trackballStarted) {
    			// The first move only switches selection mode on and redraws; later moves steer
    			// the selection.
    			trackballStarted = true;
    			mapView.invalidate();
    		}
    		else {
    			trackballDx += event.getX();
    			trackballDy += event.getY();

    			int dx = 0;
    			int dy = 0;

    			// Each axis becomes a unit step once its sum passes 0.25 either way: a sum of 0.3
    			// gives dx = 1, while 0.2 gives no step and keeps adding up.
    			if (trackballDx >= .25) {
    				dx = 1;
    			}
    			else if (trackballDx <= -.25) {
    				dx = -1;
    			}

    			if (trackballDy >= .25) {
    				dy = 1;
    			}
    			else if (trackballDy <= -.25) {
    				dy = -1;
    			}

    			if (dx != 0 || dy != 0) {

    				int bestIndex = -1;
    				double bestDistance = 0;

    				GeoPoint mapCenter = mapView.getMapCenter();

    				double centerLongitude = mapCenter.getLongitudeE6()*1.0/1E06;
    				double centerLatitude = mapCenter.getLatitudeE6()*1.0/1E06;
    				// Half spans in degrees, used to test whether a station lies within the
    				// visible map.
    				double longitudeSpan = mapView.getLongitudeSpan()/2.0/1E06;
    				double latitudeSpan = mapView.getLatitudeSpan()/2.0/1E06;

					// With no selection yet, the search starts from the first station.
					if (selectedStationIndex == -1 && stations != null && stations.length > 0) selectedStationIndex = 0;

    				for (int i = 0; selectedStationIndex != -1 && i < stations.length && pinsClickable; i++) {
    					//Check if this station is on the map
    					if ((i != selectedStationIndex) &&
    						(stations[i].getLon() > centerLongitude-longitudeSpan) &&
    						(stations[i].getLon() < centerLongitude+longitudeSpan) &&
    						(stations[i].getLat() > centerLatitude-latitudeSpan) &&
    						(stations[i].getLat() < centerLatitude+latitudeSpan)) {

    						//Is this station farther in the given direction?
    						if (stations[selectedStationIndex].inSearchZone(stations[i], dx, dy)) {


    							double distance = stations[selectedStationIndex].getDistance(stations[i], dx, dy);

    							//Is this station better than the last found?

    							if (bestIndex == -1 || distance < bestDistance || distance == 0) {
    								bestIndex = i;
    								bestDistance = distance;
    							}
    						}
    					}
    				}

    				if (bestIndex == -1) {
    					// No station lies that way, so the map scrolls 20 px per step and the sums
    					// reset.
    					mapView.getController().scrollBy((int)(dx*20), (int)(dy*20));

    					trackballDx = 0;
    					trackballDy = 0;
    				}
    				else {
    					selectStation(bestIndex);
    				}
    			}
    		}

    		return true;

    	}
    	else {
    		// Other trackball actions are handled as usual.
    		return super.onTrackballEvent(event);
    	}
    }

	//Touch listener (mapview)

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Returning false lets the map handle its own gestures.
		return false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event)
		{
		DisplayMetrics metrics = new DisplayMetrics();

		//Close the input panel when touching below it
		if (inputPane != null &&
			routePanel != null &&
			inputPane.getVisibility() == View.VISIBLE &&
			event.getY() - screenLayout.getTitleHeight() > routePanel.getBottom()) {
			routePanel.createTap();
		}


	    getWindowManager().getDefaultDisplay().getMetrics(metrics);

	    float touchX = event.getRawX();
	    float touchY;

	    Window window = getWindow();
	    Rect rect = new Rect();

	    window.getDecorView().getWindowVisibleDisplayFrame(rect);

	    // Raw Y becomes a position within the map area by removing the status bar top and the
	    // title height, matching the pin positions.
	    touchY = event.getRawY() - screenLayout.getTitleHeight() - rect.top;


	    if (event.getAction() == MotionEvent.ACTION_DOWN){
	    	if (this.stations == null)
	    		{
	    		// Before stations exist, the touch goes straight to the views.
	    		return super.dispatchTouchEvent(event);
	    		}

	    	touchStartX = touchX;
	    	touchStartY = touchY;


	    	if (pinBitmaps == null || pinBitmaps.get(pinBitmapIndex) == null) return super.dispatchTouchEvent(event);


	    	int width = ((Bitmap)pinBitmaps.get(pinBitmapIndex)).getWidth();
	    	int height = ((Bitmap)pinBitmaps.get(pinBitmapIndex)).getHeight();

	    	try
	    		{
	    		//Look for station that was touched
	    		for (int i = this.stations.length - 1; i >= 0 ; i--)
		    		{

		    		if (touchX > stationScreenX[i] && touchX < stationScreenX[i] + width)
		    			{
		    			if (touchY > stationScreenY[i]  && touchY < stationScreenY[i] + height)
		    				{
		    				touchedStationIndex = i;
		    				break;
		    				}
		    			}
		    		}


	    		}
	    	catch (NullPointerException e) {}

	    	}

	    else
	    	if(event.getAction() == MotionEvent.ACTION_MOVE)
	    		{
	    		// A drag of more than 15 px either way is a pan, not a tap on a pin.
	    		if ((Math.abs(touchStartX - touchX) > 15) ||
	    			 Math.abs(touchStartY - touchY) > 15)
	    			{
	    			touchedStationIndex = -1;
	    			}
	    		}
	    	else
	    		if (event.getAction() == MotionEvent.ACTION_UP)
	    			{
	    			mapView.invalidate();

	    			// A lift that still has a touched pin opens its details; an index made stale
	    			// by a reload is ignored.
	    			if (this.stations != null && pinsClickable && touchedStationIndex != -1) {
	    				try {
	    					Intents intents = new Intents(this);
	    					intents.startStationDetails(stations[touchedStationIndex].getId());
	    				}
	    				catch (ArrayIndexOutOfBoundsException ex) {
	    				}
	    			}

	    			touchedStationIndex = -1;
	    			}



	    // Every touch event also reaches the views, so the map can still pan and zoom.
	    return super.dispatchTouchEvent(event);
		}


	@Override
	public void callback(int returnCode) {

		// Code 5 marks the directions result; other codes are ignored.
		if (returnCode == 5) {
			if (searchProgress != null) {
				handler.post(new RemoveSecondaryViewThread(this));
			}

			if (directionsEntry == null || !directionsEntry.isValidEntry()) {
				// The message is posted through the handler; no station load happens without a
				// valid route.
				handler.post(new NoRouteMessageTask(this));
				return;
			}
			else {

				if (mapView.getZoomLevel() <= 0) {
					routePoints = directionsEntry.overview;
				}
				else {
					routePoints = new PArray();
					// Steps are joined in order, so the drawn line runs from start to end.
					for (int x = 0; x < directionsEntry.steps.length; x++) {
						StepEntry step = (StepEntry)directionsEntry.steps.get(x);

						routePoints.addArray(step.polyline);
					}
				}

				try {

					GeoPoint p1 = (GeoPoint)((StepEntry)directionsEntry.steps.get(0)).polyline.get(0);
					StepEntry lastStep = (StepEntry)directionsEntry.steps.get(directionsEntry.steps.getLength()-1);
					GeoPoint p2 = (GeoPoint)lastStep.polyline.get(lastStep.polyline.getLength()-1);

					int microdegreeSpanLatitude = Math.abs(p1.getLatitudeE6()-p2.getLatitudeE6());
					int microdegreeSpanLongitude = Math.abs(p1.getLongitudeE6()-p2.getLongitudeE6());
					// The map moves to the midpoint of the two ends: latitudes 48.80 and 48.90
					// give 48.85. The integer sum could overflow only above 2147 degrees, which is
					// out of range.
					int microdegreeLatitude = (p1.getLatitudeE6()+p2.getLatitudeE6())/2;
					int microdegreeLongitude = (p1.getLongitudeE6()+p2.getLongitudeE6())/2;

					mapView.getController().animateTo(new GeoPoint(microdegreeLatitude, microdegreeLongitude));
					mapView.getController().zoomToSpan(microdegreeSpanLatitude, microdegreeSpanLongitude);

				}
				catch (NullPointerException ex) {
				}

				handler.post(new CopyrightsUpdater(this));

				selectedStationIndex = -1;
				// With a valid route, loadStations now passes its route check and asks for the
				// stations along it.
				loadStations();

				SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				SharedPreferences.Editor editor = preferences.edit();
				// Saved so that initScreen can restore and run this route the next time the screen
				// opens.
				editor.putString("routing_from", fromField.getText().toString());
				editor.putString("routing_to", toField.getText().toString());
				editor.commit();
    		}
	    }
	}



	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// DPAD centre on a selected station opens its details, as a tap on its pin does.
		if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER && event.getAction() == KeyEvent.ACTION_DOWN &&
			stations != null && stations.length > 0 && selectedStationIndex >= 0 && stations[selectedStationIndex] != null &&
			pinsClickable) {
			Intents intents = new Intents(this);
			intents.startStationDetails(stations[selectedStationIndex].getId());
		}
		else if (toField != null && toField.hasFocus() && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
			// Enter in the destination field runs the search and closes the panel; only the key
			// release is acted on, so one press searches once.
			startSearch(true);
		}

		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Called with null the stored menu is reused; otherwise the menu is stored for later
		// calls.
		if (menu == null) menu = optionsMenu;
		else optionsMenu = menu;

		menu.clear();
		final int menuId = getMenuId();
		int visibleMenuId = menuId;
		MenuInflater inflater = getMenuInflater();

		if (visibleMenuId != -2) {
			// -1 from getMenuId means area mode, which uses the default menu with or without
			// search.
			if (visibleMenuId == -1) {
				if (AppSettings.usesTabs) {
					visibleMenuId = R.menu.default_menu_no_search;
				}
				else {
					visibleMenuId = R.menu.default_menu;
				}
			}

			inflater.inflate(visibleMenuId, menu);

			MenuItem detailMenu = menu.findItem(R.id.main);
				// The item for the main screen is always hidden here.
				if (detailMenu != null) detailMenu.setVisible(false);

			detailMenu = menu.findItem(R.id.map);
				if (detailMenu != null && !GlobalVars.mapsActive) detailMenu.setVisible(false);
		}

		return super.onPrepareOptionsMenu(menu);
	}

	public int getMenuId() {
		// Routing menus in routing mode; -1 in area mode.
		return routing ? (AppSettings.usesTabs ? R.menu.routing_menu_no_search : R.menu.routing_menu) : -1;
	}

	public void checkInits() {
		if (!AppSettings.inited) AppSettings.init(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {

		super.onSaveInstanceState(outState);

		// The init data is saved so that a restarted process can restore it before AppSettings is
		// checked.
		outState.putSerializable("init", GlobalVars.initEntry);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {

		super.onRestoreInstanceState(savedInstanceState);

		// Restored only when missing, so data loaded since is kept.
		if (GlobalVars.initEntry == null) GlobalVars.initEntry = (InitJSONEntry)savedInstanceState.getSerializable("init");

		checkInits();
	}

	public GeoPoint getLatLong()
		{
		// A new GeoPoint made from the current map centre.
		return new GeoPoint(mapView.getMapCenter().getLatitudeE6(), mapView.getMapCenter().getLongitudeE6());
		}

	public int getZoom()
		{
		return mapView.getZoomLevel();
		}

	@Override
	public void onClick(View view)
		{
		if (view == openInputButton) {
			// The open button shows the input fields; the search button runs the route search.
			inputPane.setVisibility(View.VISIBLE);
		}
		else if (view == searchButton) {
			startSearch(true);
		}
		}

	public void startSearch(boolean closePanel) {
		// Both fields must have text; nothing happens otherwise.
		if (VerifyFields.isNull(fromField.getText().toString()) || VerifyFields.isNull(toField.getText().toString())) return;

		if (closePanel) routePanel.createTap();

		routeFrom = null;
		// "Current Location" in any case means the device position, sent as "lat,lng", e.g.
		// "48.85,2.35"; with no position a message is shown and the search stops.
		if (fromField.getText().toString().equalsIgnoreCase("Current Location")) {
			Location location = null;
			if (GlobalVars.locationHandler != null) location = GlobalVars.locationHandler.getSelfLocation(this);

			if (location == null) {
				showMessage("route|nolocation", -1, null);
				return;
			}
			routeFrom = location.getLatitude() + "," + location.getLongitude();
		}
		if (routeFrom == null) {
			routeFrom = fromField.getText().toString();
		}
		routeTo = toField.getText().toString();

		// Hides the keyboard for both fields so that the map is visible while the route loads.
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(fromField.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(toField.getWindowToken(), 0);

		// A new entry is filled by the loader each time, so a failed search leaves no old route
		// that looks valid; the loader reports to callback(int).
		directionsEntry = new GoogleMapEntry();
		GoogleDirectionsLoader loader = new GoogleDirectionsLoader(routeFrom, routeTo, directionsEntry, this, this);
		loader.start();


		//Show loading spinner
		if (searchProgress == null) {
			searchProgress = new ProgressBar(this);
			searchProgress.setIndeterminateDrawable(getResources().getDrawable(R.drawable.map_screen_search_progress));
			searchProgress.setIndeterminate(true);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int)(76*displayMetrics.density), (int)(76*displayMetrics.density));
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			// Unlike the loading spinner, this one is added directly, since startSearch runs only
			// from UI events and initScreen.
			mapLayout.addView(searchProgress, params);
		}
	}

	@Override
	public void searchStarted() {
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {

		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
    	SharedPreferences.Editor editor = preferences.edit();
    	// Saved at once; the choice takes effect with the next request built by
    	// buildStationRequest.
    	editor.putBoolean("routing_apply_filters", applyFiltersCheckBox.isChecked());
    	editor.commit();
	}

	public String getID() {
		return "MapScreen";
	}

	@Override
	public Bitmap decodeStream(InputStream inputStream, boolean returnNow) {
		Bitmap result = BitmapFactory.decodeStream(inputStream);
		// Only bitmaps made with returnNow set are tracked for wipeBitmaps.
		if (returnNow) createdBitmaps.add(result);
		return result;
	}

	public Bitmap decodeFile(String pathName, boolean returnNow) {
		Bitmap result = BitmapFactory.decodeFile(pathName);
		if (returnNow) createdBitmaps.add(result);
		return result;
	}

	@Override
	public Bitmap createBitmap(int width, int height, Bitmap.Config config, boolean returnNow) {
		Bitmap result = Bitmap.createBitmap(width, height, config);
		if (returnNow) createdBitmaps.add(result);
		return result;
	}

	@Override
	public Bitmap decodeResource(Resources res, int id, boolean returnNow) {
		Bitmap result = BitmapFactory.decodeResource(res, id);
		// This variant tracks the result whatever returnNow is.
		createdBitmaps.add(result);
		return result;
	}

	@Override
	public Bitmap decodeByteArray(byte[] data, int offset, int length, boolean returnNow) {
		Bitmap result = BitmapFactory.decodeByteArray(data, offset, length);
		if (returnNow) createdBitmaps.add(result);
		return result;
	}

	@Override
	public Bitmap createBitmap(Bitmap source, int x, int y, int width, int height, Matrix m, boolean filter, boolean returnNow) {
		Bitmap result = Bitmap.createBitmap(source, x, y, width, height, m, filter);
		if (returnNow) createdBitmaps.add(result);
		return result;
	}

	public Bitmap copyBitmap(Bitmap source, Bitmap.Config config, boolean isMutable, boolean returnNow) {
		Bitmap result = source.copy(config, isMutable);
		if (returnNow) createdBitmaps.add(result);
		return result;
	}

	@Override
	public void recycleImage(Bitmap bitmap) {
		// Removed from tracking first so that wipeBitmaps does not recycle it again; an untracked
		// bitmap is still recycled.
		int index = createdBitmaps.getPos(bitmap);
		if (index >= 0) createdBitmaps.removeFast(index);
		bitmap.recycle();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// With tabs, the tab backgrounds are set again after a configuration change.
		if (AppSettings.usesTabs && tabs != null) tabs.setBacks();
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (reinitLoader != null) {
			// More than 3 reinit attempts mark the app as quitting and close this screen;
			// otherwise result code 5 reloads the stations.
			if (reinitLoader.getReinitNumber() > 3) {
				GlobalVars.quitingApp = true;
				showMessage("This app encountered a problem.", -1);
				finish();
			}
			else {
				if (resultCode == 5) {
					loadStations();
				}
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	public void runReinit(StandardJSONLoader standardLoader) {
		// Stored so that onActivityResult can count the attempts when the init screen returns.
		reinitLoader = standardLoader;

		Intents intents = new Intents(activity);
		intents.startInit(false, true, AppSettings.reinitMessage);
	}

	}
