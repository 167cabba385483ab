package com.solbetor.finder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.widget.Button;
import android.widget.DatePicker;

import com.solbetor.finder.screens.BirthdateScreen;
import com.solbetor.finder.screens.InitScreen;
import com.solbetor.finder.screens.MainScreen;
import com.solbetor.finder.screens.ModeScreen;

/**
 * The app's start, from the launcher through the first-run questions and the init request to the home screen.
 * Also the README's start command: mvn test -Dtest=StartTest prints what the home screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Rule
	public AppRunner app = new AppRunner();

	/** Answers the first run as a user would (a birthdate, the first driving mode) and returns the home screen. */
	static MainScreen startToHome(AppRunner app) throws Exception {
		assertTrue(app.launch() instanceof InitScreen);
		BirthdateScreen birthdate = app.next(BirthdateScreen.class);
		// DatePicker months count from 0, so 4 is May: 12 May 1980. SettingsTest expects 1980 in
		// the picker.
		AppRunner.find(birthdate.getWindow().getDecorView(), DatePicker.class, null).updateDate(1980, 4, 12);
		AppRunner.find(birthdate.getWindow().getDecorView(), Button.class, "OK").performClick();
		// The finished screen's result is delivered before the next screen is looked for.
		app.deliverResults();
		ModeScreen mode = app.next(ModeScreen.class);
		// Tag 0 picks the first mode, whose filters the other tests rely on.
		AppRunner.findTagged(mode.getWindow().getDecorView(), Integer.valueOf(0)).performClick();
		app.deliverResults();
		return app.next(MainScreen.class);
	}

	/** Waits until the server's web view tab has joined the tab bar: it comes once its icon has loaded. */
	static void waitForWebTab(AppRunner app, final Activity a) throws Exception {
		app.waitFor("the Car Wash tab", new Callable<Boolean>() {
			public Boolean call() {
				return AppRunner.texts(a).contains("Car Wash");
			}
		});
	}

	@Test
	public void launcherReachesHomeScreenWithConfiguredButtons() throws Exception {
		MainScreen home = startToHome(app);
		// The web tab joins the bar only after its icon loads. Reading the texts earlier would
		// miss "Car Wash", and the list below would fail.
		waitForWebTab(app, home);
		List<String> shown = AppRunner.texts(home.getWindow().getDecorView());
		System.out.println("Home screen: " + home.getTitle());
		for (String s : shown) {
			System.out.println("  " + s);
		}
		// the buttons of the configuration's HomeButtonOrder, in its order (its web view button from the server), the tabs
		// of TabsOn and the server's web view tab, then the title bar
		assertEquals(Arrays.asList("Near Me", "Search", "Favorites", "Deals", "All Deals", "Feedback", "Rewards", "Play to Win",
				"Check In", "Plan a Route", "Weekly Ad", "QR Scanner", "More", "Home", "Deals", "Rewards", "Tire Care", "Ideas", "Games",
				"Feedback", "Messages", "Car Wash", "More", "Solbetor Finder"), shown);
	}
}
