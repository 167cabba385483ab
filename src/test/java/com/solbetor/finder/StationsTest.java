package com.solbetor.finder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.solbetor.finder.objects.LayeredButton;
import com.solbetor.finder.objects.ScreenTitle;
import com.solbetor.finder.objects.SearchBar;
import com.solbetor.finder.screens.AmenityFiltersScreen;
import com.solbetor.finder.screens.ListScreen;
import com.solbetor.finder.screens.MainScreen;
import com.solbetor.finder.screens.MenuIndexScreen;
import com.solbetor.finder.screens.MenuListScreen;
import com.solbetor.finder.screens.MenuScreen;
import com.solbetor.finder.screens.PriceScreen;
import com.solbetor.finder.screens.SearchScreen;
import com.solbetor.finder.screens.Settings;
import com.solbetor.finder.screens.StationScreen;
import com.solbetor.finder.screens.StationServicesScreen;
import com.solbetor.finder.utils.SaferAutoCompleteTextView;
import com.solbetor.finder.utils.WebImageView;

/**
 * Finding stations (near me, by city, state or zip), a station's details, favourites and a station's food
 * menu, from the home screen that the app's start opens. The first run picks the "Commuter" mode, whose filters
 * (regular fuel, ATM and hot food) every list applies.
 */
@RunWith(RobolectricTestRunner.class)
public class StationsTest {

	/**
	 * AppRunner is a JUnit rule, so each test gets its own runner set up before it and torn down
	 * after it.
	 */
	@Rule
	public AppRunner app = new AppRunner();

	/** Where the phone is, as the location service reports a GPS fix (downtown Austin, by 401 Congress Ave). */
	static void locate(double latitude, double longitude) {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// The GPS provider is enabled on the shadow LocationManager before the fix is fed in, so
		// the fix comes from an enabled provider.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		// Accuracy of 10 metres; the time stamps come from the current wall and elapsed-realtime
		// clocks, so the fix carries the moment of the call rather than zero.
		fix.setAccuracy(10);
		fix.setTime(System.currentTimeMillis());
		fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf(lm).simulateLocation(fix);
	}

	/**
	 * The fix that nearAustin and the favourites test use; the distances and order expected from
	 * Near Me below depend on it.
	 */
	static final double AUSTIN_LAT = 30.2672, AUSTIN_LON = -97.7431;

	/** From the home screen, with a fix in Austin, the Near Me list. */
	static ListScreen nearAustin(AppRunner app) throws Exception {
		MainScreen home = StartTest.startToHome(app);
		// The fix is set after startToHome and before the tap, so Near Me finds a location when it
		// asks.
		locate(AUSTIN_LAT, AUSTIN_LON);
		app.tap(home, "Near Me");
		return app.next(ListScreen.class);
	}

	/** Types the text into a field key by key, as the keyboard does. */
	static void type(EditText field, String text) {
		// Appending one character at a time fires the field's text watchers once per character, as
		// typing does, where a single setText would fire them once.
		field.requestFocus();
		for (char c : text.toCharArray()) {
			field.getText().append(c);
		}
	}

	/** Taps the suggestion with the text in the drop-down list of an autocomplete field. */
	static void pick(AppRunner app, final AutoCompleteTextView field, String text) throws Exception {
		// Suggestions are fetched asynchronously, so the drop-down is waited for before a row is
		// tapped.
		app.waitFor("suggestions under the field", new Callable<Boolean>() {
			public Boolean call() {
				return field.isPopupShowing();
			}
		});
		// AutoCompleteTextView keeps its drop-down in the private field mPopup, read by reflection
		// to reach its ListView; a platform without that field makes getDeclaredField throw
		// NoSuchFieldException.
		Field popup = AutoCompleteTextView.class.getDeclaredField("mPopup");
		popup.setAccessible(true);
		app.tapRow(((ListPopupWindow) popup.get(field)).getListView(), text);
	}

	/** Waits until the activity shows the text. */
	static void see(AppRunner app, final Activity a, final String text) throws Exception {
		// The text list of the whole window is rebuilt at each poll, so a text added later by a
		// loader is found.
		app.waitFor("\"" + text + "\" on " + a.getClass().getSimpleName(), new Callable<Boolean>() {
			public Boolean call() {
				return AppRunner.texts(a.getWindow().getDecorView()).contains(text);
			}
		});
	}

	/** Waits for a toast with the text. */
	static void toast(AppRunner app, final String text) throws Exception {
		app.waitFor("the toast \"" + text + "\"", new Callable<Boolean>() {
			public Boolean call() {
				// showedToast is true if any toast shown so far had the text, not only the latest
				// one, unlike RewardsTest.waitForToast.
				return ShadowToast.showedToast(text);
			}
		});
	}

	/** The texts of a screen from the first text to the last one, both included. */
	static List<String> between(Activity a, String first, String last) {
		List<String> all = AppRunner.texts(a.getWindow().getDecorView());
		// Fails with every shown text in the message when either marker is missing.
		assertTrue(first + " and " + last + " in " + all, all.contains(first) && all.contains(last));
		// indexOf takes the first occurrence of each marker and subList's end is exclusive, hence
		// the + 1: markers at 3 and 8 give texts 3 to 8, six in all.
		return all.subList(all.indexOf(first), all.indexOf(last) + 1);
	}

	static void longPress(Activity a, String text) {
		View row = AppRunner.find(a.getWindow().getDecorView(), TextView.class, text);
		// The label itself usually takes no long click, so the loop climbs to the nearest ancestor
		// that does, which is the list row.
		while (!row.isLongClickable()) {
			row = (View) row.getParent();
		}
		row.performLongClick();
	}

	@Test
	public void nearMeListsTheStationsNearestFirst() throws Exception {
		ListScreen list = nearAustin(app);
		// The count line appears once loading ends; "5 of 5" means every station found fits on one
		// page.
		see(app, list, "Displaying 5 of 5");
		// Nearest first, each with distance and compass direction in miles, the default unit after
		// the first run.
		assertEquals(Arrays.asList("401 Congress Ave", "Austin, TX", "Congress Avenue", "$2.899", "0.0 Miles SE",
				"6500 Burnet Rd", "Austin, TX", "Burnet Road", "$2.879", "5.1 Miles N",
				"100 E Main St", "Round Rock, TX", "Round Rock Main", "$2.819", "17.0 Miles N",
				"3900 S Interstate 35", "San Marcos, TX", "San Marcos Outlet", "$2.789", "33.4 Miles SW",
				"1200 Interstate 35 N", "New Braunfels, TX", "New Braunfels", "$2.749", "43.7 Miles SW",
				"Displaying 5 of 5"), between(list, "401 Congress Ave", "Displaying 5 of 5"));
	}

	@Test
	public void searchBarSuggestsCitiesAndListsTheStationsOfThePickedOne() throws Exception {
		MainScreen home = StartTest.startToHome(app);
		SaferAutoCompleteTextView bar = AppRunner.find(home.getWindow().getDecorView(), SaferAutoCompleteTextView.class, null);
		// Three letters are typed key by key so the field asks for city suggestions, which pick
		// then waits for.
		type(bar, "Dal");
		pick(app, bar, "Dallas, TX");
		ListScreen list = app.next(ListScreen.class);
		see(app, list, "Displaying 2 of 2");
		assertEquals(Arrays.asList("1800 Elm St", "Dallas, TX", "Elm Street", "$2.959", "5100 W Northwest Hwy", "Dallas, TX",
				"Northwest Highway", "$2.919", "Displaying 2 of 2"), between(list, "1800 Elm St", "Displaying 2 of 2"));
	}

	@Test
	public void searchScreenFindsTheStationsOfAZip() throws Exception {
		MainScreen home = StartTest.startToHome(app);
		app.tap(home, "Search");
		SearchScreen search = app.next(SearchScreen.class);
		type(AppRunner.find(search.getWindow().getDecorView(), SaferAutoCompleteTextView.class, null), "78757");
		// The search bar's searchButton field is the button itself, clicked directly instead of
		// found by text.
		AppRunner.find(search.getWindow().getDecorView(), SearchBar.class, null).searchButton.performClick();
		ListScreen list = app.next(ListScreen.class);
		see(app, list, "Displaying 1 of 1");
		assertEquals(Arrays.asList("6500 Burnet Rd", "Austin, TX", "Burnet Road", "$2.879"), between(list, "6500 Burnet Rd", "$2.879"));
	}

	@Test
	public void stationScreenShowsAddressPricesHoursAndAmenities() throws Exception {
		ListScreen list = nearAustin(app);
		app.tap(list, "Congress Avenue");
		StationScreen station = app.next(StationScreen.class);
		see(app, station, "Posted Price");
		assertEquals(Arrays.asList("Congress Avenue", "401 Congress Ave", "Austin, TX 78701", "Open", "Hours & Amenities", "Regular",
				"Posted Price", "$2.899"), between(station, "Congress Avenue", "$2.899"));

		// Tapping the address opens the services screen with hours, fuel types and amenities.
		app.tap(station, "401 Congress Ave");
		StationServicesScreen services = app.next(StationServicesScreen.class);
		assertEquals(Arrays.asList("Station Hours", "Mon-Sun", "24 hours", "Fuel Types", "Regular", "Plus", "Premium", "Diesel",
				"Amenities", "ATM", "Restrooms", "Hot Food", "Open 24 Hours"), between(services, "Station Hours", "Open 24 Hours"));
		// finish alone does not bring the station screen back in the runner; returnTo makes it the
		// current screen again before the next tap.
		services.finish();
		app.returnTo(station);

		app.tap(station, "Regular");
		PriceScreen prices = app.next(PriceScreen.class);
		List<String> shown = AppRunner.texts(prices.getWindow().getDecorView());
		// Only presence is checked here, not the order of the prices on the screen.
		for (String price : new String[] {"$2.899", "$3.099", "$3.299", "$3.249"}) {
			assertTrue(price + " in " + shown, shown.contains(price));
		}
	}

	@Test
	public void longPressMenuEntriesDoWhatTheySay() throws Exception {
		ListScreen list = nearAustin(app);
		see(app, list, "Congress Avenue");
		// A long press on the row opens a dialog menu whose first text is the station name.
		longPress(list, "Congress Avenue");
		Dialog menu = app.dialog();
		assertEquals(Arrays.asList("Congress Avenue", "Station Services", "Prices", "Food Menu", "Station Deals", "View on Map", "Get Directions",
				"Add to Favorites", "Station Feedback", "Check In"), AppRunner.texts(menu.getWindow().getDecorView()));
		app.tapRow(menu.getWindow().getDecorView(), "Prices");
		PriceScreen prices = app.next(PriceScreen.class);
		assertTrue(AppRunner.texts(prices.getWindow().getDecorView()).contains("Congress Avenue"));
	}

	@Test
	public void favouritesAreAddedFromTheStationAndTheListsEditModeAndListed() throws Exception {
		MainScreen home = StartTest.startToHome(app);
		locate(AUSTIN_LAT, AUSTIN_LON);
		app.tap(home, "Near Me");
		ListScreen list = app.next(ListScreen.class);
		app.tap(list, "Burnet Road");
		StationScreen station = app.next(StationScreen.class);
		app.tap(station, "Add to Favorites");
		see(app, station, "Remove from Favorites");
		station.onBackPressed();
		app.returnTo(list);

		// the title bar's left button switches the list to edit mode, where a tap on a row sets its heart
		View edit = AppRunner.find(AppRunner.find(list.getWindow().getDecorView(), ScreenTitle.class, null), LayeredButton.class, null);
		edit.performClick();
		app.tap(list, "Congress Avenue");
		edit.performClick();
		list.onBackPressed();
		app.returnTo(home);
		// Loaders are waited for so that both favourite changes have reached the server before its
		// records are read.
		app.waitForLoaders();

		app.tap(home, "Favorites");
		ListScreen favourites = app.next(ListScreen.class);
		see(app, favourites, "Displaying 2 of 2");
		assertEquals(Arrays.asList("Congress Avenue", "Burnet Road"), names(favourites));
		// the app told the server (FavoritesInputLoader) after each change
		try (InputStream in = new URL("http://127.0.0.1:8088/standin/records").openStream()) {
			String records = new String(in.readAllBytes(), "UTF-8");
			assertTrue(records, records.contains("\"stationIds\":[104]") && records.contains("\"stationIds\":[104,101]"));
		}

		app.tap(favourites, "Burnet Road");
		station = app.next(StationScreen.class);
		// Removing the favourite from the station screen leaves only the other station in the list
		// reopened from home.
		app.tap(station, "Remove from Favorites");
		see(app, station, "Add to Favorites");
		station.onBackPressed();
		favourites.onBackPressed();
		app.returnTo(home);
		app.tap(home, "Favorites");
		favourites = app.next(ListScreen.class);
		see(app, favourites, "Displaying 1 of 1");
		assertEquals(Arrays.asList("Congress Avenue"), names(favourites));
	}

	/** The station names of a list's rows (the third text of each row: address, city, name). */
	static List<String> names(ListScreen list) {
		// A row's name is the text right after one ending in ", TX" or ", OK", e.g. address,
		// "Austin, TX", "Congress Avenue" gives "Congress Avenue"; a row whose city line ends in
		// another state's suffix is not counted.
		List<String> out = new ArrayList<String>();
		List<String> shown = AppRunner.texts(list.getWindow().getDecorView());
		// i starts at 2 since a name needs an address and a city before it.
		for (int i = 2; i < shown.size(); i++) {
			if (shown.get(i - 1).endsWith(", TX") || shown.get(i - 1).endsWith(", OK")) {
				out.add(shown.get(i));
			}
		}
		return out;
	}

	@Test
	public void foodMenuShowsTheSectionsAndItemsOfTheStationsMenu() throws Exception {
		ListScreen list = nearAustin(app);
		app.tap(list, "Congress Avenue");
		StationScreen station = app.next(StationScreen.class);
		app.tap(station, "Food Menu");
		MenuListScreen menus = app.next(MenuListScreen.class);
		// one row per menu of the station, each shown by the menu's icon; the first is the Deli & Grill
		List<WebImageView> icons = new ArrayList<WebImageView>();
		// Each menu row shows only an icon, so rows are found through their WebImageView; two
		// icons mean two menus.
		collect(menus.getWindow().getDecorView(), WebImageView.class, icons);
		assertEquals(2, icons.size());
		View row = icons.get(0);
		// The climb stops at the nearest clickable ancestor, the row that opens the menu's index.
		while (!row.isClickable()) {
			row = (View) row.getParent();
		}
		row.performClick();
		MenuIndexScreen index = app.next(MenuIndexScreen.class);
		// Sections load from the server, so the last one, Sides, is waited for before the index is
		// compared.
		see(app, index, "Sides");
		assertEquals(Arrays.asList("Deli & Grill", "2 breakfast tacos for $3", "Deli & Grill", "Two breakfast tacos of your choice for $3.",
				"Station Hours", "Mon-Sun", "6am-10pm", "Phone: 512-555-0101", "Breakfast", "Sandwiches", "Sides"),
				between(index, "Deli & Grill", "Sides"));
		app.tap(index, "Sandwiches");
		MenuScreen page = app.next(MenuScreen.class);
		assertEquals(Arrays.asList("Sandwiches", "Half", "Whole", "Turkey Club", "$3.99", "$6.49", "Brisket", "$4.49", "$7.29", "Veggie Wrap",
				"$3.49", "$5.99"), between(page, "Sandwiches", "$5.99"));
	}

	static <T extends View> void collect(View v, Class<T> type, List<T> out) {
		// Collects depth-first, each view before its children; a visible view inside a hidden
		// group is still collected, as recursion does not stop at hidden groups.
		if (type.isInstance(v) && v.getVisibility() == View.VISIBLE) {
			out.add(type.cast(v));
		}
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				collect(((android.view.ViewGroup) v).getChildAt(i), type, out);
			}
		}
	}

	@Test
	public void withoutLocationFavouritesOrStationsTheAppSaysSo() throws Exception {
		MainScreen home = StartTest.startToHome(app);
		// No fix has been set in this test, so Near Me answers with a toast instead of opening a
		// list.
		app.tap(home, "Near Me");
		toast(app, "Your location is not available.");
		app.tap(home, "Favorites");
		// With no favourite stored, Favorites also answers with a toast.
		toast(app, "You have no favorites yet. Add them from the station screen.");

		// Denver: no station within the search radius; the list closes with the server's message
		locate(39.74, -104.99);
		app.tap(home, "Near Me");
		ListScreen list = app.next(ListScreen.class);
		// The list opens, shows the server's message and finishes itself.
		toast(app, "No stations within 50 miles of you.");
		assertTrue(list.isFinishing());

		// a city without stations: the suggestions say so as the user types, the search finds nothing
		app.returnTo(home);
		SaferAutoCompleteTextView bar = AppRunner.find(home.getWindow().getDecorView(), SaferAutoCompleteTextView.class, null);
		type(bar, "El");
		// The suggestions are asked for while typing, and a city prefix with no stations gets its
		// own toast.
		toast(app, "No station city starts with \"El\".");
		type(bar, " Paso");
		// The text is now "El Paso"; the search opens a list that closes again with the server's
		// message.
		AppRunner.find(home.getWindow().getDecorView(), SearchBar.class, null).searchButton.performClick();
		list = app.next(ListScreen.class);
		toast(app, "No stations found in El Paso.");
		assertTrue(list.isFinishing());
	}

	/** Without the mode's amenity filters a state search finds Texas's 33 stations: 30 a page, the rest behind "Show More". */
	@Test
	public void stateListShowsThirtyStationsAndShowMoreTheRest() throws Exception {
		MainScreen home = StartTest.startToHome(app);
		shadowOf(home).clickMenuItem(R.id.settings_menu);
		Settings settings = app.next(Settings.class);
		app.tapRow(settings.getWindow().getDecorView(), "Amenities");
		AmenityFiltersScreen amenities = app.next(AmenityFiltersScreen.class);
		// The first mode checks ATM and Hot Food; both are asserted checked and then unchecked, so
		// the state search applies no amenity filter.
		for (String amenity : new String[] {"ATM", "Hot Food"}) {
			CheckBox box = AppRunner.find((View) AppRunner.find(amenities.getWindow().getDecorView(), TextView.class, amenity).getParent(), CheckBox.class, null);
			assertTrue(amenity, box.isChecked());
			box.performClick();
		}
		amenities.onBackPressed();
		app.deliverResults();
		settings.onBackPressed();
		app.deliverResults();

		// the suggestions offer cities only: a state is searched as ", TX" (SaferAutoCompleteTextView.parseSearchText)
		type(AppRunner.find(home.getWindow().getDecorView(), SaferAutoCompleteTextView.class, null), ", TX");
		AppRunner.find(home.getWindow().getDecorView(), SearchBar.class, null).searchButton.performClick();
		ListScreen list = app.next(ListScreen.class);
		// The first page holds 30 of the 33 stations; Show More appends the remaining three below
		// them, so names grows to 33 and keeps the first 30.
		see(app, list, "Displaying 30 of 33");
		assertEquals(30, names(list).size());
		app.tap(list, "Show More");
		see(app, list, "Displaying 33 of 33");
		assertEquals(Arrays.asList("San Marcos Outlet", "Rose Garden", "Waco Midway"), names(list).subList(30, 33));
		assertEquals(33, names(list).size());
	}
}
