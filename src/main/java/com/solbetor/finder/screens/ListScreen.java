/*
 * Shows one page at a time of a station search as a scrollable list and lets the user load more
 * pages, open per-station menus and mark favourites. A request (req) is sent by loadStations,
 * which starts a StationNameJSONLoader thread that fills a new StationListEntry (list); results
 * come back through callback and the three Handler fields. buildListLayout builds the header, the
 * settings row and the results line, and then calls addToList. addToList appends rows for
 * stationEntries from currentLength onward and keeps the parallel listViews and holder arrays the
 * same length as stationEntries. The fields editMode, blockButtons, paused and loadingMore gate
 * clicks, favourite editing and reloads, and reload restarts the current kind of search through
 * Intents.
 */
package com.solbetor.finder.screens;

import DaldeVo.StyledViewData;

import BradeVik.StyledImageView;
import BradeVik.StyledLinearLayout;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solbetor.finder.Intents;
import com.solbetor.finder.R;
import com.solbetor.finder.loaders.StationLoaderJSON;
import com.solbetor.finder.loaders.StationNameJSONLoader;
import com.solbetor.finder.objects.Action;
import com.solbetor.finder.objects.LayeredButton;
import com.solbetor.finder.objects.ScreenTitle;
import com.solbetor.finder.objects.SearchAutoCompleteHolder;
import com.solbetor.finder.objects.SearchBar;
import com.solbetor.finder.objects.StandardTextView;
import com.solbetor.finder.objects.Tabs;
import com.solbetor.finder.objects.request.StationListRequestObject;
import com.solbetor.finder.objects.response.StationDetailEntry;
import com.solbetor.finder.objects.response.StationListEntry;
import com.solbetor.finder.utils.AppSettings;
import com.solbetor.finder.utils.Callback;
import com.solbetor.finder.utils.CustomDialog;
import com.solbetor.finder.utils.CustomProgressDialog;
import com.solbetor.finder.utils.Display;
import com.solbetor.finder.utils.Favorites;
import com.solbetor.finder.utils.GlobalVars;
import com.solbetor.finder.utils.PArray;
import com.solbetor.finder.utils.SaferAutoCompleteTextView;
import com.solbetor.finder.utils.StandardLinearLayout;
import com.solbetor.finder.utils.UIUtils;
import com.solbetor.finder.utils.VerifyFields;
import com.solbetor.finder.utils.WebImageView;
import com.google.android.maps.GeoPoint;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class ListScreen extends StandardActivity implements View.OnClickListener,SearchAutoCompleteHolder,Callback,CompoundButton.OnCheckedChangeListener
{	
	/**
	 * Fuel preference string read from the "fuel_preference" setting (default "0") on each
	 * refresh; it is passed into every StationListEntry and StationDetailEntry this screen
	 * creates.
	 */
	private String fuelFilter;
	/**
	 * Request behind the list. Its PageNumber goes up by one for each Show more click and back
	 * down by one if that page could not be sent; reload and checkSearchParams read its type and
	 * filters.
	 */
	StationListRequestObject req;
	StationDetailEntry station;
	private String distanceUnit;
	private SharedPreferences prefs;
	
	
	/**
	 * Copy of req.requestListType. In the shown code, 3 is a near-me search, 4 is favourites, 11
	 * is relaunched through startPromoStations, and 6, 7, 2 and 5 rebuild zip, city, city plus
	 * state, and state text in reload.
	 */
	int requestType;
	
	/**
	 * Result holder from the most recent load. It is replaced on every page load, so maxRecords,
	 * pageSize, zoom and the disclaimer always come from the latest response.
	 */
	StationListEntry list;
	/**
	 * Static link to the screen that most recently started a search; searchStarted, reload and
	 * startNearMeSearch set it before handing off to another screen.
	 */
	static ListScreen activeScreen;
	private SaferAutoCompleteTextView searchCityZip;
	LayeredButton buttonSearch;
	LayeredButton buttonRefresh;
	
	Lock adapterLock;
	StandardTextView resultsText;
	/**
	 * Set by onPause and cleared by onResume, so onResume only reloads when the screen is coming
	 * back from the background.
	 */
	boolean paused = false;
	/**
	 * When false, distance labels are blanked in style 1 and the distance caption is left empty;
	 * buildListLayout recomputes it from the request type and the device location.
	 */
	boolean showDistance = true;
	int[] amenities;
	
	StationDetailEntry[] stations = null;
	
	/**
	 * Row views and their StationRowViews holders, both indexed by position in stationEntries;
	 * addToList grows both arrays together.
	 */
	View[] listViews;
	/**
	 * Number of stations that already have rows. addToList builds rows from this index onward, and
	 * updateShowMore compares it with list.maxRecords.
	 */
	int currentLength =0;
	
	List<String> items;
	
	StyledLinearLayout showMoreLayout;
	
	List<StationDetailEntry>stationEntries;
	
	/**
	 * True while favourites are being edited: rows show the heart toggle instead of the brand
	 * logo, and checkEdit saves favourites to the server on pause, destroy or any click.
	 */
	boolean editMode = false;
	LayeredButton editButton;
	/**
	 * Reference point for getDirectionAbbreviation and getLatLong, in degrees.
	 */
	double centerLat;
	double centerLon;
	
	Location currentLocation;
	public StyledLinearLayout headerView = null;
	
	/**
	 * Amenity icon bitmaps, looked up through list.getImageIndex. Rows only show icons when this
	 * is non-null and the list style is 1.
	 */
	PArray icons;
	StyledLinearLayout innerList;
	
	boolean loadingMore=false;
	
	StandardTextView showMoreText;
	StandardTextView numberShownText;
	
	private StyledLinearLayout disclaimer;
	
	StyledLinearLayout theList;
	StyledLinearLayout settingsView;
	
	StationRowViews[] holder;
	
	/**
	 * updateHeart shows fav for stations that are already favourites and favAdd for the rest;
	 * onCreate loads both before any row is built.
	 */
	Drawable fav;
	Drawable favAdd;
	
	Callback thisCall;
	int contextMenuSelectedItemPosition;
	
	WebImageView iconsImage;
	
	/**
	 * Replaced with fresh four-slot arrays for every row before being handed to that row's logo
	 * via setArrays.
	 */
	PArray stackedDrawables = new PArray(4);
	PArray states = new PArray(4);
	
	/**
	 * onClick ignores every view while this is true. It starts true, reload sets it true again,
	 * and startNearMeSearch clears it when no location is available.
	 */
	boolean blockButtons = true;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Favourite drawables are loaded before createScreen, because row building calls
		// updateHeart, which reads fav and favAdd.
		super.onCreate(savedInstanceState);  	  	

		thisCall = this;
		adapterLock = new ReentrantLock();
		progressDialog = new CustomProgressDialog(this);  	
  	
		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()); 
  	
		final Bundle extras = getIntent().getExtras();		  	
  	
		fav = res.getDrawable(R.drawable.dialog_list_icon_favorite_add);
		favAdd = res.getDrawable(R.drawable.dialog_list_icon_favorite);
		
		
		setContentView(R.layout.main_screen);
		createScreen(extras,thisAction);
				
	}
	
	@Override
	public void onPause() 
	{		
		super.onPause();
		paused = true;
		
		// The keyboard is hidden only when the search bar is enabled; otherwise its holder is GONE
		// and the text box cannot have focus.
		if(AppSettings.listScreenSearchBar)
		{
			InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			mgr.hideSoftInputFromWindow(searchCityZip.getApplicationWindowToken(), 0);
			
			searchCityZip.clearFocus();
		}
		
		// Leaving the screen while in edit mode saves the favourites.
		checkEdit();
	}
	
	
	@Override
	protected void onResume()
	{
		super.onResume();				 
		
		// Favourites may have changed on another screen, so every heart is refreshed on each
		// resume.
		this.updateCheckBoxes();
		
		// If the user changed the brand, fuel or amenity filters while away (for example in the
		// settings screen that the header opens), a new search is started and this outdated list
		// is closed.
		if(checkSearchParams()&&paused)
		{
			reload();
			this.finish();
		}
		paused = false;						
	}
	
	/**
	 * Reports whether the current brand, fuel preference or amenity filters differ from the ones
	 * req was made with. The brand comparison is text-based, so req.brandId "3" matches
	 * getBrandId() 3. A null req returns false, so reload is never reached without a request.
	 */
	private boolean checkSearchParams()
	{
		if(req != null)
		{
			if(!req.brandId.equals(Integer.toString(getBrandId())))
			{
				return true;
			}
			else if(req.amenityFuelFilter != this.getFuelPreference())
			{
				return true;
			}
			else if(!GlobalVars.areAmenityFiltersEqual(req.amenityFilter,this.getAmenities()))
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		else
		{
			return false;
		}
	}
	
	@Override
	protected void createScreenSpecific(Bundle savedInstanceState,Action thisAction)
	{
		 // List state is reset so a rebuilt screen starts with zero rows and no Show more row;
		 // stationEntries must be assigned again before buildListLayout or addToList runs.
		 setContentView(R.layout.station_list);
		 
		 StyledLinearLayout theLayout = (StyledLinearLayout)this.findViewById(R.id.main);		 
		 theLayout.setID("ListScreen");
		 theLayout.applyStyle();
		 		 
		 stationEntries = null;
		 listViews = null;
		 currentLength = 0;		 		
		 
		 showMoreLayout = null;
		 		 
		 StyledLinearLayout sholder = (StyledLinearLayout)findViewById(R.id.searchholder);
		 sholder.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		 
		 // The search bar is always added to the holder; the holder is hidden when the list screen
		 // has no search bar, but searchCityZip still points at its text box.
		 SearchBar bar = SearchBar.addSearchBarToLayout(sholder, brand, this,this);  	
		 this.searchCityZip = bar.text;
		 
		 if(AppSettings.listScreenSearchBar)
		 {
	  		this.buttonRefresh = bar.refreshButton;	  		
	  		this.buttonSearch = bar.searchButton;
	  		bar.nearMeButton.setVisibility(View.GONE);
	  		// Uses the intent extra "search_string" as the hint, so the intent must carry extras
	  		// whenever the search bar is enabled.
	  		searchCityZip.setHint(this.getIntent().getExtras().getString("search_string"));
		 }
		 else
		 {
			 sholder.setVisibility(View.GONE); 
		 }
		 
		 if(isTabsOn())
		 {
		 	this.setTabSelected((Tabs)this.findViewById(R.id.main_tabs));
		 	tabBar = (Tabs)this.findViewById(R.id.main_tabs);
		 }
		 else
		 {
		 	((Tabs)this.findViewById(R.id.main_tabs)).setVisibility(View.GONE);
		 }
		 
		 ScreenTitle title = (ScreenTitle)findViewById(R.id.title_bar);		 
		 setScreenTitle(title,AppSettings.stationListTitle);  	
		 title.setID("title",-1);
		 title.applyStyle();
		 // The title bar is forced to the intrinsic height of its background drawable.
		 title.getLayoutParams().height = title.getBackground().getIntrinsicHeight();
  
		 stations = null;
		 
		 // On recreation the saved request is restored and reloaded as a refresh. Any failure,
		 // such as a missing "request" entry leaving req null, is printed and the screen stays
		 // empty.
		 if(savedInstanceState != null)  		 
		 {  		
			 try
			 {
				 req = (StationListRequestObject)savedInstanceState.get("request");			 
				 requestType = req.requestListType;			 
				 loadStations(req,true);			 
			 }
			 catch(Exception e)
			 {
				 e.printStackTrace();
			 }
  		}
	}
	
	
	@Override
	protected void setScreenTitle(ScreenTitle title,String titleText)
	{
		// Adds the edit button to the title bar. It is set INVISIBLE rather than GONE when
		// favourite editing is off, so the title layout keeps its space.
		super.setScreenTitle(title,titleText);
		
		editButton = title.setLeftButton(AppSettings.titleEditDrawables, -1, "edit_title",this);
		this.editButton.applyStyle();
				
		if(!AppSettings.multipleFavorites||!AppSettings.hasFavourites)
		{
			editButton.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Starts an asynchronous load of one page. With refresh true it first re-reads the fuel and
	 * distance settings; distanceUnit defaults to "", which addToList treats as no kilometre
	 * conversion. With refresh false it loads the next page into the existing list.
	 */
	private void loadStations(StationListRequestObject req,boolean refresh)
	{
		if(refresh)
		{
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			fuelFilter = prefs.getString("fuel_preference", "0"); 
			distanceUnit = prefs.getString("distance_string2", "");
		}
			 
		// Without a connection, a refresh closes the screen, while a failed next-page load undoes
		// the PageNumber increment from onClick and clears loadingMore so the user can tap Show
		// more again.
		if(!this.checkConnection())
		{
			this.showMessage("internet_error",-1, null);
			
			if(refresh)
			{
				this.finish();
			}
			else
			{
				req.PageNumber--;
				loadingMore = false;
			}
		}
		else
		{		
	  		this.loadDialog(AppSettings.loadingStations);
	  		
	  		// A new StationListEntry replaces list before the loader thread starts, so the loader
	  		// fills a fresh object.
	  		list = new StationListEntry(fuelFilter);
	  		
	  		StationNameJSONLoader cAD = new StationNameJSONLoader(list,
	  																req,
	  																refresh,
	  																this,
	  																imageHandler);
	  		cAD.start();
		}
	}
	
	/**
	 * Builds and shows the long-press dialog for one station, with the brand logo as its icon and
	 * a menu list filtered to the actions that apply to this station.
	 */
	void showStationMenu(StationDetailEntry station)
	{
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		View itemsView = ((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.datetime_hhmm, null);

		builder.setTitle(GlobalVars.getListScreenName(station,this));
		
		// Writes into the shared AppSettings.logoDrawables and logoColoursNormal arrays, which
		// addToList also overwrites for each row, so the values always belong to the most recently
		// drawn brand.
		AppSettings.logoDrawables[2] = UIUtils.getBrandedImage("logo_list_image", station.getBrandID(), this);
		
		StyledViewData sData = UIUtils.getData(-1, "logo_icon");
				
		AppSettings.logoColoursNormal = new int[sData.colours.length];

		for(int i = 0;i<sData.colours.length;i++)
		{
			AppSettings.logoColoursNormal[i] = sData.colours[i].normal;
		}
		
		builder.setIcon(LayeredButton.createImageLayers(AppSettings.logoDrawables, -1, AppSettings.logoColoursNormal,AppSettings.logoColoursFocus,AppSettings.logoColoursPress, null, this, "logo_list_layered" + station.getBrandID(),thisAction));
		
		builder.setContentView(itemsView);	
	
		
		builder.setCancelable(true);  	
		
		final CustomDialog pickActionDialog = builder.create(true,"");
 
		
		ListView menuList = (ListView)itemsView.findViewById(R.id.listView1);
		
		String[] inputs = AppSettings.contextMenuListItems;
		
		menuList.setBackgroundColor(0xFFFFFFFF);
		
		items = new ArrayList<String>();
		
		for(int i =0;i<inputs.length;i++)
		{
			items.add(inputs[i]);			
		}
		
		// Removes the directions entry when no price is zero or higher, or when the station screen
		// style is 1. ArrayList.remove(Object) drops only the first matching entry and does
		// nothing if the entry is absent.
		if(!(hasPrices(station))||AppSettings.stationScreenStyle == 1)
		{
			items.remove(this.getString(R.string.get_directions_menu_item));
		}
		
		
		
		// The long-press menu entry is only offered when the station has at least one menu.
		if(station.getMenus().length<=0)
		{
			items.remove(AppSettings.longPressMenuText);
		}
		
		// Single-favourite mode: a station that is already the favourite loses the add entry; any
		// other station shows setFavoritesText in its place. Multi-favourite mode turns the add
		// entry into a remove entry for existing favourites.
		if(!AppSettings.multipleFavorites)
		{
			int index = items.indexOf(AppSettings.addToFavorites);
			
			if(index >=0)
			{				
				if(Favorites.isFavorites(station.getId(),this.getBaseContext())>=0)
				{
					items.remove(index);
				}
				else
				{
					items.set(index,AppSettings.setFavoritesText);			
				}
			}
			
			
		}
		else
		{
			
			if(Favorites.isFavorites(station.getId(),this.getBaseContext())>=0)
			{			
				int index = items.indexOf(AppSettings.addToFavorites);
				
				if(index>=0)
				{
					items.set(index,AppSettings.removeFromFavorites);
				}
			}
		}
			
		// Copies the list through an array and keeps only non-null strings, so null entries in
		// contextMenuListItems never reach the adapter.
		String[] arr2 = new String[items.size()];
		items.toArray(arr2);
		
		items = new ArrayList<String>();
		for(int i = 0;i<arr2.length;i++)
		{
			if(arr2[i]!=null)
			{
				items.add(arr2[i]);
			}
		}
		
		menuList.setAdapter(new ArrayAdapter<String>(this,R.layout.list_view_arrow_menu_item,items));
		
		// The click listener gets both the dialog and the station; the chosen text is mapped to an
		// action by getMenuAction.
		menuList.setOnItemClickListener(new ListItemClickListener(this,pickActionDialog,station));

		pickActionDialog.setOnDismissListener(new EmptyDismissListener());
		pickActionDialog.show();	
		
	}
	
	
	// maps a context menu entry to its action code, -1 when the entry is unknown
	int getMenuAction(String menuText)
	{
		// Checks run in order and the first match wins. checkInText and checkInLabel both give 9,
		// and all three favourite labels give 7, because showStationMenu may have renamed the
		// favourites entry.
		int action = -1;
		
		if(menuText.equals(AppSettings.stationScreenStationServices))
		{
			action = 1;
		}
		else if(menuText.equals(AppSettings.checkInText))
		{
			action = 9;
		}
		else if(menuText.equals(this.getString(R.string.get_directions_menu_item)))
		{
			action = 2;
		}
		else if(menuText.equals(AppSettings.longPressMenuText))
		{
			action = 3;
		}
		else if(menuText.equals(AppSettings.stationScreenPromotions))
		{
			action = 4;
		}
		else if(menuText.equals(this.getString(R.string.view_on_map)))
		{
			action = 5;
		}		
		else if(menuText.equals(this.getString(R.string.share_station_info)))
		{
			action = 6;
		}
		else if(menuText.equals(AppSettings.addToFavorites)||menuText.equals(AppSettings.removeFromFavorites)||menuText.equals(AppSettings.setFavoritesText))
		{
			action = 7;
		}
		else if(menuText.equals(AppSettings.stationScreenFeedback))
		{
			action = 8;
		
		}
		else if(menuText.equals(AppSettings.checkInLabel))
		{
			action = 9;
		}
		
		return action;
	}
	
	/**
	 * Returns true as soon as one price parses to a value of zero or more. For prices "-1" and
	 * "3.29" the second one gives true; a null station or null price array gives false. A price
	 * string that is not a number makes Double.parseDouble throw.
	 */
	private static boolean hasPrices(StationDetailEntry station)
	{
		boolean hasPrices = false;
		
		if(station != null&&station.getPrices() != null)
		{
			for(int i = 0;i<station.getPrices().length;i++)
			{
				if(Double.parseDouble(station.getPrices()[i].price)>=0)
				{
					hasPrices = true;
					break;
				}
			}
		}
		
		return hasPrices;
	}
	
	/**
	 * Builds the fixed parts of the list (settings row, filter header, results line) and then the
	 * first rows, the Show more row and the disclaimer. It needs list and stationEntries to be
	 * non-null.
	 */
	final void buildListLayout()
	{		
		showDistance = true;
		
		currentLocation = GlobalVars.locationHandler.getSelfLocation(this);
		
		// near me searches (type 3) keep the distance column
		if(requestType!=3&&currentLocation == null)
		{
			showDistance = false;
		}
		
		int distanceMargin;
		
		theList = (StyledLinearLayout)this.findViewById(R.id.theList);
		
		int fuelPref = this.getFuelPreference();		
		
		StandardTextView fuelPrefText;
		
		// 8dp converted to pixels; the settings and header padding are worked out from it (half on
		// the left, double on the right).
		distanceMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
		
		// The tappable settings summary row exists only in list style 1 and not for request type
		// 11; onClick opens settings from it.
		if(AppSettings.listScreenStyle == 1&&requestType != 11)
		{
			settingsView = new StandardLinearLayout("list_list_settings",brand,this);
			settingsView.setOrientation(LinearLayout.HORIZONTAL);
			settingsView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
		
			settingsView.setOnClickListener(this);
			settingsView.setFocusable(true);
			settingsView.setPadding(distanceMargin / 2, 0,distanceMargin * 2,0);
			settingsView.setGravity(Gravity.CENTER_VERTICAL);
			settingsView.setBackgroundDrawable(res.getDrawable(R.drawable.list_row));
		
			theList.addView(settingsView,new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
		
			StandardLinearLayout layout1 = UIUtils.addLinearToLayout(false, "listscreen_vert", brand, settingsView, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT,1),this);
		
			String fuelName;
			// A fuel preference of 0 means no fuel filter.
			if(fuelPref == 0)
			{
				fuelName = "All Fuels";
			}
			else
			{
				fuelName = GlobalVars.getFuelName(fuelPref+"");
			}
		
			//fuel text
			String fuelText = AppSettings.listScreenFuelText;
			fuelText = UIUtils.stringSubstitute(fuelText,fuelName);		
		
			StandardTextView text = UIUtils.addTextToLayout(fuelText, "fueltext", brand,layout1,this);
			text.setTypeface(Typeface.DEFAULT_BOLD);
		
			//amenities
		
			amenities = GlobalVars.getAmenityFilters(this);
		
			// One selected amenity uses the singular wording; zero or several use the plural, for
			// example "2" with the plural text.
			int num = amenities.length;
		
			String amenityFormat = AppSettings.listScreenAmenityFilterPlural;
		
			if(num == 1)
			{
				amenityFormat = AppSettings.listScreenAmenityFilterSingular;
			}
		
			String amenityText = AppSettings.listScreenAmenityNumber;
			amenityText =UIUtils.stringSubstitute(amenityText, num + "", amenityFormat);
		
			text = UIUtils.addTextToLayout(amenityText, "amenitynumber", brand,layout1,this);
		
			ImageView imageView = new ImageView(this);
			imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_chevron));
		
			settingsView.addView(imageView,new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,0));
		}
		
		
		// The header starts GONE and only becomes visible once a fuel or amenity line is added to
		// it.
		headerView = new StandardLinearLayout("list_list_header", brand, this);
		headerView.setOrientation(LinearLayout.HORIZONTAL);
		headerView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
		
		headerView.setPadding(distanceMargin / 2, distanceMargin,distanceMargin * 2,distanceMargin);
		headerView.setGravity(Gravity.CENTER);
		
		headerView.setVisibility(View.GONE);
		headerView.setOnClickListener(this);
		headerView.setFocusable(true);
		
		theList.addView(headerView,new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
		
		StyledLinearLayout layout; 
		
		// In style 1 the sub-header goes straight into theList so it can carry the results line;
		// otherwise it sits inside the tappable header.
		if(AppSettings.listScreenStyle == 1)
		{
			layout = UIUtils.addLinearToLayout(false, "subHeader", -1,theList, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT,1),this);
		}
		else
		{
			layout = UIUtils.addLinearToLayout(false, "subHeader", -1,headerView, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT,1),this);
		}
				
		ImageView imageView = new ImageView(this);
		imageView.setImageResource(R.drawable.ic_settings);
		headerView.addView(imageView,new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,0));
		
		
		// The fuel, brand and amenity summary is built only for style 0 and 2 lists whose request
		// type is not 0 or 11.
		if(requestType != 11&&requestType != 0&&AppSettings.listScreenStyle != 1)
		{
			// favourites lists (type 4) show no filter header
			if(requestType!=4)			
			{
				fuelPrefText = new StandardTextView("fuelpref", brand, this);
				
				fuelPrefText.setGravity(Gravity.LEFT);		
		
				String fuelPrefString;
		
				if(fuelPref == 0)
				{
					fuelPrefString = AppSettings.listScreenAllFuelsLabel;
					fuelPrefString = UIUtils.stringSubstitute(fuelPrefString,AppSettings.stationDescriptionPlural.toLowerCase());
				}
				else
				{
					fuelPrefString = AppSettings.listScreenSomeFuelsLabel;
					fuelPrefString = UIUtils.stringSubstitute(fuelPrefString,AppSettings.stationDescriptionPlural.toLowerCase(),GlobalVars.getFuelName(fuelPref+""));
				}
		
				fuelPrefText.setDefaultText(fuelPrefString);
	
				fuelPrefText.setTextColor(0xFF636363);
				
				// The fuel line is shown only when more than one fuel filter exists, since a
				// single fuel is not a real choice.
				if((GlobalVars.initEntry.fuelTypeFilters!=null&&GlobalVars.initEntry.fuelTypeFilters.length>1))
				{
					layout.addView(fuelPrefText);
					headerView.setVisibility(View.VISIBLE);
				}
				
				if(GlobalVars.initEntry.brands != null&&GlobalVars.initEntry.brands.length > 2)
				{				
					String name = AppSettings.stationDescriptionPlural;
					
					name += ": ";	
					
					// The brand id is parsed as a double and truncated, so "3" and "3.0" both give
					// brand 3.
					int brandNum = (int)Double.parseDouble(req.brandId);		
					
					name += GlobalVars.getBrandname(brandNum);				
			
					StandardTextView tv = UIUtils.addTextToLayout(name, "brandname", brand,layout,this);
					tv.setTextColor(0xFF636363);
				}
				
				//amenities
		
				int[] amenities = GlobalVars.getAmenityFilters(this);
		
				int num = amenities.length;
				
				// The amenity line appears when amenities are selected, or always when
				// showAllFiltersInList is set.
				if(num>0||AppSettings.showAllFiltersInList)
				{
	
					String amenityFormat;
	
					if(AppSettings.showAllFiltersInList)
					{
						amenityFormat = AppSettings.listScreenAmenitiesLabel;
						
						if(num == 0)
						{
							amenityFormat += AppSettings.listScreenAnyAmenities;
						}
		        
						boolean isFirst = true;
						
						// Matches each selected amenity id to a search filter by its featureID
						// text and joins the display names with ", " in the order of the
						// selection. For ids {5, 9} matching "Car wash" and "ATM", the result is
						// the label followed by "Car wash, ATM".
						for(int i =0;i<num;i++)
						{
							for(int j = 0;j<GlobalVars.initEntry.amenitySearchFilters.length;j++)
							{
								if(GlobalVars.initEntry.amenitySearchFilters[j].featureID.equals(""+amenities[i]))
								{
									if(!isFirst)
									{
										amenityFormat += ", ";
									}
									
									amenityFormat += GlobalVars.initEntry.amenitySearchFilters[j].displayName;
									
									isFirst = false;
								}
							}
						}
					}
					else
					{
						amenityFormat = AppSettings.listScreenAmenityFilterPlural;
	
						if(num == 1)
						{
							amenityFormat = AppSettings.listScreenAmenityFilterSingular;
						}
	
						String amenityText = AppSettings.listScreenAmenityNumber;
						amenityText =UIUtils.stringSubstitute(amenityText, num + "", amenityFormat);
						amenityFormat = amenityText;
					}
					
					fuelPrefText = new StandardTextView("amenitiestext", brand, this);
	
					fuelPrefText.setGravity(Gravity.LEFT);
					
					fuelPrefText.setDefaultText(amenityFormat);
	
					fuelPrefText.setTextColor(0xFF636363);		
					
					layout.addView(fuelPrefText);
					
					headerView.setVisibility(View.VISIBLE);
				}
				
				// The divider depends on this block's local amenity count num, not on the style 1
				// count.
				if((GlobalVars.initEntry.fuelTypeFilters != null&&GlobalVars.initEntry.fuelTypeFilters.length>1)||num >0)
				{
					View v = new View(this);
					v.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,(int)(2*metrics.density)));
					v.setBackgroundColor(res.getColor(R.color.whiteish_grey));
					theList.addView(v);
				}
			}					
		}	
		
		// Style 1 puts a white results count and column captions (distance, fuel name) into the
		// sub-header.
		if(AppSettings.listScreenStyle == 1)
		{
			resultsText = new StandardTextView("resultstext", brand, this);
		
			updateResultsText();
		
			resultsText.setTextColor(0xFFFFFFFF);
			resultsText.setTypeface(Typeface.DEFAULT_BOLD);
			layout.addView(resultsText);
			layout.setVisibility(View.VISIBLE);
		
			StyledLinearLayout layout2 = UIUtils.addLinearToLayout(true, "listscreen_horiz", brand, layout, this);
		
			StandardTextView text2 = new StandardTextView("milestext", brand,this);				
		
			if(showDistance)
			{
				text2.setDefaultText(AppSettings.listScreenDistanceText);
			}
			else
			{
				text2.setDefaultText("");
			}
		
			text2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
			text2.setTextColor(0xFFFFFFFF);
			layout2.addView(text2,new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT,1));
		
			text2 = new StandardTextView("gastitle", brand, this);
		
			text2.setDefaultText(GlobalVars.getFuelName(fuelPref+"",false));
			text2.setGravity(Gravity.CENTER);
			
			text2.setTextColor(0xFFFFFFFF);
			text2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
			// The fuel caption is a quarter of the shorter screen side wide, for example 120 px on
			// a 480x800 screen, matching the price column in buildRowView so the header and rows
			// line up.
			int width = Math.min(Display.getFullHeight(this), Display.getWidth(this));
			layout2.addView(text2,new LinearLayout.LayoutParams(width / 4,LayoutParams.WRAP_CONTENT,0));
		}		
		
		// Builds the first page of rows; the divider, Show more row and disclaimer below are then
		// appended to the innerList that this call creates.
		addToList();		
		
		View v2 = new View(this);
		v2.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,1));
		v2.setBackgroundColor(res.getColor(R.color.whiteish_grey));

		innerList.addView(v2);
		
		int dialogResponse = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
		
		showMoreLayout = UIUtils.addLinearToLayout(false, "listscreen_showmore", brand, innerList, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT),this);
		showMoreLayout.setOnClickListener(this);
		showMoreLayout.setBackgroundDrawable(res.getDrawable(R.drawable.list_row));
		showMoreLayout.setPadding(dialogResponse, dialogResponse, dialogResponse, dialogResponse);
		
		this.showMoreText = UIUtils.addTextToLayout("", "showmore", brand, showMoreLayout, this);
		this.numberShownText = UIUtils.addTextToLayout("", "numbershown", brand, showMoreLayout, this);
		
		updateShowMore();
				
		// The disclaimer block is added only when GlobalVars returns a view for list.disclaimer.
		TextView disclaimer = GlobalVars.getDisclaimer(list.disclaimer,brand,this);
		
		if(disclaimer!=null)
		{
			View v = new View(this);
			v.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,1));
			v.setBackgroundColor(res.getColor(R.color.whiteish_grey));
			
			this.disclaimer = new StandardLinearLayout("list_list_disclaimer", brand, this);
		
			this.disclaimer.setOrientation(LinearLayout.VERTICAL);					
		
			this.disclaimer.addView(v);		
			this.disclaimer.addView(disclaimer);
		
			innerList.addView(this.disclaimer,new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
		}
		
		
  }
	
	/**
	 * Does nothing until style 1 has created resultsText. The singular description is used only
	 * when exactly one station is listed.
	 */
	private void updateResultsText()
	{
		if(this.resultsText != null)
		{
			String text = AppSettings.listScreenResultsText;
		
			String queryName = AppSettings.stationDescriptionPlural;
			
			if(this.stationEntries.size() == 1)
			{
				queryName = AppSettings.stationDescriptionSingular;
			}
		
			text = UIUtils.stringSubstitute(text, stationEntries.size() + "", queryName);
		
			resultsText.setDefaultText(text);
		}		
	}
	
  	
	public void addToList()
	{
	    // Grows both arrays to the new station count and copies the existing rows. For example,
	    // with 20 rows shown and 20 more loaded, the arrays become 40 long, 0 to 19 are copied and
	    // 20 to 39 are built. stationEntries must never be shorter than listViews.
	    View[] viewList = new View[this.stationEntries.size()];
	    StationRowViews[] holderList = new StationRowViews[this.stationEntries.size()];
	    
	    if(listViews != null)
	    {
	    	for(int i = 0;i<listViews.length;i++)
	    	{
	    		viewList[i] = listViews[i];
	    		holderList[i] = holder[i];
	    	}
	    }
	    
	    listViews = viewList;
	    holder = holderList;
	    
	    updateResultsText();
	    
	    // Each call adds a new inner container to theList for this batch of rows.
	    innerList = UIUtils.addLinearToLayout(false, "inner_list", -1,theList, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT),this);
  	  	    
	    for(int i = currentLength;i<this.stationEntries.size();i++)
	    {			
	    	StationRowViews r;				
	    	
	    	res.getDrawable(R.drawable.temp_list_icon);
		
	    	r = new StationRowViews(stationEntries.get(i).getBrandID(),this);
	    	// The holder is stored before updateHeart runs, because updateHeart reads holder[i].
	    	holder[i] = r;
	    	
	    	r.iconView = new StyledImageView("heart",this);	    		    	
	    	// The heart carries its station as a tag; updateHeart and onCheckedChanged read it
	    	// back to find the station id.
	    	r.iconView.setTag(stationEntries.get(i));
	    	
	    	this.updateHeart(i);
	    	
	    	View convertView = buildRowView(r,thisActivity);
		    	
	    	innerList.addView(convertView,new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT,0));
	    
	    	listViews[i] = convertView;
	    
	    	View v = new View(this);
	    	v.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,1));
	    	v.setBackgroundColor(res.getColor(R.color.whiteish_grey));
		    
		    innerList.addView(v);
		    
			StationDetailEntry curStation;
			
			if ((curStation = stationEntries.get(i)) != null)
		    {
				if(GlobalVars.initEntry!=null&&GlobalVars.initEntry.brands != null&&GlobalVars.initEntry.brands.length >= 3)
				{
					try
					{	
						// When there are three or more brands, looks up a colour state list named
						// "list_row_text_" plus the brand id through reflection. A missing
						// resource throws and the row keeps its default colours.
						Field f = R.color.class.getField("list_row_text_" + curStation.getBrandID());
						r.setTextColors(getResources().getColorStateList(f.getInt(null)));
					}
					catch(Exception e)
					{
						// no brand specific text colours
					}				    
				}
				
				r.address.setDefaultText(curStation.getAddress());
				
				// Main screen style 1 adds the city to the address line.
				if(AppSettings.mainScreenStyle == 1)
				{
					r.address.setDefaultText(r.address.getText() + ", " + curStation.getCity());
				}
				
				String zip = "";
				
				if(AppSettings.showZipInListScreen)
				{
					 zip = " " + curStation.getZip();
				}
			
				r.city.setDefaultText(curStation.getCity() + ", " + curStation.getState() + zip);
				String name = GlobalVars.getListScreenName(curStation,thisActivity);
				
				r.name.setDefaultText(name);
			
				if(AppSettings.hasDetailedListPrice)
				{
					r.price.setDefaultText(UIUtils.getPriceText(curStation.getPriceString()));
				}				
				else
				{
					r.price.setDefaultText("");
				}
				
				r.empty.setDefaultText("");
				
				if(!VerifyFields.isNull(curStation.getPhone()))
				{
					r.phone.setDefaultText(curStation.getPhone());								
				}
			
					double distance = 0.0;
					
					// A distance is computed only with a known device location; otherwise it stays
					// 0.0. The remaining lines turn kilometres into miles, so 8046.72 m gives
					// 8.04672 km and then 5.0 miles.
					if((this.showDistance||this.requestType == 3||this.requestType == 4)&&(curStation != null&&this.currentLocation!=null))
					{
						float[] ref = new float[1];
				
						Location.distanceBetween(curStation.getLat(), curStation.getLon(), currentLocation.getLatitude(),currentLocation.getLongitude(), ref);
				
						// metres to miles
						distance = ref[0] / 1000f;
						distance /= 1.609344;				
					}
					
					String direction = getDirectionAbbreviation(curStation.getLat(),curStation.getLon());
					
					// Only the exact unit "Kilometers" converts back; any other stored unit,
					// including "", keeps miles. The 5-mile example becomes 8.04672 km.
					if(this.distanceUnit.equals("Kilometers"))
					{
						distance = distance *1.609344;
					}
					
					int decimals = 1;
				
					// Distances of 100 or more are shown with no decimals, smaller ones with one,
					// for example "8.0" and "123".
					if(distance>=100.0)
					{
						decimals = 0;
					}
					
					// Style 1 shows two decimals in bold and puts the unit in the separate empty
					// label.
					if(AppSettings.listScreenStyle == 1)
					{
						if(this.showDistance)
						{
							r.distance.setDefaultText(UIUtils.getStringFromDouble(distance, 2,false));
							r.distance.setTypeface(Typeface.DEFAULT_BOLD);
							r.empty.setDefaultText(" " + this.distanceUnit);
							r.empty.setTypeface(Typeface.DEFAULT_BOLD);
						}
						else
						{
							r.distance.setDefaultText("");
							r.empty.setDefaultText("");
						}
					}
					else
					{
						// Other styles build one string with value, unit and compass direction,
						// such as "8.0 km NE"; only "Kilometers" is shortened. The old style adds
						// it to the name after " = " instead of the distance label.
						String distanceString = this.distanceUnit;
						
						if(distanceString.equals("Kilometers"))
						{
							distanceString = "km";
						}
						
						distanceString = UIUtils.getStringFromDouble(distance, decimals,false) + " " + distanceString + " " + direction;
						
						if(!AppSettings.oldStyleListScreen)
						{
							r.distance.setDefaultText(distanceString);
						}
						else
						{
							String listScreenName = GlobalVars.getListScreenName(curStation,thisActivity);
							r.name.setDefaultText(listScreenName + " = " + distanceString);
						}
					}
					
					// The row's brand logo goes into shared slot 2 of AppSettings.logoDrawables
					// before setBackground reads that array, so the slot must be written for each
					// row first.
					int logoID = UIUtils.getBrandedImage("logo_list_image", curStation.getBrandID(), thisActivity);
					
					AppSettings.logoDrawables[2] = logoID;
					
					// Each row's logo gets its own new arrays instead of sharing the previous
					// row's.
					stackedDrawables = new PArray(4);
					states = new PArray(4);
					
					r.icon.setArrays(stackedDrawables, states);
					
					r.icon.setID("logo_icon");
					r.icon.applyStyle(curStation.getBrandID());
					r.icon.setBackground(AppSettings.logoDrawables, -1, this, "logo_list_layered" + curStation.getBrandID());					
					
					r.icon.setVisibility(View.VISIBLE);					
					
					StyledLinearLayout accLayout = r.iconsLayout;	
					
					accLayout.setOrientation(LinearLayout.VERTICAL);
					
					accLayout.removeAllViews();
					
					if(icons != null&&AppSettings.listScreenStyle == 1)
					{
						// at most six icons per row, spread evenly over the rows
						int rows = (int)Math.ceil((double)curStation.getIcons().getLength()/6.0);
						// Examples of the split: 8 icons give 2 rows of 4; 13 icons give 3 rows, 5
						// per row, laid out 5, 5 and 3.
						int perRow = (int)Math.ceil((double)curStation.getIcons().getLength()/(double)rows); 
						StyledLinearLayout horiz = null;
						for(int j = 0;j<curStation.getIcons().getLength();j++)
						{
						
							// A new horizontal strip starts every perRow icons, with a 5dp spacer
							// above every strip except the first; each icon is followed by a 5dp
							// spacer.
							if(j%perRow == 0)
							{
								if(j > 0)
								{
									StandardTextView view = UIUtils.addTextToLayout("", "spacer", brand, accLayout,thisActivity);
									int height = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
									
									view.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,height));
								}
								
								horiz = UIUtils.addLinearToLayout(true, "listscreen_icons_horiz", brand, accLayout, this);
							}
							
							ImageView	iconsImage = new ImageView(thisActivity);		
						
							iconsImage.setImageBitmap((Bitmap)icons.get(list.getImageIndex(curStation.getIcons().get(j))));	
							
							horiz.addView(iconsImage);	    	
							UIUtils.addTextToLayout("", "spacer", brand, horiz,thisActivity).setLayoutParams(new LinearLayout.LayoutParams((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()),LayoutParams.WRAP_CONTENT));
						}
					}
					
		    }	     
	    }
	    
	    // Marks all current entries as built, so the next call only appends newer stations.
	    currentLength = stationEntries.size();
	    
	    // Moves the Show more row to the end of the newest container so it stays below the rows
	    // just added. On the first call from buildListLayout the row does not exist yet.
	    if(this.showMoreLayout != null)
	    {
	    	this.updateShowMore();
	    	
			((ViewGroup)this.showMoreLayout.getParent()).removeView(showMoreLayout);
	    	this.innerList.addView(showMoreLayout);
	    }
	    
	    // The disclaimer is moved the same way so it stays last.
	    if(this.disclaimer != null)
	    {
			((ViewGroup)this.disclaimer.getParent()).removeView(disclaimer);
	    	this.innerList.addView(this.disclaimer);
	    }
	    
	    // New rows are built in the default state, so edit mode visibility and hearts are applied
	    // to every row again here.
	    updateCheckBoxes();	   
	}
	
	

	/**
	 * In edit mode each row shows its heart toggle and hides the brand logo; outside edit mode it
	 * is the other way round. Every holder element must be non-null, which addToList guarantees.
	 */
	public void updateCheckBoxes()
	{
		if(holder != null)
		{
			for(int i = 0;i<holder.length;i++)
			{
				if(editMode)
				{
					holder[i].iconView.setVisibility(View.VISIBLE);
					holder[i].icon.setVisibility(View.GONE);					
				}
				else
				{					
					holder[i].icon.setVisibility(View.VISIBLE);
					holder[i].iconView.setVisibility(View.GONE);
				}				
			
				this.updateHeart(i);
			}
		}
	}
	
	/**
	 * Picks the heart drawable from whether the tagged station is currently a favourite.
	 */
	public void updateHeart(int i)
	{
		if(Favorites.isFavorites(((StationDetailEntry)holder[i].iconView.getTag()).getId(), this)>=0)
		{
			holder[i].iconView.setBackgroundDrawable(fav,true);
		}
		else
		{
			holder[i].iconView.setBackgroundDrawable(favAdd,true);
		}
	}
	
	/**
	 * While stations remain, the label offers the smaller of a page and the remainder. With
	 * maxRecords 45, currentLength 40 and pageSize 20, it offers 5. Once everything is shown, it
	 * shows "all of maxRecords" text, removes the click listener and hides the count line.
	 */
	private void updateShowMore()
	{
		if(currentLength<list.maxRecords)
		{		
			showMoreText.setDefaultText(AppSettings.listScreenShowMoreLabel);
			showMoreText.setTypeface(Typeface.DEFAULT_BOLD);
			showMoreText.setArgs(Math.min(list.pageSize,list.maxRecords - currentLength) + "");
			showMoreText.setID("ShowMore");
			showMoreText.applyStyle();
			
			numberShownText.setDefaultText(UIUtils.stringSubstitute(AppSettings.listScreenStationsShownLabel, currentLength + "", list.maxRecords + ""));
			numberShownText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
			numberShownText.setArgs(currentLength + "",list.maxRecords + "");
			numberShownText.setID("numbershown");
			numberShownText.applyStyle();
			
			showMoreLayout.setOnClickListener(this);
		}
		else
		{
			showMoreText.setDefaultText(UIUtils.stringSubstitute(AppSettings.listScreenStationsShownLabel, list.maxRecords + "", list.maxRecords + ""));
			showMoreText.setTypeface(Typeface.DEFAULT);
			showMoreText.setArgs(list.maxRecords + "",list.maxRecords + "");
			showMoreText.setID("ShowMax");
			showMoreText.applyStyle();
			
			showMoreLayout.setOnClickListener(null);
			
			numberShownText.setVisibility(View.GONE);
		}
	}

	/**
	 * Loads one station's full details on a loader thread; results go to stationDetailsHandler.
	 * Without a connection only a message is shown.
	 */
	void loadStationDetails(int stationId) 
	{
		if(!checkConnection())
		{
			this.showMessage("internet_error", -1, null);
		}
		else
		{
			this.loadDialog(AppSettings.loadingStation);
			station = new StationDetailEntry(this.fuelFilter);
  		
			StationLoaderJSON sLJ = new StationLoaderJSON(stationId,station,this,stationDetailsHandler);		
			sLJ.start();
		}
	}
	
	// compass abbreviation of a point relative to the list centre, 22.5 degree sectors
	private String getDirectionAbbreviation(double lat, double lon)
	{
		// Splits the offset from the centre into an east-west distance (along the centre latitude)
		// and a north-south distance (along the centre longitude), in metres.
		Location center = new Location("");
		Location point = new Location("");
		
		center.setLatitude(centerLat);
		center.setLongitude(centerLon);
		
		point.setLatitude(centerLat);
		point.setLongitude(lon);
		
		double eastWest = center.distanceTo(point);
		
		point.setLatitude(lat);
		point.setLongitude(centerLon);
		
		double northSouth = center.distanceTo(point);
		
		// tan(22.5°) is about 0.414. North or south is added when the north-south distance is at
		// least 0.414 times the east-west distance, and east or west under the reverse test. 1000
		// m north and 300 m east gives "N"; 1000 m north and 600 m east gives "NE". A point on the
		// centre gives "".
		double tan = Math.tan(Math.toRadians(22.5));
		
		String direction = "";
		
		if(northSouth >= tan * eastWest)
		{
			if(lat > centerLat)
			{
				direction = "" + AppSettings.listScreenNorthAbbreviation;
			}
			else if(lat < centerLat)
			{
				direction = "" + AppSettings.listScreenSouthAbbreviation;
			}
		}
		
		if(eastWest >= northSouth * tan)
		{
			if(lon > centerLon)
			{
				direction = direction + AppSettings.listScreenEastAbbreviation;
			}
			else if(lon < centerLon)
			{
				direction = direction + AppSettings.listScreenWestAbbreviation;
			}
		}
		
		return direction;
	}
	
	/**
	 * Arranges the row's prepared views for the current list style; addToList fills their text
	 * afterwards. Style 1 stacks icons, name and address beside a distance and price line. Style 2
	 * shows name, address and city with an 80dp price column and an arrow. Any other style
	 * optionally adds the brand logo and drops city, distance and arrow in the old style.
	 */
	private View buildRowView(StationRowViews row, Context context)
	{
		StandardLinearLayout rowLayout = new StandardLinearLayout("list_screen_row", row.brandId, context);
		rowLayout.setOrientation(LinearLayout.HORIZONTAL);
		rowLayout.setFocusable(true);
		
		if(AppSettings.listScreenStyle == 1)
		{
			int margin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
			int verticalPadding = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
			
			rowLayout.setGravity(Gravity.CENTER_VERTICAL);
			rowLayout.setPadding(margin / 2, verticalPadding, margin, verticalPadding);
			rowLayout.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			rowLayout.addView(row.iconView);
			
			StyledLinearLayout vert = UIUtils.addLinearToLayout(false, "listscreen_returnview_vert", row.brandId, rowLayout, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1), thisActivity);
			StyledLinearLayout horiz = UIUtils.addLinearToLayout(true, "horiz", row.brandId, vert, thisActivity);
			StyledLinearLayout distanceLayout = UIUtils.addLinearToLayout(true, "horiz", row.brandId, horiz, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1), thisActivity);
			
			distanceLayout.addView(row.distance, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			distanceLayout.addView(row.empty, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			
			int width = Math.min(Display.getFullHeight(thisActivity), Display.getWidth(thisActivity));
			// Same quarter-of-the-shorter-side width as the style 1 fuel caption, so prices line
			// up under it.
			horiz.addView(row.price, new LinearLayout.LayoutParams(width / 4, LayoutParams.WRAP_CONTENT, 0));
			
			if(row.iconsLayout != null)
			{
				vert.addView(row.iconsLayout);
			}
			
			vert.addView(row.name);
			vert.addView(row.address);
		}
		else if(AppSettings.listScreenStyle == 2)
		{
			int margin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
			int verticalPadding = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
			
			rowLayout.setGravity(Gravity.CENTER_VERTICAL);
			rowLayout.setPadding(margin / 2, verticalPadding, margin, verticalPadding);
			rowLayout.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			rowLayout.addView(row.iconView);
			
			StyledLinearLayout vert = UIUtils.addLinearToLayout(false, "listscreen_returnview_vert", row.brandId, rowLayout, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1), context);
			vert.setPadding(0, 0, margin / 2, 0);
			vert.addView(row.name);
			vert.addView(row.address);
			vert.addView(row.city);
			
			int priceWidth = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, getResources().getDisplayMetrics());
			
			StyledLinearLayout priceLayout = UIUtils.addLinearToLayout(false, "listscreen_returnview_vert2", row.brandId, rowLayout, new LinearLayout.LayoutParams(priceWidth, LayoutParams.FILL_PARENT, 0), context);
			priceLayout.addView(row.price, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 1));
			row.price.setGravity(Gravity.TOP);
			
			// Only near-me and favourites rows show a distance under the price.
			if(requestType == 3 || requestType == 4)
			{
				priceLayout.addView(row.distance, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0));
			}
			
			rowLayout.addView(row.arrow, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0));
		}
		else
		{
			int margin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
			int verticalPadding = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
			
			rowLayout.setGravity(Gravity.CENTER_VERTICAL);
			rowLayout.setPadding(margin / 2, verticalPadding, margin, verticalPadding);
			rowLayout.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			rowLayout.addView(row.iconView);
			
			if(AppSettings.showListScreenIcon)
			{
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0);
				params.setMargins(0, 0, margin / 2, 0);
				rowLayout.addView(row.icon, params);
			}
			
			StyledLinearLayout vert = UIUtils.addLinearToLayout(false, "listscreen_returnview_vert", row.brandId, rowLayout, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1), context);
			vert.setPadding(0, 0, margin / 2, 0);
			vert.addView(row.address);
			
			if(!AppSettings.oldStyleListScreen)
			{
				vert.addView(row.city);
			}
			
			vert.addView(row.name);
			
			int priceWidth = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, getResources().getDisplayMetrics());
			
			StyledLinearLayout priceLayout = UIUtils.addLinearToLayout(false, "listscreen_returnview_vert2", row.brandId, rowLayout, new LinearLayout.LayoutParams(priceWidth, LayoutParams.FILL_PARENT, 0), context);
			priceLayout.addView(row.price, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 1));
			row.price.setGravity(Gravity.CENTER_VERTICAL);
			
			if(!AppSettings.oldStyleListScreen)
			{
				if(requestType == 3 || requestType == 4)
				{
					priceLayout.addView(row.distance, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0));
				}
				
				rowLayout.addView(row.arrow, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0));
			}
		}
		
		// Tapping and long-pressing a row are handled by separate listener classes; the tap
		// listener gets the row's holder.
		rowLayout.setOnClickListener(new ListIconClickListener(this, row));
		rowLayout.setOnLongClickListener(new ListItemLongClickListener(this));
		
		return rowLayout;
	}

	
	@Override
	public int getMenuId()
	{
		// Without tabs or a search bar, the menu drops those entries; near-me lists without a map
		// on near-me use their own variant in both cases.
		int menu = R.menu.list_screen_menu;
		
		if(!AppSettings.usesTabs&&!AppSettings.listScreenSearchBar)
		{
			if(requestType == 3&&!AppSettings.showMapOnNearMe)
			{
				menu = R.menu.list_screen_menu_nearme_no_search_tabs;  		
			}
			else
			{
				menu = R.menu.list_screen_menu_no_search_tabs;
			}
		}
		else if(requestType == 3&&!AppSettings.showMapOnNearMe)
		{
			menu = R.menu.list_screen_menu_nearme;
		}
	    
		return menu;
	}
	
	@Override
	public GeoPoint getLatLong()
	{
		// GeoPoint takes microdegrees, so 51.5 becomes 51500000; the cast truncates any further
		// digits.
		return new GeoPoint((int)(centerLat*1000000),(int)(centerLon*1000000));
	}
	
	@Override
	public int getZoom()
	{
		// The zoom comes from the latest loaded page, so list must be non-null.
		return list.zoom;
	}
	
	
	@Override
	public void searchStarted() 
	{
		activeScreen = this;
	}

	
	@Override
	public void onClick(View source) 
	{
		// While blockButtons is true all clicks are ignored. Any accepted click first saves
		// favourite edits.
		if(!this.blockButtons)
		{		
			checkEdit();
			
			if(source == buttonSearch)
			{
				searchCityZip.startSearch();      	           		  
			}
			else if(source == buttonRefresh)
			{  		
				reload();
			}
			else if(source == this.settingsView)
			{
				Intents in = new Intents(this);
				in.startSettings(true);				
			}		
			else if(source== this.showMoreLayout)
			{
				// loadingMore stops a second tap from loading the same page twice; callback clears
				// it. When maxRecords is 0, the same page is requested again without advancing
				// PageNumber.
				if(!loadingMore)
				{					
					if(currentLength < list.maxRecords)
					{
						
						req.PageNumber++;						
						
						loadingMore = true;			
						
						loadStations(req,false);
					}
					else if(list.maxRecords == 0)
					{
						loadingMore = true;
						
						loadStations(req,false);
					}
				}
				
			}
			else if(source== editButton)
			{
				// Switching edit mode swaps the title button between its edit and done graphics
				// and re-applies row visibility.
				editMode = !editMode;
				
				if(editMode)
				{
					editButton.setBackground(AppSettings.titleDoneDrawables, -1, this, "done_title");
				}
				else
				{
					editButton.setBackground(AppSettings.titleEditDrawables, -1, this, "edit_title");
				}
				
				this.updateCheckBoxes();
			}
			else if(source== this.headerView)
			{
				Intents in = new Intents(this);
				in.startSettings(true);				
			}
		}  	
	}
	
	/**
	 * Starts the current kind of search again, blocking buttons until it is handed off. Favourites
	 * are rebuilt from the "favorites_length" and "favorites_i" settings; with none saved, the
	 * screen shows a message and closes.
	 */
	public void reload()
	{
		blockButtons = true;
		
		if(req.requestListType == 3)
		{
			startNearMeSearch();
			activeScreen = this;
		}
		else if(req.requestListType == 4)
		{
			//find if there are any favourites here
			if(isInitSuccesful())
			{
				SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				int length = sp.getInt("favorites_length", 0);
				String[] stationList = new String[length];
				
				if(length == 0)
				{				
					this.showMessage("listscreen|noFavorites", -1, null);
					this.finish();
				}
				else
				{						
					activeScreen = this;
					Intents in = new Intents(this);							
				
					Location l = GlobalVars.locationHandler.getSelfLocation(thisActivity);
				
					for(int i = 0;i<length;i++)
					{
						stationList[i] = sp.getInt("favorites_" + i, 0) + "";
					}
				
					if(l != null)
					{			
						in.startFavorites(l.getLatitude(),l.getLongitude(),stationList);
					}
					else
					{
						// Without a device location the favourites search is sent with 0, 0 as its
						// position.
						in.startFavorites(0d,0d,stationList);
					}
				}
			}
			else
			{
				this.showMessage("listscreen|dialog_message_limited_functionality", -1, null);
			}
		}
		else if(req.requestListType == 11)
		{
			activeScreen = this;
			Intents in = new Intents(this);	
			in.startPromoStations(req.SearchId);
		}
		else
		{
			// Text searches are rebuilt from the request fields for their type and run through the
			// search box; any other type searches an empty string.
			String text = "";
			
			if(req.requestListType == 6)
			{
				text = req.zip;
			}
			else if(req.requestListType == 7)
			{
				text = req.city;
			}
			else if(req.requestListType == 2)
			{
				text = req.city + ", " +req.state;			
			}
			else if(req.requestListType == 5)
			{
				text = req.state;
			}					
			
			searchCityZip.setText(text);							
			searchCityZip.startSearch();
			activeScreen = this;
		}
	}
	
	
	/**
	 * Favourites are saved to the server only when leaving edit mode changes is possible, that is
	 * while editMode is true.
	 */
	public void checkEdit()
	{
		if(this.editMode)
		{
			Favorites.saveServerFavorites(this);
		}
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		checkEdit();
	}
	
  	/**
  	 * With a location, hands off to a near-me search. Without one, it re-enables the buttons that
  	 * reload blocked and shows a GPS error.
  	 */
  	private void startNearMeSearch() 
  	{
		Intents in = new Intents(this);
		Location l = GlobalVars.locationHandler.getSelfLocation(this);
		
		if(l != null)
		{						
			activeScreen = this;
			in.startNearMe(l.getLatitude(),l.getLongitude());
		}
		else
		{
			this.blockButtons = false;
			showMessage("gps_error",GlobalVars.brandStyles.defaultBrand,null);
		}
		
  	}   
  
  	/**
  	 * The three handlers are created with the activity object before onCreate runs; the first two
  	 * are given to the loader threads.
  	 */
  	final Handler imageHandler = new ListImageHandler(this);
  	
  	final Handler stationDetailsHandler =  new ContextMenuHandler(this); 

	final Handler listHandler = new ListResultHandler(this);

	@Override
	public void callback(int flags)
	{
		// Runs listHandler directly with a null message, then clears loadingMore so another page
		// can be requested.
		listHandler.handleMessage(null);	
		this.loadingMore = false;
	}
	
	@Override
	public boolean onSearchRequested()
	{
		// Returning true consumes the system search key, which only focuses the search box.
		searchCityZip.requestFocus();
		return true;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked)
	{
		if(isChecked)
		{
			// The button's tag is the row's station; its id and name are written to or removed
			// from favourites.
			Favorites.addToFavorites(((StationDetailEntry)button.getTag()).getId(), false,((StationDetailEntry)button.getTag()).getName(),this);
		}
		else
		{
			Favorites.removeFromFavorites(((StationDetailEntry)button.getTag()).getId(), false,this);
		}
	}
   
	@Override
	public String getID()
	{		
		// Matches the style id set on the layout in createScreenSpecific.
		return "ListScreen";
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) 
	{
		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{		
  		boolean returnVal = true;
  		
  		Intents in = new Intents(this);
  		
  		switch (item.getItemId())
  		{
  			case(R.id.nearMeMap):
  			{
  					// For a favourites search, opens the favourites map only if a list is loaded.
  					// Otherwise opens a map centred on getLatLong, converted back to degrees, with
  					// the current zoom and filters.
  					if(GlobalVars.lastSearch.requestListType == 4)
  					{
  						if(this.list!=null)
  						{
  							in.startFavoritesMap(list);
  						}
  					}
  					else
  					{					 
  						GeoPoint l = getLatLong();							
  						int zoom = getZoom();							
  						in.startMap(l.getLatitudeE6() / 1000000.0,l.getLongitudeE6()/ 1000000.0,zoom,this.getFuelPreference(),this.getAmenities(),this.getBrandId(),false);
  					}					 
  		
  				break;
  			}
  			default:returnVal =  super.onOptionsItemSelected(item);
  		}
  		
		return returnVal;
	}
	
}
