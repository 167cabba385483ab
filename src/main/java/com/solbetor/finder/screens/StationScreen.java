/*
 * Shows the detail screen for one station. It reads a station id from the launching intent, hands
 * an empty StationDetailEntry to a JSON loader, and later builds a scrollable column of rows from
 * the filled entry. Every row-building method appends to superLayout, so the order of calls in
 * setupLayout is the order on screen. Each tappable row is kept in a field so that onClick can
 * tell by identity which row was tapped and start the matching screen through Intents. Two
 * arrangements exist, chosen by AppSettings.stationScreenStyle, and they differ in row order and
 * in how the store and price rows look. onResume refreshes the discount and favorite state, and it
 * relaunches the screen when the fuel preference no longer matches the one recorded in onCreate.
 */
package com.solbetor.finder.screens;

import BradeVik.StyledButtonView;
import BradeVik.StyledLinearLayout;
import BradeVik.StyledRelativeLayout;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbetor.finder.Intents;
import com.solbetor.finder.R;
import com.solbetor.finder.loaders.StationLoaderJSON;
import com.solbetor.finder.objects.Action;
import com.solbetor.finder.objects.StandardButton;
import com.solbetor.finder.objects.StandardTextView;
import com.solbetor.finder.objects.response.StationDetailEntry;
import com.solbetor.finder.utils.AppSettings;
import com.solbetor.finder.utils.CustomDialog;
import com.solbetor.finder.utils.CustomProgressDialog;
import com.solbetor.finder.utils.Display;
import com.solbetor.finder.utils.Favorites;
import com.solbetor.finder.utils.GlobalVars;
import com.solbetor.finder.utils.StandardLinearLayout;
import com.solbetor.finder.utils.UIUtils;
import com.solbetor.finder.utils.VerifyFields;
import com.solbetor.finder.utils.WebImageView;

import java.text.NumberFormat;

/**
 * Acts as its own click and touch listener for every row and button it builds, so both handlers
 * compare the incoming view against the row fields below.
 */
public class StationScreen extends StandardActivity implements View.OnClickListener, View.OnTouchListener
{
	/**
	 * Created in loadStation before the loader starts and then filled by it. Most later methods
	 * read it without a null check.
	 */
	StationDetailEntry station;
	LinearLayout.LayoutParams rowParams;
	private StyledRelativeLayout menu;
	private StyledRelativeLayout directions;
	private StyledRelativeLayout map;
	private StyledRelativeLayout promo;
	private StyledRelativeLayout phoneNumber;
	private StyledLinearLayout store;
	/**
	 * Holds the price row made by createLayout. It stays unset when the non-style-1 arrangement
	 * finds no usable price.
	 */
	private ViewGroup price;
	private StyledRelativeLayout feedback;
	StyledRelativeLayout favorites;
	ImageView favoritesImage;
	StandardTextView favoritesText;
	/**
	 * True when Favorites.isFavorites reports an index of zero or more for this station. onClick
	 * flips it after each add or remove.
	 */
	boolean isFavorites;
	private StyledRelativeLayout amenitiesLayout;
	private StyledRelativeLayout checkIn;
	/**
	 * The fuel preference in effect when the screen was created. onResume compares it with the
	 * current value to detect a change.
	 */
	private int displayedFuelType;
	/**
	 * The rewards discount from GlobalVars, reread on each resume. A negative value hides the
	 * discount column in the price row, and zero shows that column as -.--.
	 */
	private float discount;
	private StandardButton phoneButton;
	private StyledButtonView directionsButton;
	
	/**
	 * Column inside the scroll view that receives every row and separator. It must exist before
	 * any create method runs, because they all add to it.
	 */
	private StyledLinearLayout superLayout;
	private SharedPreferences prefs;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		this.progressDialog = new CustomProgressDialog(this); 
		
		Bundle bundle = getIntent().getExtras();

		createScreen(bundle, this.thisAction);
		// Recorded after createScreen so that onResume has a baseline. If this is 2 and a later
		// resume reads 3, the screen is relaunched.
		this.displayedFuelType = getFuelPreference();
	}

	@Override
	public void onResume() 
	{
		super.onResume();
		prefs  = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// The discount and favorite state are reread on every resume, so values saved while this
		// screen was paused show up when it returns.
		this.loadDiscount();
		
		this.isFavorites  = Favorites.isFavorites(this.station.getId(), this.getBaseContext()) >= 0;
		updateFavoritesView();
		// When the preference differs, the screen is replaced by a new one instead of being
		// rebuilt in place.
		if (isFuelPreferenceChanged()){
			reopenStationDetails();
		}
	}	

	@Override
	protected void createScreenSpecific(Bundle bundle, final Action action)
	{
		// The station id arrives as the int extra "station". If it is absent, getInt returns 0 and
		// that id is requested.
		int id = bundle.getInt("station");
		scrolly.removeAllViews();
		// An empty placeholder View fills the scroll view until setupLayout clears it and adds the
		// real column.
		scrolly.addView(new View(this));
		loadStation(id);		
	}

	final void setupLayout() 
	{
		// Every standard row uses this 51dp height, which is 102 pixels at density 2.0. It must be
		// set before createStandardLayout reads it.
		rowParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, (int) (51 * metrics.density)); 
		
		topLayout.setWillNotDraw(false);
		topLayout.setBackgroundColor(0xFFFFFFFF);

		
		try
		{
			if (AppSettings.hasBackgroundImage)
			{
				topLayout.setBackgroundDrawable(getBackgroundImage());
			}
			else
			{
				// Looks up a color resource by reflection from the brand id, so brand id 7 reads
				// the field background_color_7. A missing field throws, and the catch falls back
				// to white.
				int background = getResources().getColor(R.color.class.getField("background_color_"+station.getBrandID()).getInt(null));
				topLayout.setBackgroundColor(background);
			}
		}
		catch(Exception e)
		{
			topLayout.setBackgroundColor(0xFFFFFFFF);
			e.printStackTrace();
		}
		
		addTabs();
		
		// Style 1 appends " Details" to the configured title. The "StationScreen" key matches
		// getID.
		if (AppSettings.stationScreenStyle == 1)
			topLayout.setTitle(AppSettings.stationScreenTitle+ " Details", "StationScreen", brand);
		else
			topLayout.setTitle(AppSettings.stationScreenTitle, "StationScreen", brand);
		scrolly.setOnClickListener(this);
		// Clearing the scroll view removes the placeholder or an earlier column, so setupLayout
		// can be called again to rebuild everything.
		scrolly.removeAllViews();
	
		superLayout = UIUtils.addLinearToLayout(false, "stationscreen_super", brand, scrolly, this);
		try
		{
			// Only the color path is repeated for the column. With a background image the column
			// keeps its styled background, and a failed lookup is only logged.
			if (!AppSettings.hasBackgroundImage)
			{
				int background = getResources().getColor(R.color.class.getField("background_color_"+station.getBrandID()).getInt(null));
				superLayout.setBackgroundColor(background);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		superLayout.setWillNotDraw(false);
		
		// Each call appends to superLayout, so this sequence is the on-screen order. Rows whose
		// own condition fails add nothing, not even a separator. The store, price and promo steps
		// always end with a separator.
		if (AppSettings.stationScreenStyle == 1)
		{
			createStoreLayout();
			createPriceLayout();
			createFavoritesLayout();
			createPromoLayout();
			createAmenitiesLayout();
			createCheckInLayout();
			createMenuLayout();
			createMapLayout();
			createFeedbackLayout();

			// In this style the disclaimer goes at the bottom. The other style adds it inside
			// createPriceLayout, and only when prices exist.
			TextView disclaimTextView = GlobalVars.getDisclaimer(station.getDisclaimer(), brand, this);
			if (disclaimTextView != null)
				superLayout.addView(disclaimTextView);
		}
		else
		{
			createStoreLayout();
			// The setting is cast to Boolean, so it must hold a Boolean; a null would throw on
			// unboxing.
			if ((Boolean) UIUtils.getSetting(brand, "HasSuperfluousDetailsButton"))
				createAmenitiesLayout();
			createPriceLayout();
			// The call row appears only when the setting allows it and the station has a phone
			// number.
			if (AppSettings.showPhoneNumberInStationScreen && !VerifyFields.isNull(station.getPhone()))
				createPhoneNumberLayout();
			createMenuLayout();
			createPromoLayout();
			createMapLayout();
			createDirectionsLayout();
			createFeedbackLayout();
			createFavoritesLayout();
			createCheckInLayout();
		}
		
	}

    public void createStoreLayout()
	{	
		// 8dp converted to pixels, for example 16 at density 2.0.
		int PADDING = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
		// createLayout has already added the row to superLayout and made it clickable; style 1
		// undoes that just below.
		store = (StyledLinearLayout) createLayout();
		
		if (AppSettings.stationScreenStyle == 1) {
			store.setOrientation(LinearLayout.VERTICAL);

			store.setOnClickListener(null); // override default onclick listeners
			store.setClickable(false);
			store.setFocusable(false);
			store.setBackgroundResource(0); // no hover effect
			store.setPadding(0, 0, 0, 0);
			// Touches on the block go to onTouch instead of a click handler; onTouch consumes them
			// and unpresses the directions button.
			store.setOnTouchListener(this);
			if (AppSettings.centerStoreLayout)
				store.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);

			
			StandardTextView textAddress = new StandardTextView("stationaddress", brand, this);
			textAddress.setDefaultText(station.getAddress());
			textAddress.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
			textAddress.setPadding(PADDING, 0, 0, 0);
			store.addView(textAddress);

			if (!VerifyFields.isNull(station.getAlternateAddress())) {
				StandardTextView textAddressAlt = new StandardTextView("stationalternateaddress", brand, this);
				textAddressAlt.setDefaultText(station.getAlternateAddress());
				textAddressAlt.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
				textAddressAlt.setPadding(PADDING, 0, 0, 0);
				store.addView(textAddressAlt);
			}

			StandardTextView textCity = new StandardTextView("city", brand, this);
			// Joined as "City, ST 12345". A null part is printed as the text null by string
			// concatenation.
			textCity.setDefaultText(station.getCity() + ", " + station.getState() + " " + station.getZip());
			textCity.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
			textCity.setPadding(PADDING, 0, 0, 0);
			store.addView(textCity);


			//DIRECTIONS button
			UIUtils.addTextToLayout("", "spacer", brand, store, this);


			StyledLinearLayout directionsButtonsHorizontalLayout = UIUtils.addLinearToLayout(true, "stationscreen_store_horiz", brand, store, 
					new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT,0.0f), 
					this);
			directionsButtonsHorizontalLayout.setGravity(Gravity.CENTER_HORIZONTAL);

			directionsButton = new StandardButton("Directions", brand, this);
			directionsButton.setDefaultText("Directions");
			directionsButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
			directionsButton.setOnClickListener(this);
			directionsButton.setFocusable(true);
			// When a phone button follows, both buttons have weight 1 and split the row equally.
			// Without one, the directions button wraps its text and sits centered.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT,1.0f);
			if(VerifyFields.isNull(station.getPhone())){
				layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

			}
			// Horizontal margins are a quarter of PADDING, or 4 pixels at density 2.0, with a full
			// PADDING below.
			layoutParams.setMargins(PADDING/4, 0, PADDING/4, PADDING);
			directionsButtonsHorizontalLayout.addView(
					directionsButton,layoutParams);


			if(!VerifyFields.isNull(station.getPhone())){
			phoneButton = new StandardButton("Phone", brand, this);
			phoneButton.setDefaultText(AppSettings.phonePrepend + " " + station.getPhone());
			phoneButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP,10);
			phoneButton.setOnClickListener(this);
			phoneButton.setFocusable(true);
			LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT,1.0f);
			layoutParams1.setMargins(PADDING/4, 0, PADDING/4, PADDING);

			directionsButtonsHorizontalLayout.addView(
					phoneButton,layoutParams1
			);
		}
		}
		else
		{
			// station picture
			String url = null;
			// Only the first photo address is used.
			if (station.getPhotoAdresses() != null)
			{
				url = (String) station.getPhotoAdresses().get(0);
			}

			WebImageView image = null;
			
			if (!VerifyFields.isNull(url))
			{	
				StyledLinearLayout imagePadder = new StandardLinearLayout("stationscreen_store_storephotoframe", brand, this);
				
				if (AppSettings.stationPhotoInFrame)
					imagePadder.setBackgroundResource(R.drawable.station_image_padder_bg);
				
				// The density is truncated before doubling, so density 1.5 gives 2 pixels and
				// density 2.0 gives 4.
				int padding = 2 * (int) metrics.density;
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				params.setMargins(padding, padding, padding, padding);

				imagePadder.setPadding(padding, padding, padding, padding);
				image = new WebImageView(url, "", "StationImage", this);
				image.setPadding(padding, padding, padding, padding);
				imagePadder.addView(image, params);
				
				store.addView(imagePadder, params);
			}
			
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

			// Vertical text column beside the photo that holds the name, address, city, status and
			// instructions.
			StyledLinearLayout storeIcon = UIUtils.addLinearToLayout(false, "stationscreen_store_vert", brand, store, params, this);

			storeIcon.setLayoutParams(params);
	
			((LinearLayout.LayoutParams) storeIcon.getLayoutParams()).setMargins((int) (5*metrics.density), 0, 0, 0);
	
			if (AppSettings.centerStoreLayout)
				storeIcon.setGravity(Gravity.CENTER_HORIZONTAL);
			
			StandardTextView textName = new StandardTextView("stationname", brand, this);
			textName.setDefaultText(GlobalVars.getListScreenName(station, this));
			textName.setTypeface(textName.getTypeface(), Typeface.BOLD);
			textName.setGravity(AppSettings.stationScreenStoreLayoutTextGravity);
			storeIcon.addView(textName);
	
			StandardTextView textAddress = new StandardTextView("stationaddress", brand, this);
	
			textAddress.setDefaultText(station.getAddress());
			textAddress.setGravity(AppSettings.stationScreenStoreLayoutTextGravity);
			
			storeIcon.addView(textAddress);

			if (!VerifyFields.isNull(station.getAlternateAddress())) {
				StandardTextView textAddressAlt = new StandardTextView("stationalternateaddress", brand, this);
				textAddressAlt.setDefaultText(station.getAlternateAddress());
				textAddressAlt.setGravity(AppSettings.stationScreenStoreLayoutTextGravity);
				storeIcon.addView(textAddressAlt);
			}

			StandardTextView textCity = new StandardTextView("stationcity", brand, this);
	
			textCity.setDefaultText(station.getCity() + ", " + station.getState() + " " + station.getZip());
			textCity.setGravity(AppSettings.stationScreenStoreLayoutTextGravity);
			storeIcon.addView(textCity);

			StandardTextView statusLine = new StandardTextView("status", brand, this);
	
			statusLine.setDefaultText(station.getStatus());
			statusLine.setGravity(AppSettings.stationScreenStoreLayoutTextGravity);
			storeIcon.addView(statusLine);

			StandardTextView textDetails = new StandardTextView("spacer", brand, this);
			storeIcon.addView(textDetails);
	
			final int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());

			StyledLinearLayout horizontalLayout = UIUtils.addLinearToLayout(true, "horiz", brand, storeIcon, this);
			horizontalLayout.setGravity(Gravity.CENTER_VERTICAL);
		
			StandardTextView instructions = UIUtils.addTextToLayout(AppSettings.stationScreenInstructions, "instructions", brand, horizontalLayout, this);
			instructions.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1.0f));
			instructions.setGravity(AppSettings.stationScreenStoreLayoutTextGravity);
			// Shrinks the instructions to three quarters of their styled pixel size, so 20px
			// becomes 15px.
			instructions.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (instructions.getTextSize() * .75));
			
			LinearLayout arrowLayout = UIUtils.addLinearToLayout(true, "horiz2", brand, horizontalLayout,
				new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT),  this);
			arrowLayout.setGravity(Gravity.RIGHT);
		
			ImageView arrow = new ImageView(this);
			arrow.setImageResource(R.drawable.row_arrow);
			arrow.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			arrowLayout.addView(arrow);
		
			// With no instructions, both the text and its arrow are removed from the layout.
			if (VerifyFields.isNull(instructions.getText()))
			{
				instructions.setVisibility(View.GONE);
				arrow.setVisibility(View.GONE);
			}
				
			// Caps the photo at two fifths of the shorter screen side; a 480 by 800 screen gives
			// 192 pixels.
			if (image != null)
				image.setMaxImageWidth((Math.min(Display.getWidth(this), Display.getHeight(this)) * 2) / 5);
		}

		createSeparator();
	}
	
	public void createSeparator() 
	{
		View separator = new View(this);
		separator.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 1));
		
		separator.setBackgroundColor(res.getColor(R.color.separator_color));
		
		superLayout.addView(separator);
	}

	public void createPriceLayout() 
	{
		int PADDING = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());

		int pricesExist = 0;

		// Prices count as present once any entry parses to zero or more, and a null price array
		// leaves pricesExist at 0. Each checked price string must be numeric, because parseDouble
		// throws on any other text.
		for(int i = 0; station.getPrices() != null && i < station.getPrices().length; i++)
		{
			if (Double.parseDouble(station.getPrices()[i].price) >= 0)
			{
				pricesExist = 1;
				break;
			}
		}
	   
	   if (AppSettings.stationScreenStyle == 1)
	   {
		   // In style 1 the price block is informational. Its click listener is cleared, so
		   // onClick never sees it.
		   this.price = createLayout();
		   ((LinearLayout) price).setGravity(Gravity.NO_GRAVITY);
		   price.setOnClickListener(null); // override default onclick listeners
		   price.setClickable(false);
		   price.setFocusable(false);
		   price.setBackgroundResource(0); // no hover effect 

		   if (pricesExist != 0)
		   {
			   StyledLinearLayout gasPricesList = UIUtils.addLinearToLayout(false, "stationscreen_price_vert", brand, price, 
					   new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1.0f), 
					   this);
			   
			   
			   StandardTextView textAddress = new StandardTextView("pricelabel", brand, this);
			   textAddress.setDefaultText("Current Gas Prices");
			   textAddress.setGravity(Gravity.TOP|Gravity.LEFT);
			   textAddress.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
			   gasPricesList.addView(textAddress);

			   // gas prices
			   for (int i = 0; i < station.getPrices().length; i++) {
				   textAddress = new StandardTextView("price", brand, this);
				   textAddress.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
				   textAddress.setTextColor(AppSettings.detailsTextColor);
				   textAddress.setDefaultText(Html.fromHtml(UIUtils.getHtmlPriceText(station.getPrices()[i].price) + " " + station.getPrices()[i].fuelName));
				   textAddress.setTypeface(Typeface.DEFAULT_BOLD);

				   textAddress.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
				   gasPricesList.addView(textAddress);
			   }
			   
		   }

		   // Business hours
		   StyledLinearLayout hoursList = UIUtils.addLinearToLayout(false, "stationscreen_price_vert2", brand, price, 
				   new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1.0f), 
				   3, 
				   this);			   

		   StandardTextView textAddress = new StandardTextView("hourstitle", brand, this);
		   textAddress.setDefaultText(AppSettings.stationScreenBusinessHours);
		   textAddress.setGravity(Gravity.TOP|Gravity.LEFT);
		   textAddress.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
		   hoursList.addView(textAddress);

		   // business hours 
		   int indexOfPipe;
		   // Each hours entry is split at its first space, so "Mon-Fri 6am-9pm" gives the label
		   // "Mon-Fri" and the value "6am-9pm". With no space the label is empty, and substring(0)
		   // makes the whole entry the value.
		   for(int i = 0; station.getHours() != null && i < station.getHours().length; i++) {

			   indexOfPipe = station.getHours()[i].indexOf(' ');

			   textAddress = new StandardTextView("hoursname", brand, this);
			   textAddress.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
			   textAddress.setTextColor(AppSettings.detailsTextColor);
			   textAddress.setDefaultText(indexOfPipe < 0 ? "" : station.getHours()[i].substring(0, indexOfPipe));
			   textAddress.setTypeface(Typeface.DEFAULT_BOLD);

			   textAddress.setGravity(Gravity.LEFT);
			   hoursList.addView(textAddress);

			   textAddress = new StandardTextView("hours", brand, this);
			   textAddress.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
			   textAddress.setTextColor(AppSettings.detailsTextColor);
			   textAddress.setDefaultText(station.getHours()[i].substring(indexOfPipe + 1));
			   textAddress.setTypeface(Typeface.DEFAULT_BOLD);

			   textAddress.setGravity(Gravity.LEFT);
			   hoursList.addView(textAddress);
		   }
	   }
	   
	   else
	   {
		   // In this style no price row is built unless a usable price exists, but the separator
		   // at the end is still added.
		   if (pricesExist != 0)
		   {
			   // Get the prices
			   Spanned priceText = null;
			   int priceIndex = -1;
			   
			   // Takes the first price whose fuel type string equals the preference, or simply the
			   // first price when the preference is 0. With no match, priceIndex stays -1 and
			   // priceText stays null.
			   for (int i = 0; i < station.getPrices().length; i++)
			   {
				   if (station.getPrices()[i].fuelType.equals(getFuelPreference()+"") || getFuelPreference() == 0)
				   {
					   priceIndex = i;
					   priceText = UIUtils.getPriceText("$"+station.getPrices()[i].price);
					   // The exact string 0.00 is shown as -.-- instead of a zero price.
					   if(station.getPrices()[i].price.equals("0.00")){
						   priceText = Html.fromHtml("-.--");
					   }
					   break;
				   }
			   }
			   
			   // The discount column needs the rewards feature, a discount of zero or more, and a
			   // matched price.
			   boolean hasDiscount = AppSettings.rewards.hasDiscount && discount >= 0 && priceIndex >= 0;
			   String label;
			   if (AppSettings.stationScreenGasTypeAsLabel)
			   {
				   // With preference 0 the label comes from the first price, which matches the
				   // entry chosen above.
				   if (getFuelPreference() == 0)
				   {
					   label = station.getPrices()[0].fuelName;
				   }
				   else
				   {
					   label = GlobalVars.getFuelName(getFuelPreference()+"");
				   }
			   }
			   else
				   label = getString(R.string.station_screen_gas_prices);
	
			   price = createLayout();
			   StyledLinearLayout lowerLayout = (StyledLinearLayout) price; 
	
			   lowerLayout.setGravity(Gravity.CENTER_VERTICAL);
	
			   ImageView photo = new ImageView(this);
			   photo.setImageResource(R.drawable.station_screen_photo);
			   photo.setPadding(0, 0, (int) (10*metrics.density), 0);
			   price.addView(photo);
	
			   // The label takes the free width (weight 1) and is cut with an ellipsis, which
			   // leaves room for the price columns to its right.
			   TextView text = UIUtils.addTextToLayout(label, "fuellabel", -1, price, this);
			   text.setTextSize(18);
			   text.setTypeface(Typeface.DEFAULT_BOLD);
			   text.setEllipsize(TextUtils.TruncateAt.END);
			   text.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1.0f));
	
			   LinearLayout priceLayout = UIUtils.addLinearToLayout(false, "pricevert", -1, price, this);
			   priceLayout.setGravity(Gravity.RIGHT);
			   priceLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			   
			   LinearLayout priceLayout2 = UIUtils.addLinearToLayout(false, "pricevert2", -1, priceLayout, this);
			   priceLayout2.setGravity(Gravity.CENTER_HORIZONTAL);
			   priceLayout2.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			   
			   TextView yourPriceText = UIUtils.addTextToLayout(R.string.price_screen_posted_price, "pricelabel", -1, priceLayout2, this);
			   yourPriceText.setTextSize(12);
			   yourPriceText.setGravity(Gravity.CENTER);
			   
			   TextView priceTextView = UIUtils.addTextToLayout(priceText, "pricetext", -1, priceLayout2, this);
			   priceTextView.setTextSize(18);
			   priceTextView.setTypeface(Typeface.DEFAULT_BOLD);
			   priceTextView.setBackgroundResource(R.drawable.station_screen_price_text_view_bg);
			   priceTextView.setGravity(Gravity.CENTER);
			   priceTextView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			   
			   if (hasDiscount)
			   {
				   Spanned discountTxt;
				   
				   // With a discount of 0.10 and a price of 3.49, the column shows 3.39 in the
				   // device locale's currency, for example $3.39. A zero discount or a price of
				   // zero or less shows -.-- instead.
				   if(discount == 0 || Float.parseFloat(station.getPrices()[priceIndex].price) <= 0){
					   discountTxt = Html.fromHtml("-.--");
				   }
				   else{
					   discountTxt = UIUtils.getPriceText(NumberFormat.getCurrencyInstance().format(Float.parseFloat(station.getPrices()[priceIndex].price) - discount));
				   }
				   
				   LinearLayout discountLayout = UIUtils.addLinearToLayout(false, "discountvert", -1, price, this);
				   discountLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0.0f));
				   discountLayout.setPadding(PADDING, 0, 0, 0);
				   discountLayout.setGravity(Gravity.CENTER_HORIZONTAL);
	
				   TextView discountTextView = UIUtils.addTextToLayout(R.string.station_details_rewards, "discountlabel", -1, discountLayout, this);
				   discountTextView.setTextSize(12);
				   discountTextView.setGravity(Gravity.CENTER);
	
				   TextView discountAmount = UIUtils.addTextToLayout(discountTxt, "discounttext", -1, discountLayout, this);
				   discountAmount.setTextSize(18);
				   discountAmount.setTypeface(Typeface.DEFAULT_BOLD);
				   discountAmount.setBackgroundResource(R.drawable.station_screen_discount_amount_bg);
				   discountAmount.setGravity(Gravity.CENTER);
			   }
			   
			   ImageView detailsArrow = new ImageView(this);
			   detailsArrow.setImageResource(R.drawable.row_arrow);
			   detailsArrow.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0.0f));
			   detailsArrow.setPadding(PADDING, 0, 0, 0);
			   lowerLayout.addView(detailsArrow);
			   
			   // The disclaimer sits under the price row in this style.
			   TextView disclaimTextView = GlobalVars.getDisclaimer(station.getDisclaimer(), brand, this);
			   if (disclaimTextView != null)
				   superLayout.addView(disclaimTextView);
		   }
	   }
	   
	   createSeparator();
	}

    public StyledRelativeLayout createStandardLayout(int image, int label, String id)
    {
    	// Resolves the string resource and delegates to the String overload.
    	return createStandardLayout(image, getString(label), id); 
    }

    public StyledRelativeLayout createStandardLayout(int image, String label, String id) 
    {
    	int PADDING = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());

    	// Each row is inflated from station_menu, which must contain myImageView and myTextView,
    	// plus myArrowImageView for the rows that hide it.
    	StyledRelativeLayout relLayout = (StyledRelativeLayout)View.inflate(this, R.layout.station_menu, null);
    	
    	ImageView photo = (ImageView) relLayout.findViewById(R.id.myImageView);
		photo.setImageResource(image);
		
		StandardTextView text = (StandardTextView) relLayout.findViewById(R.id.myTextView);
		text.setDefaultText(label);
		// The text gets the id station_screen_layout_ followed by the row key, for example
		// station_screen_layout_map, before applyStyle is called with the brand.
		text.setID("station_screen_layout_"+id);
		text.applyStyle(brand);
		relLayout.setOnClickListener(this);
		
		// Added with the shared 51dp row height, so setupLayout must have set rowParams first.
		superLayout.addView(relLayout, this.rowParams);
		
		if (!AppSettings.showStationScreenIcons)
		{
			ImageView testImage = (ImageView) relLayout.findViewById(R.id.myImageView);
			// Without icons, padding set per style takes the place of the hidden image.
			testImage.setVisibility(ImageView.GONE);
			
			if (AppSettings.stationScreenStyle == 1)
				relLayout.setPadding(PADDING*2, PADDING, PADDING*2, PADDING);
			else {
				relLayout.setPadding((int) (5 * metrics.density), 0, (int) (15 * metrics.density), 0);
			}
		}

		return relLayout;
    } 
    
    public void createMenuLayout()
    {
    	// The menu row is added only when at least one menu exists.
    	if (station.getMenus() != null && (station.getMenus().length > 0)  )
    	{
    		menu = createStandardLayout(UIUtils.getBrandedImage("icon_station_food_menu", station.getBrandID(), this), R.string.station_screen_food_menu, "menu");
    		createSeparator();
     	}
    }
	
    public void createPromoLayout()
    {
    	promo = createStandardLayout(R.drawable.station_row_icon_promo, AppSettings.stationScreenPromotions, "promo");
    	createSeparator();
    }
    
 
    public void createPhoneNumberLayout()
    {
    	phoneNumber = createStandardLayout(R.drawable.station_row_icon_phone, "Call Us: " + station.getPhone(), "phone");
		// INVISIBLE rather than GONE hides the arrow but keeps its space in the row.
		phoneNumber.findViewById(R.id.myArrowImageView).setVisibility(View.INVISIBLE); 
    	createSeparator();
    }
    
    public void createMapLayout()
    {
    	if (GlobalVars.mapsActive)
    	{
    		map = createStandardLayout(R.drawable.station_row_icon_map, R.string.station_screen_map, "map");
    		createSeparator();
    	}
    }

    public void createDirectionsLayout()
    {
    	directions = createStandardLayout(R.drawable.station_row_icon_directions, AppSettings.stationScreenDirections, "directions");
    	createSeparator();
    }
    
    public void createAmenitiesLayout()
    {

    	amenitiesLayout = createStandardLayout(R.drawable.station_row_icon_amenities, AppSettings.stationScreenStationServices, "amanities");
    	createSeparator();
    }
    
    public void createFeedbackLayout()
    {
    	feedback = createStandardLayout(R.drawable.station_row_icon_feedback, AppSettings.stationScreenFeedback, "feedback");
    	createSeparator();
    }
    
    public void createFavoritesLayout()
    {
    	// In single-favorite mode the row is skipped when Favorites.isFavorites returns exactly 0
    	// for this station.
    	if (!AppSettings.multipleFavorites && Favorites.isFavorites(this.station.getId(), this) == 0)
    		return;
    	
    	if (!VerifyFields.isNull(AppSettings.buttonFavorites) && AppSettings.hasFavourites)
    	{
    		// The label passed here is replaced right away by updateFavoritesView.
    		favorites = createStandardLayout(R.drawable.station_row_icon_favorites, AppSettings.stationScreenFeedback, "favorites");
    		favoritesImage = (ImageView) favorites.findViewById(R.id.myImageView);
    		favoritesText = (StandardTextView) favorites.findViewById(R.id.myTextView);
    		
    		this.isFavorites = (Favorites.isFavorites(this.station.getId(), this.getBaseContext()) >= 0);
    		updateFavoritesView();
    		favorites.findViewById(R.id.myArrowImageView).setVisibility(View.INVISIBLE); 
    		createSeparator();
    	}
    }
    
    public void createCheckInLayout()
    {
    	if (AppSettings.hasCheckIn)
    	{
    		checkIn = createStandardLayout(R.drawable.station_row_icon_checkin, AppSettings.checkInLabel, "checkin");
    		createSeparator();
    	}
    }
    
    public void createDisclaimerLayout()
    {
    	// The disclaimer text and its separator are added only when the setting is on.
    	if (AppSettings.hasDisclaimerInStationScreen)
    	{
	    	UIUtils.addTextToLayout(station.getDisclaimer(), "disclaimer", brand, superLayout, this);
	    	createSeparator();
    	}
    }
    
	private void updateFavoritesView()
	{
		// Does nothing until createFavoritesLayout has built the row.
		if (this.favoritesText != null)
		{
			// Single-favorite mode always shows one fixed label and leaves the icon unchanged.
			// Multi mode switches both the icon and the text with isFavorites.
			if (!AppSettings.multipleFavorites)
			{
				String label = AppSettings.setFavoritesText;
				this.favoritesText.setDefaultText(label);
			}
			else if (this.favorites != null &&(TextView) this.favorites.findViewById(R.id.myTextView) != null)
			{
				if (this.isFavorites)
				{
					this.favoritesImage.setImageResource(R.drawable.station_screen_favorites_image);
					((StandardTextView) this.favorites.findViewById(R.id.myTextView)).setDefaultText(AppSettings.removeFromFavorites);
				}
				else
				{
					this.favoritesImage.setImageResource(R.drawable.station_row_icon_favorites);
					((StandardTextView) this.favorites.findViewById(R.id.myTextView)).setDefaultText(AppSettings.addToFavorites);
				}
			}
		}
	}
    
	private void loadStation(int id) 
	{
		// Without a connection the screen shows an error and closes instead of loading.
		if (!checkConnection())
		{
			showMessage("internet_error", -1, null);
			this.finish();
		}
		else
		{
			loadDialog(AppSettings.loadingStation);
			SharedPreferences prefs  = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			// The stored fuel preference, defaulting to "0", is given to the entry before loading.
			String fuel = prefs.getString("fuel_preference", "0");
			station = new StationDetailEntry(fuel);
			// The loader receives the entry to fill and stationDetailsHandler to report to.
			StationLoaderJSON loader = new StationLoaderJSON(id, station,this, this.stationDetailsHandler);
			loader.start();
		}
	}
	
	/**
	 * A field initializer, so the handler exists before onCreate runs and loadStation can pass it
	 * along.
	 */
	final Handler stationDetailsHandler = new StationDetailHandler(this);
	
	final void loadDiscount()
	{
		this.discount = GlobalVars.getDiscount(this);
	}

	@Override
	public void onClick(View v)
	{	
		Intents i = new Intents(this);
		// Clears the tapped view's pressed state before another screen is started.
		v.setPressed(false);
		
		// Rows are told apart by identity with the fields. Rows that were never built stay null
		// and so never match a real view.
		if (v == store || v == amenitiesLayout)
		{
			i.startStationServices(station);
		}
		else if (v == price)
		{
			i.startStationPrices(station);
		}
		else if (v == menu)
		{
			if (station != null && station.getMenus() != null){
				
				// With showDealInMenu the station id is passed as the extra; otherwise 0 is
				// passed.
				int extra = 0;
				if(AppSettings.showDealInMenu)
					extra = station.getId();
				// A single sectioned menu opens straight to its index unless alwaysShowMenuList
				// forces the list.
				if( station.getMenus().length == 1 && !AppSettings.alwaysShowMenuList && station.getMenus()[0].hasSections )
				{
					i.startStationMenuIndex(station.getMenus()[0], extra, station.getBrandID());
				}
				else
				{
					i.startStationMenuList(station.getMenus(), station.getId(), station.getBrandID());
				}
			}
		}
		else if (v == promo)
		{
			i.startPromotions(true, true, false, null, station.getId(), -1, brand);
		}
		else if (v == phoneNumber)
		{
			// Strips brackets, spaces, hyphens and dots, so "(555) 123-4567" becomes 5551234567.
			String formattedNumber = station.getPhone().replace("(", "").replace(")", "").replace(" ", "").replace("-", "").replace(".", "");
			// ACTION_CALL dials at once. Any exception from startActivity, such as one caused by a
			// missing call permission, is logged and the tap has no other effect.
			try {
				Intent callIntent = new Intent(Intent.ACTION_CALL);
				callIntent.setData(Uri.parse("tel:" + formattedNumber));
				startActivity(callIntent);
			} catch (Exception e) {
				Log.e("TAG", "Failed to invoke call", e);
			} 
		}
		else if(v == phoneButton){
			// The style-1 phone button dials the same way as the call row.
			String formattedNumber = station.getPhone().replace("(", "").replace(")", "").replace(" ", "").replace("-", "").replace(".", "");
			try {
				Intent callIntent = new Intent(Intent.ACTION_CALL);
				callIntent.setData(Uri.parse("tel:" + formattedNumber));
				startActivity(callIntent);
			} catch (Exception e) {
				Log.e("TAG", "Failed to invoke call", e);
			}
		}
		else if (v == map)
		{
			StationDetailEntry[] stations = {station};
			// The map screen receives a one-element array holding only this station.
			i.startStaticStationMap(station.getLat(), station.getLon(), station.getZoom(), stations, false);
		}
		else if (v == directions || v ==directionsButton)
		{
			// Directions need the device's current position; without one, a GPS error is shown
			// instead.
			Location self = GlobalVars.locationHandler.getSelfLocation(this);
			if ((self == null))
			{
				showMessage("listscreen|gps_error", -1, null);
			}
			else
			{		        
				i.startDirections(self.getLatitude(), self.getLongitude(), station.getLat(), station.getLon());
			}
		}
		else if (v == favorites)
		{
			if (this.station != null)
			{
				if (this.isFavorites)
				{
					Favorites.removeFromFavorites(station.getId(), false, this.getBaseContext());
					// Flips the flag after removal so the row switches to its add state.
					isFavorites = (isFavorites)?false:true;
					updateFavoritesView();
				}
				else if (AppSettings.multipleFavorites)
				{
					// In multi mode the station is added directly, with its name, and the flag
					// flips.
					Favorites.addToFavorites(this.station.getId(), true, this.station.getName(), this.getBaseContext());
					isFavorites = (isFavorites)?false:true;
					updateFavoritesView();
				}
				else
				{	
					// In single-favorite mode, adding first asks for confirmation.
					// FavoritesResetListener handles a yes, and this branch leaves the flag
					// unchanged.
					CustomDialog.Builder builder = new CustomDialog.Builder(this);
					builder.setMessage(UIUtils.stringSubstitute(
									AppSettings.setStationAsFavoriteMessage, 
									AppSettings.stationDescriptionSingular.toLowerCase(), 
									AppSettings.buttonFavorites)).noTitleBar();
					builder.setPositiveButton(this.getString(R.string.button_yes), new FavoritesResetListener(this));
					builder.setNegativeButton(this.getString(R.string.button_no), new DismissQuietListener());
					builder.setID(brand, "stationscreensetfavoritedialog");
					builder.create().show();
				}
			}			
		}
		else if (v == feedback)
		{
			i.startStationFeedback(station);
		}
		else if( v == checkIn){
			i.startStationCheckIn(station);
			
		}
	}
	
	public void addArrow(StyledLinearLayout relLayout)
	{
		addArrow(relLayout, true);
	}
	
	public void addArrow(StyledLinearLayout relLayout, boolean showArrow)
	{
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		StyledLinearLayout iconPlusText = UIUtils.addLinearToLayout(true, "stationscreen_arrow_vert", brand, relLayout, params, this);
		iconPlusText.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
		
		ImageView detailsArrow = new ImageView(this);

		if (showArrow)
			detailsArrow.setImageResource(R.drawable.row_arrow);
		
		detailsArrow.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		iconPlusText.addView(detailsArrow);		
	}
	
	public StyledLinearLayout createLayout()
	{
		final int PADDING = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
		StyledLinearLayout layout = new StandardLinearLayout("station_item", brand, this);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setFocusable(true);
		layout.setOnClickListener(this);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		layout.setBackgroundDrawable(res.getDrawable(R.drawable.list_item_row_bg));
		if (AppSettings.stationScreenStyle == 1)
			layout.setPadding(PADDING*2, PADDING, PADDING*2, PADDING);
		else {
			layout.setPadding((int) (5 * metrics.density), PADDING, PADDING * 2, PADDING);
		}

		superLayout.addView(layout);
		
		return layout;
	}
	
	@Override 
	protected void onActivityResult(int request, int result, Intent intent)
	{		
		super.onActivityResult(request, result, intent);
		// RESULT_FIRST_USER from any child screen rebuilds the whole column from the current
		// station. Other results leave the screen as it is.
		if (result == RESULT_FIRST_USER)
		{
			setupLayout();
		}
	}
	
	private void reopenStationDetails() {
		// Starts a fresh detail screen for the same station id and closes this one, so the station
		// is loaded again instead of the rows being patched.
		Intents intent = new Intents(this);
		intent.startStationDetails(this.station.getId());
		finish();
	}

	@Override
	public String getID()
	{
		// The same key that setupLayout passes to setTitle.
		return "StationScreen";
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Attached only to the style-1 store block. It clears the directions button's pressed
		// state and returns true, which consumes the touch.
		if(v == store){
			directionsButton.setPressed(false);			
		}
		return true;
	}
	
	private boolean isFuelPreferenceChanged(){
		// True when the preference read now differs from the one recorded in onCreate.
		return this.displayedFuelType != getFuelPreference();
	}

}
