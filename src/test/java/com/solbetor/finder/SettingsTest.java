package com.solbetor.finder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.location.Location;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.DatePicker;
import android.widget.TextView;

import com.solbetor.finder.screens.AboutScreen;
import com.solbetor.finder.screens.AmenityFiltersScreen;
import com.solbetor.finder.screens.BirthdateScreen;
import com.solbetor.finder.screens.CancellingWebviewActivity;
import com.solbetor.finder.screens.ListScreen;
import com.solbetor.finder.screens.MainScreen;
import com.solbetor.finder.screens.ModeScreen;
import com.solbetor.finder.screens.Settings;
import com.solbetor.finder.screens.SocialNetworksScreen;
import com.solbetor.finder.screens.SupportScreen;

/**
 * The settings that the options menu's Settings item opens: the search choices and what they do to the station list,
 * the driving mode, the birthdate, the push and GPS toggles, About and the social networks.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * AppRunner is a JUnit rule, so each test method gets its own runner set up before it and torn
	 * down after it.
	 */
	@Rule
	public AppRunner app = new AppRunner();

	/** The home screen's options menu, Settings. */
	Settings openSettings(MainScreen home) throws Exception {
		// clickMenuItem runs the activity's menu handling for the settings item as if the user had
		// picked it; app.next then takes the Settings activity that this started.
		shadowOf(home).clickMenuItem(R.id.settings_menu);
		return app.next(Settings.class);
	}

	/**
	 * The window's top view, from which AppRunner.find, texts and tapRow search the whole screen.
	 */
	static View root(android.app.Activity a) {
		return a.getWindow().getDecorView();
	}

	/** The texts of a settings row (title and summary). */
	static List<String> row(Settings settings, String title) {
		// The settings are shown in one ListView.
		android.widget.ListView list = AppRunner.find(root(settings), android.widget.ListView.class, null);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each position is built afresh by the adapter with a null convertView, so rows
			// scrolled out of sight are read as well as visible ones.
			List<String> texts = AppRunner.texts(list.getAdapter().getView(i, null, list));
			if (texts.contains(title)) {
				return texts;
			}
		}
		// Null when no row has the title, which makes the callers' assertEquals fail with null as
		// the actual value.
		return null;
	}

	/** The checked choice of the choice dialog that a settings row opens; the dialog is closed again. */
	String checkedChoice(Settings settings, String title) throws Exception {
		// The row opens a single-choice dialog; the loop below keeps the text of the last checked
		// item, or null if none is checked.
		app.tapRow(root(settings), title);
		Dialog d = app.dialog();
		android.widget.ListView list = AppRunner.find(d.getWindow().getDecorView(), android.widget.ListView.class, null);
		String checked = null;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// The cast holds for list dialogs whose items are CheckedTextView; any other item view
			// would throw ClassCastException.
			CheckedTextView v = (CheckedTextView) list.getAdapter().getView(i, null, list);
			if (v.isChecked()) {
				checked = v.getText().toString();
			}
		}
		// Cancelling instead of tapping an item reads the choice without changing it, and idle
		// lets the dismissal run before the next tap.
		d.cancel();
		app.idle();
		return checked;
	}

	/** The social networks that the server has as granted for the device (1001), as its init answer gives them. */
	static String granted() throws Exception {
		try (InputStream in = new URL("http://127.0.0.1:8088/SDServices/MobileAppInit.ashx?DeviceId=1001").openStream()) {
			String init = new String(in.readAllBytes(), "UTF-8");
			// The start skips the 24 characters of "GrantedSocialNetworks" with its two quotes and
			// colon (21 + 2 + 1); the end is the first ']' after the key, plus one so the bracket
			// stays in: an answer holding "GrantedSocialNetworks":[1] gives "[1]".
			return init.substring(init.indexOf("\"GrantedSocialNetworks\":") + 24, init.indexOf(']', init.indexOf("\"GrantedSocialNetworks\":")) + 1);
		}
	}

	@Test
	public void searchChoicesFollowIntoTheStationList() throws Exception {
		MainScreen home = StartTest.startToHome(app);
		Settings settings = openSettings(home);
		// Each search row opens a choice dialog, and tapping an item there both sets the choice
		// and closes the dialog, so the next row can be tapped at once.
		app.tapRow(root(settings), "Distance Units");
		app.tapRow(app.dialog().getWindow().getDecorView(), "Kilometers");
		app.tapRow(root(settings), "Fuel Type");
		app.tapRow(app.dialog().getWindow().getDecorView(), "Diesel");
		app.tapRow(root(settings), "Brand");
		app.tapRow(app.dialog().getWindow().getDecorView(), "Solbetor");
		app.tapRow(root(settings), "Amenities");
		AmenityFiltersScreen amenities = app.next(AmenityFiltersScreen.class);
		TextView carWash = AppRunner.find(root(amenities), TextView.class, "Car Wash");
		// The check box sits beside its label in the same parent, so the label's parent is
		// searched for it.
		AppRunner.find((View) carWash.getParent(), CheckBox.class, null).performClick();
		// Closing the amenities screen and then delivering results hands its choices to Settings;
		// closing Settings and delivering again hands them on before the search.
		amenities.onBackPressed();
		app.deliverResults();
		settings.onBackPressed();
		app.deliverResults();

		// The fix is set after the choices so that Near Me searches with all of them in force.
		StationsTest.locate(30.2672, -97.7431);
		app.tap(home, "Near Me");
		final ListScreen list = app.next(ListScreen.class);
		// The list loads from the server asynchronously, so its count line is waited for;
		// "Displaying 3 of 3" also shows that every match fits on one page.
		app.waitFor("the station list", new Callable<Boolean>() {
			public Boolean call() {
				return AppRunner.find(root(list), TextView.class, "Displaying 3 of 3") != null;
			}
		});
		// Diesel, brand Solbetor, Car Wash with the first mode's ATM and Hot Food: three stations, in kilometres
		List<String> shown = AppRunner.texts(root(list));
		assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Displaying stations with Diesel only.", "Stations: Solbetor",
				"3 amenity filters applied.", "Burnet Road", "$3.229", "8.2 km N", "Round Rock Main", "27.4 km N", "San Marcos Outlet")));
	}

	@Test
	public void modeChangeAsksFirstThenSetsTheSearchChoices() throws Exception {
		Settings settings = openSettings(StartTest.startToHome(app));
		// Regular is the fuel type that the first mode, picked in startToHome, sets.
		assertEquals("Regular", checkedChoice(settings, "Fuel Type"));
		app.tapRow(root(settings), "Mode");
		ModeScreen mode = app.next(ModeScreen.class);
		// Mode options are found by their Integer view tag; startToHome picked tag 0, so tag 1 is
		// a different mode.
		AppRunner.findTagged(root(mode), Integer.valueOf(1)).performClick();
		Dialog warning = app.dialog();
		assertTrue(AppRunner.texts(warning.getWindow().getDecorView()).contains(
				"Changing your mode sets your fuel type, brand and amenity filters for the new mode. Continue?"));
		// No keeps the mode
		app.press(warning, Dialog.BUTTON_NEGATIVE);
		// After No the mode screen stays open and the mode is unchanged, so the same option can be
		// tapped again.
		assertFalse(mode.isFinishing());
		AppRunner.findTagged(root(mode), Integer.valueOf(1)).performClick();
		app.press(app.dialog(), Dialog.BUTTON_POSITIVE);
		// Yes closes the mode screen; deliverResults then hands the new mode to Settings, whose
		// choice dialogs below show the fuel type and brand it set.
		assertTrue(mode.isFinishing());
		app.deliverResults();
		// Road trip: Diesel, brand Solbetor
		assertEquals("Diesel", checkedChoice(settings, "Fuel Type"));
		assertEquals("Solbetor", checkedChoice(settings, "Brand"));
	}

	@Test
	public void birthdateFromSettingsRefusesTooRecentDate() throws Exception {
		Settings settings = openSettings(StartTest.startToHome(app));
		app.tapRow(root(settings), "Birthdate");
		BirthdateScreen birthdate = app.next(BirthdateScreen.class);
		DatePicker picker = AppRunner.find(root(birthdate), DatePicker.class, null);
		// 1980 is the year that startToHome entered on the first run.
		assertEquals(1980, picker.getYear());
		int year = Calendar.getInstance().get(Calendar.YEAR);
		// Month 0 is January. The date is taken from the current clock: with a current year Y, a
		// date in Y − 3 is refused and the picker is moved to Y − 18, which the check below
		// expects.
		picker.updateDate(year - 3, 0, 2);
		AppRunner.find(root(birthdate), Button.class, "OK").performClick();
		app.idle();
		assertEquals("Please enter a valid date of birth.", ShadowToast.getTextOfLatestToast());
		// A refused date keeps the screen open so the user can pick again from the moved picker.
		assertFalse(birthdate.isFinishing());
		assertEquals(year - 18, picker.getYear());
		picker.updateDate(1990, 0, 2);
		AppRunner.find(root(birthdate), Button.class, "OK").performClick();
		// A valid date closes the screen at once, with no idle needed; deliverResults then stores
		// it before the row is opened again.
		assertTrue(birthdate.isFinishing());
		app.deliverResults();
		app.tapRow(root(settings), "Birthdate");
		birthdate = app.next(BirthdateScreen.class);
		// Reopening shows the saved year, not the 1980 of the first run.
		assertEquals(1990, AppRunner.find(root(birthdate), DatePicker.class, null).getYear());
	}

	@Test
	public void pushAndGpsTogglesShowTheirStateAndGpsOffHidesTheLocation() throws Exception {
		MainScreen home = StartTest.startToHome(app);
		Settings settings = openSettings(home);
		// Starting states after the first run: push off, GPS on.
		assertEquals(Arrays.asList("Push Notifications", "Notifications are off"), row(settings, "Push Notifications"));
		assertEquals(Arrays.asList("Use GPS", "Location services are on"), row(settings, "Use GPS"));
		app.tapRow(root(settings), "Push Notifications");
		assertEquals(Arrays.asList("Push Notifications", "Notifications are on"), row(settings, "Push Notifications"));
		// Turning push on starts the deals service; getNextStartedService takes the oldest started
		// service that is still unread.
		assertEquals("com.solbetor.finder.DealsService", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
		app.tapRow(root(settings), "Use GPS");
		assertEquals(Arrays.asList("Use GPS", "Location services are off"), row(settings, "Use GPS"));
		settings.onBackPressed();
		app.deliverResults();
		// A fix is present, yet with Use GPS off Near Me still answers that the location is not
		// available.
		StationsTest.locate(30.2672, -97.7431);
		app.tap(home, "Near Me");
		assertEquals("Your location is not available.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aboutShowsVersionAndDeviceAndOffersContact() throws Exception {
		Settings settings = openSettings(StartTest.startToHome(app));
		app.tapRow(root(settings), "About");
		AboutScreen about = app.next(AboutScreen.class);
		// The whole screen in order: title, version line, the device number from the init answer,
		// the contact button and the title bar.
		assertEquals(Arrays.asList("About", "StoreFinder v3.1.0.0", "1001", "Contact Us", "Solbetor Finder"), AppRunner.texts(root(about)));
		app.tap(about, "Contact Us");
		app.next(SupportScreen.class);
	}

	@Test
	public void socialNetworkSignInThroughTheGrantPageAndSignOut() throws Exception {
		Settings settings = openSettings(StartTest.startToHome(app));
		app.tapRow(root(settings), "Social Networks");
		SocialNetworksScreen social = app.next(SocialNetworksScreen.class);
		assertEquals(Arrays.asList("Social Networks", "Facebook", "Sign in", "Twitter", "Sign in", "Solbetor Finder"), AppRunner.texts(root(social)));
		// Both network rows carry a "Sign in" button, so the button is searched in the parent of
		// the first network's label.
		AppRunner.find((View) AppRunner.find(root(social), TextView.class, "Facebook").getParent(), Button.class, "Sign in").performClick();
		CancellingWebviewActivity grant = app.next(CancellingWebviewActivity.class);
		// Tapping the grant page's Allow link signs in and closes the page; the row's button then
		// reads Sign out.
		app.tapLink(AppRunner.find(root(grant), WebView.class, null), "Allow");
		assertTrue(grant.isFinishing());
		assertEquals(Arrays.asList("Social Networks", "Facebook", "Sign out", "Twitter", "Sign in", "Solbetor Finder"), AppRunner.texts(root(social)));
		// The server now lists network 1 as granted for the device.
		assertEquals("[1]", granted());

		// Only one row shows Sign out, so a tap by text is not ambiguous here.
		app.tap(social, "Sign out");
		Dialog question = app.dialog();
		assertTrue(AppRunner.texts(question.getWindow().getDecorView()).contains("Sign out of Facebook?"));
		app.press(question, Dialog.BUTTON_POSITIVE);
		// The row changes at once, while the server learns of the sign-out asynchronously, hence
		// the polling until the granted list is empty.
		assertEquals(Arrays.asList("Social Networks", "Facebook", "Sign in", "Twitter", "Sign in", "Solbetor Finder"), AppRunner.texts(root(social)));
		app.waitFor("the sign-out at the server", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return granted().equals("[]");
			}
		});

		// the grant page's Cancel: no sign-in
		AppRunner.find((View) AppRunner.find(root(social), TextView.class, "Twitter").getParent(), Button.class, "Sign in").performClick();
		grant = app.next(CancellingWebviewActivity.class);
		// Cancel on the grant page closes it with a failure toast and leaves both rows at Sign in.
		app.tapLink(AppRunner.find(root(grant), WebView.class, null), "Cancel");
		assertEquals("Could not sign in to Twitter.", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("Social Networks", "Facebook", "Sign in", "Twitter", "Sign in", "Solbetor Finder"), AppRunner.texts(root(social)));
	}
}
